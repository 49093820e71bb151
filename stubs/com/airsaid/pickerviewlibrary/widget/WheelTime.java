/*
 * Stand-in for the pickerview library's WheelTime (com.airsaid.pickerviewlibrary), which no
 * registry serves: the app uses only its Type, which says which wheels a date picker shows.
 */
package com.airsaid.pickerviewlibrary.widget;

public class WheelTime {
    public enum Type {
        YEAR_MONTH_DAY, YEAR
    }
}
