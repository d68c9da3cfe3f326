/*
 * Sends the user to the system settings screen for this app, built from the activity's own package
 * name. It falls back step by step: first the app details page, then the general settings, and
 * finally only a toast when neither can be opened.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the parent manages this app's permissions (the app details page
 * of the system settings), or the general settings when that page is missing.
 */
public class PermissionSettingsOpener {

    private final Activity activity;

    public PermissionSettingsOpener(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The general settings are the second choice. If they fail too, a toast is the only
            // feedback, and no exception leaves open().
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                ToastUtils.showToast(activity, activity.getString(com.ralbetec.jalnoren.core.service.R.string.common_open_settings_failed));
            }
        }
    }
}
