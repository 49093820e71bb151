/*
 * Stand-in for the scale SDK's model identifier (com.quanolin.vtble): the four bytes a scale
 * advertises, by which a scan picks the scales it reports.
 */
package com.quanolin.vtble;

import java.util.Arrays;

public class VTModelIdentifier {
    private final byte[] bytes;

    public VTModelIdentifier(byte protocol, byte type, byte vendor, byte model) {
        bytes = new byte[]{protocol, type, vendor, model};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VTModelIdentifier && Arrays.equals(bytes, ((VTModelIdentifier) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
