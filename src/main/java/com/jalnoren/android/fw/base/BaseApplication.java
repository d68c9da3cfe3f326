/*
 * Keeps one static Application for code that has no Context of its own. An explicit init wins.
 * Otherwise the first getInstance call looks up the current Application by reflection and caches
 * the result.
 */
package com.jalnoren.android.fw.base;

import android.app.Application;
import android.content.Context;

/**
 * Holder through which the fw classes reach the app's one Application (the manifest's AppApplication).
 * This is not an Application itself: the app calls {@link #init(Application)} from its Application's
 * onCreate. Until then getInstance() falls back to the process's current Application.
 */
public class BaseApplication {

    private static Application instance;

    public static void init(Application application) {
        instance = application;
    }

    /**
     * A null result is not cached, so each later call tries the lookup again.
     */
    public static Application getInstance() {
        if (instance == null) {
            instance = currentApplication();
        }
        return instance;
    }

    public static Context getContext() {
        Application app = getInstance();
        return app == null ? null : app.getApplicationContext();
    }

    /**
     * Any failure of the reflective call, such as a missing class or method, yields null instead
     * of an exception, and getContext then returns null too.
     */
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
