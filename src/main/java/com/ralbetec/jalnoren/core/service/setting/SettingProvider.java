/*
 * Stores the blue-light filter setting through SettingManager, then announces it inside the app
 * with LocalBroadcastManager. Screens registered for the action can update without reading the
 * preferences themselves. Storing comes first, so a receiver that reads the setting on the
 * broadcast sees the new value.
 */
package com.ralbetec.jalnoren.core.service.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands settings that change the whole app to the screens that show them. The eye-care
 * (blue-light) filter: the setting is stored and {@link #ACTION_BLUE_FILTER} is broadcast in the
 * app with the new state in {@link #EXTRA_ENABLED}.
 */
public final class SettingProvider {

    public static final String ACTION_BLUE_FILTER = "com.ralbetec.jalnoren.action.BLUE_FILTER";
    public static final String EXTRA_ENABLED = "enabled";

    private SettingProvider() {
    }

    public static void setBlueFilter(Context context, boolean enabled) {
        SettingManager.getInstance().setBlueFilter(enabled);
        Intent intent = new Intent(ACTION_BLUE_FILTER);
        intent.putExtra(EXTRA_ENABLED, enabled);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
