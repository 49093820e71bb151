/*
 * Logs debug and error messages under the tag "ozo"; one error overload takes the caller's tag
 * instead.
 */
package com.galmevex.ozo.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ozo";

    public static void logd(String message) {
        Log.d(TAG, message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }
}
