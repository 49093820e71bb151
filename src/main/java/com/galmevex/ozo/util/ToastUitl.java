/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.galmevex.ozo.util;

import android.widget.Toast;

import com.galmevex.ozo.baseapp.BaseApplication;

public class ToastUitl {
    public static void showShort(String message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
