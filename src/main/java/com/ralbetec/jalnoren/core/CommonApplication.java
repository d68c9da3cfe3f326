/*
 * Tracks whether the app is in the foreground by counting activities between onStart and onStop,
 * through lifecycle callbacks registered in onCreate. The count's step from 0 to 1 runs
 * onAppForeground, each step to 0 runs onAppBackground, and every resume runs onActivityShown.
 * Opening one activity from another starts the new one before stopping the old, so the count goes
 * 1, 2, 1 and neither hook fires.
 */
package com.ralbetec.jalnoren.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application as the common modules see it: besides the context (see BaseApplication) it
 * knows whether the app is in the foreground, counting started activities through the activity
 * lifecycle callbacks. Subclasses hear of each change through the on... hooks below.
 */
public class CommonApplication extends BaseApplication {

    /**
     * Static so isForeground works without an instance; it counts only activities started after
     * onCreate registered the callbacks.
     */
    private static int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after none were started counts as coming to the foreground:
                // 0 to 1 runs the hook, 1 to 2 does not.
                startedActivities++;
                if (startedActivities == 1) {
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onActivityShown(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero.
                if (startedActivities > 0) {
                    startedActivities--;
                }
                if (startedActivities == 0) {
                    onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Whether at least one activity of the app is started (visible). */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    /** The first activity started after the app had none started. */
    protected void onAppForeground(Activity activity) {
    }

    /** An activity came to the front (resumed). */
    protected void onActivityShown(Activity activity) {
    }

    /** The last started activity stopped: the app went to the background. */
    protected void onAppBackground(Activity activity) {
    }
}
