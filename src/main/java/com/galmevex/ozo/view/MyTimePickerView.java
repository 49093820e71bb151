/*
 * Lays out three equal-width number wheels for year, month and day, and keeps the day wheel's
 * upper bound equal to the length of the chosen month. initSelectTime should run first: it sets
 * the wheels' bounds and hides month and day for a year-only type, and a NumberPicker clamps
 * setValue to its bounds. A change of year or month recomputes the days, so a leap-year February
 * allows 29.
 */
package com.galmevex.ozo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.airsaid.pickerviewlibrary.widget.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels (the year alone for WheelTime.Type.YEAR), from 1900 to this year.
 */
public class MyTimePickerView extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public MyTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        year = addWheel(context);
        month = addWheel(context);
        day = addWheel(context);
        NumberPicker.OnValueChangeListener daysOfMonth = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(daysOfMonth);
        month.setOnValueChangedListener(daysOfMonth);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks focus on the wheel's inner text field, so values change by scrolling, not by the
        // soft keyboard.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void initSelectTime(WheelTime.Type type) {
        year.setMinValue(1900);
        year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        int visibility = type == WheelTime.Type.YEAR ? View.GONE : View.VISIBLE;
        month.setVisibility(visibility);
        day.setVisibility(visibility);
        updateDays();
    }

    public void initSelectTime2(WheelTime.Type type) {
        initSelectTime(type);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so the length depends only on year and month, and
        // the month is made 0-based as Calendar needs: a leap-year February gives 29, any other
        // 28.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // Days are recomputed before the day is set, so day 31 is not clamped by the bound of a
        // shorter month chosen earlier.
        updateDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Midnight of the chosen day, in this device's time zone.
     */
    public Date getSelectTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar.getTime();
    }
}
