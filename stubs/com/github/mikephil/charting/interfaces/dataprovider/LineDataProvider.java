/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
 * members the app calls. A chart that draws lines.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
