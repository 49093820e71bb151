/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
 * members the app calls. A part of a chart that can be turned off.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This stand-in does not move its labels, so the offsets change nothing.
     */
    public void setXOffset(float xOffset) {
    }

    public void setYOffset(float yOffset) {
    }
}
