/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
 * members the app calls. A line chart that keeps its data and draws it: the points in order from
 * left to right, placed between the left axis's bounds, joined by a line, filled under the line
 * down to the fill formatter's level, with the x axis's labels below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    /**
     * These only record whether they are enabled; this stub never draws a legend or description,
     * whereas MPAndroidChart draws both when enabled.
     */
    private final ComponentBase legend = new ComponentBase();
    private final ComponentBase description = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private float extraBottomOffset;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#85E3F7"));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset * getResources().getDisplayMetrics().density;
    }

    /**
     * This stand-in neither zooms nor animates, so these change nothing.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            // Drawn at the left padding, unlike MPAndroidChart, which centres the no-data text in
            // the chart.
            canvas.drawText(noDataText, getPaddingLeft(), getHeight() / 2f, textPaint);
            return;
        }
        float margin = textPaint.getTextSize() * 2;
        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float top = getPaddingTop() + margin;
        float bottom = getHeight() - getPaddingBottom() - margin - extraBottomOffset;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(s);
            int count = set.getEntryCount();
            float yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : set.getYMin();
            // Without a set maximum the range is just one unit above the minimum, unlike
            // MPAndroidChart, which takes the top of the axis from the data.
            float yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : yMin + 1;
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                // Points are spread evenly by index and their x values are not used for placement,
                // unlike MPAndroidChart, which places each point by its x value.
                xs[i] = count == 1 ? (left + right) / 2 : left + (right - left) * i / (count - 1);
                ys[i] = yPosition(set.getEntryForIndex(i).getY(), yMin, yMax, top, bottom);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
                if (xAxis.getValueFormatter() != null) {
                    String label = xAxis.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getX(), xAxis);
                    canvas.drawText(label, xs[i] - textPaint.measureText(label) / 2, bottom + margin, textPaint);
                }
            }
            if (set.getFillDrawable() != null && set.getFillFormatter() != null && count > 1) {
                float fillY = yPosition(set.getFillFormatter().getFillLinePosition(set, this), yMin, yMax, top, bottom);
                Path fill = new Path(line);
                fill.lineTo(xs[count - 1], fillY);
                fill.lineTo(xs[0], fillY);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) left, (int) top, (int) right, (int) bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(line, linePaint);
            if (set.isDrawCirclesEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * getResources().getDisplayMetrics().density, linePaint);
                }
            }
        }
    }

    private static float yPosition(float y, float yMin, float yMax, float top, float bottom) {
        return yMax == yMin ? (top + bottom) / 2 : bottom - (bottom - top) * (y - yMin) / (yMax - yMin);
    }
}
