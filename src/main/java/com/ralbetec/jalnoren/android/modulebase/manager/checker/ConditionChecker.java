/*
 * Backed by a single shared instance, isSatisfied returns true unless the context is a live
 * activity.
 */
package com.ralbetec.jalnoren.android.modulebase.manager.checker;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a screen is in a state that rules a pop-up out: no activity, or one that is closing.
 */
public class ConditionChecker {

    private static final ConditionChecker INSTANCE = new ConditionChecker();

    public static ConditionChecker getInstance() {
        return INSTANCE;
    }

    public boolean isSatisfied(Context context) {
        // A null or non-activity context, such as the application context, fails instanceof and
        // returns true; only an activity that is neither finishing nor destroyed returns false.
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
