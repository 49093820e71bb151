/*
 * Stand-in for the scale SDK's Bluetooth device (com.quanolin.vtble): the scale is a device and is
 * not rebuilt. See VTDeviceManager.
 */
package com.quanolin.vtble;

public class VTDevice {
}
