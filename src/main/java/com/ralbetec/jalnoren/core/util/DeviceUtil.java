/*
 * Static helpers for screens: one check for whether the OS is older than Lollipop, and one that
 * opens the app's own market page or shows a toast when that cannot be done. The private
 * constructor keeps the class from being instantiated.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Facts about the device and the system apps the screens open.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** Whether the status bar colour cannot be set on this device (before Lollipop). */
    public static boolean isStatusBarUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens this app's page in an app market; when the device has none, failHint is shown.
     */
    public static void openAppMarket(Activity activity, String failHint) {
        // With no activity there is no context for either the intent or the toast, so nothing
        // happens.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A missing handler is turned into ActivityNotFoundException so it takes the same
            // toast path as a failed startActivity.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, failHint, Toast.LENGTH_SHORT).show();
        }
    }
}
