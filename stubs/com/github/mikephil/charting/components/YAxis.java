/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
 * members the app calls. The y axis, whose bounds place the line.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
