/*
 * Stand-in for the ImmersionBar library (com.gyf.barlibrary), which no registry serves: only the
 * members the app calls. It sets the window's status and navigation bars as asked, on init().
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

public class ImmersionBar {
    private final Activity activity;
    private final BarParams barParams = new BarParams();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * True when the device draws a navigation bar, that is when it has no back and menu keys.
     */
    public static boolean hasNavigationBar(Activity activity) {
        return !ViewConfiguration.get(activity).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public BarParams getBarParams() {
        return barParams;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        barParams.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        barParams.navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Dark status bar text; this stand-in does not tint the bar, so statusAlpha is not used.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float statusAlpha) {
        barParams.darkFont = darkFont;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = barParams.darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = barParams.fullScreen ? flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : flags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);
        if (barParams.navigationBarColor != null) {
            window.setNavigationBarColor(barParams.navigationBarColor);
        }
    }

    public static class BarParams {
        public boolean fullScreen;
        public boolean darkFont;
        public Integer navigationBarColor;
    }
}
