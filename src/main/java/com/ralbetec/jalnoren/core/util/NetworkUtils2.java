/*
 * Turns the NetworkUtils code into a readable name and reads this app's version code and version
 * name through one shared package lookup. It also checks whether any of the app's processes is in
 * the foreground by scanning the running process list.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Network and app-version facts used in request headers and version checks.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /** "WIFI", "2G", "3G", "4G" or "NONE". */
    public static String getNetworkTypeName(Context context) {
        // Switching on strings works because each case is one of NetworkUtils' constant codes; "0"
        // and any other value fall to "NONE".
        switch (NetworkUtils.getNetworkType(context)) {
            case NetworkUtils.TYPE_WIFI:
                return "WIFI";
            case NetworkUtils.TYPE_2G:
                return "2G";
            case NetworkUtils.TYPE_3G:
                return "3G";
            case NetworkUtils.TYPE_4G:
                return "4G";
            default:
                return "NONE";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's versionCode, 0 if unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The app's versionName, "" if unknown. */
    public static String getVersionId(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** True when one of this app's processes is in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as not being in the foreground.
        if (processes == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // startsWith also matches secondary processes such as "<package>:service", so any of
            // them in the foreground counts.
            if (process.processName != null && process.processName.startsWith(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
