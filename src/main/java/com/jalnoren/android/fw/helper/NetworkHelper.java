/*
 * Reports connection state from ConnectivityManager's active network. A null context, service or
 * network all count as no connection. getNetworkCategory turns the active network into a category
 * code, using the application context from BaseApplication.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 网络状态帮助类.
 */
public class NetworkHelper {

    /**
     * Null means no usable network to every caller, whether the context, the service or the active
     * network is missing.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** 当前是否连着WiFi */
    public static boolean isWifiOk(Context context) {
        NetworkInfo info = activeInfo(context);
        // Requires a connected network whose type is WiFi; a network that is only connecting does
        // not count.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类别: "0" none, "1" WiFi, "2" 2G, "3" 3G, "4" 4G (or other mobile / wired).
     */
    public static String getNetworkCategory() {
        NetworkInfo info = activeInfo(BaseApplication.getContext());
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // A connected network that is neither WiFi nor mobile, such as Ethernet, reports "4".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "4";
        }
        // The mobile subtype picks the generation: EDGE gives "2", HSPA gives "3", and LTE or any
        // unlisted or unknown subtype falls to default "4".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3";
            default:
                return "4";
        }
    }
}
