/*
 * Stores the application object in a static field so code with no Context of its own can reach it;
 * both getters return null before the framework attaches the application's base context.
 */
package com.ralbetec.jalnoren.core;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's one Application object. The core modules reach the application through the
 * static {@link #getContext()} and {@link #getInstance()}, which are set as soon as the
 * application is created.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate, so the getters work from attachBaseContext on rather
        // than only after onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
