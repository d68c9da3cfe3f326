/* Stand-in for the MG player SDK's network helper, over the platform connectivity state. */
package com.rallerel.imgo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.BaseApplication;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo active() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        if (!isNetworkAvailable()) {
            return "none";
        }
        return isWifiActive() ? "wifi" : "mobile";
    }

    /** Network code for reports: 1 Wi-Fi, 2 mobile, 0 none. */
    public static String getNetwork() {
        if (!isNetworkAvailable()) {
            return "0";
        }
        return isWifiActive() ? "1" : "2";
    }
}
