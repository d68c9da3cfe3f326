/*
 * Adds only a renamed entry point. setupActivity passes straight to init, so the two behave the
 * same, including ignoring a null activity.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;

/**
 * {@link ActivityHelper2}'s window setup under the name the comment screen uses.
 */
public class ActivityInitHelper extends ActivityHelper2 {

    public static void setupActivity(Activity activity) {
        init(activity);
    }
}
