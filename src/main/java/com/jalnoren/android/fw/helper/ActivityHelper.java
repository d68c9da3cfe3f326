/*
 * Asks the platform whether an activity is the root of its task, and treats null as false.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;

/**
 * Activity帮助类.
 */
public class ActivityHelper {

    /**
     * 是否为任务栈中唯一(根)的Activity: true when going back from it would leave the app, for
     * example when it was opened from a notification or another app.
     */
    public static boolean isOnlyActivity(Activity activity) {
        return activity != null && activity.isTaskRoot();
    }
}
