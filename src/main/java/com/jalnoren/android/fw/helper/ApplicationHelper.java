/*
 * App-level checks: whether a package is installed, the current version name, and a first-run flag
 * kept in PreferencesHelper. Installed checks ask the PackageManager and read its
 * NameNotFoundException as absent. The flag reads true until setIsFirstRun(false) has been stored.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 应用信息帮助类.
 */
public class ApplicationHelper {

    /**
     * Preference key shared by isFirstRun and setIsFirstRun; changing it makes every install look
     * like a first run again.
     */
    private static final String KEY_FIRST_RUN = "is_first_run";

    /** 包名为packageName的应用是否已安装 */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || Helper.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only the exception matters here; the returned info is ignored, and flag 0 asks for
            // no extra data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 当前应用的版本名 */
    public static String getCurrentVersionName() {
        Context context = BaseApplication.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without versionName gives "" instead of null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isFirstRun() {
        // Defaults to true, so a fresh install with no stored value counts as a first run.
        return PreferencesHelper.getInstance().getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setIsFirstRun(boolean isFirstRun) {
        PreferencesHelper.getInstance().putBoolean(KEY_FIRST_RUN, isFirstRun);
    }
}
