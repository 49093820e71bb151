/*
 * A single process-wide Stack holds the screens BaseActivity adds in onCreate and removes in
 * onDestroy. finishAllActivity finishes each one, then empties the stack.
 */
package com.galmevex.ozo.baseapp;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens, so that logging out can close them all.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared here because finish() does not run onDestroy, and so removeActivity, straight
        // away.
        activityStack.clear();
    }
}
