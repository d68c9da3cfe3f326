/* Stand-in for the MG player SDK's device/app info helper. Identifiers are made on this install (a
 * random id kept in preferences); no phone identifiers (IMEI, IMSI, MAC) are read: those are empty. */
package com.rallerel.imgo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rallerel.imgo.BaseApplication;

import java.util.List;
import java.util.UUID;

public final class AppBaseInfoUtil {

    private static final String KEY_DEVICE_ID = "imgo_device_id";

    private AppBaseInfoUtil() {
    }

    /** A random id made once per install. */
    public static synchronized String getDeviceId() {
        String id = PreferencesUtil.getString(KEY_DEVICE_ID, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtil.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getUUId() {
        return getDeviceId();
    }

    public static String getGUID() {
        return getDeviceId();
    }

    public static String getImei() {
        return "";
    }

    public static String getImsiForUnicom() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getMf() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersionWithAphone() {
        return "aphone-" + Build.VERSION.RELEASE;
    }

    public static String getVersionNameByTablet() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel() {
        return "default";
    }

    public static String getUA() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "Android " + Build.VERSION.RELEASE : ua;
    }

    /** Whether this app's process is in the foreground. */
    public static boolean isRunningForeground() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(p.processName)) {
                return true;
            }
        }
        return false;
    }
}
