/*
 * Stand-in for the scale SDK's device manager (com.quanolin.vtble): the Bluetooth body-fat scale
 * is a device and is not rebuilt. After startScan it reports one scale of the models asked for,
 * once the app may use the location, as Android's Bluetooth scans need; stepOn is a person
 * stepping on that scale. Every callback comes on the main thread.
 */
package com.quanolin.vtble;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class VTDeviceManager {
    private static VTDeviceManager instance;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String key;
    private VTDeviceManagerListener listener;
    private VTDeviceScale scale;
    private Context context;

    public static synchronized VTDeviceManager getInstance() {
        if (instance == null) {
            instance = new VTDeviceManager();
        }
        return instance;
    }

    /**
     * The app's SDK key, kept as it is given.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setDeviceManagerListener(VTDeviceManagerListener listener) {
        this.listener = listener;
    }

    public void startBle(Context context) {
        this.context = context.getApplicationContext();
        post(() -> listener.onInited());
    }

    /**
     * Reports the scale at once and stops scanning after timeoutSeconds.
     */
    public void startScan(int timeoutSeconds, ArrayList<VTModelIdentifier> models) {
        if (models.isEmpty() || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        scale = new VTDeviceScale(mainThread);
        post(() -> listener.onDeviceAdvDiscovered(scale));
        mainThread.postDelayed(() -> {
            if (listener != null) {
                listener.onScanStop();
            }
        }, timeoutSeconds * 1000L);
    }

    public void releaseBleManager() {
        mainThread.removeCallbacksAndMessages(null);
        listener = null;
        scale = null;
    }

    /**
     * A person stands on the scale that the scan found: its weight in kg and the impedance the
     * scale measures. Returns false when no scale has been found.
     */
    public boolean stepOn(double weight, double impedance) {
        if (scale == null) {
            return false;
        }
        scale.weigh(weight, impedance);
        return true;
    }

    private void post(Runnable callback) {
        mainThread.post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }

    public interface VTDeviceManagerListener {
        void onInited();

        void onDeviceDiscovered(VTDevice device);

        void onDeviceConnected(VTDevice device);

        void onDeviceDisconnected(VTDevice device);

        void onDeviceServiceDiscovered(VTDevice device);

        void onDevicePaired(VTDevice device);

        void onScanStop();

        void onDeviceAdvDiscovered(VTDevice device);

        void onDeviceAdvDisappeared(VTDevice device);
    }
}
