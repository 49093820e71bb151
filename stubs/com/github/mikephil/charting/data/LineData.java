/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
 * members the app calls. The lines of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData {
    private final ILineDataSet[] dataSets;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.length;
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }

    /**
     * This stand-in highlights nothing.
     */
    public void setHighlightEnabled(boolean enabled) {
    }
}
