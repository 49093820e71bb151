/*
 * Converts dp to pixels with the system display density, rounded to nearest.
 */
package com.galmevex.ozo.util;

import android.content.res.Resources;

public class QMUIDisplayHelper {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
