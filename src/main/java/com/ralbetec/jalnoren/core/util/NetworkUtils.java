/*
 * Reports the device's active network: whether one is connected, whether it is Wi-Fi or mobile,
 * and a generation code. Every check goes through activeInfo, which asks the ConnectivityManager
 * for the active network. It turns a null context, a missing service or a SecurityException into
 * null, so every public method treats those cases as no network. The many similarly named methods
 * are aliases that forward to isConnected, isWifi or isMobileConnected.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state. {@link #getNetworkType(Context)} answers with a code: "0" no
 * network, "1" Wi-Fi, "2" 2G, "3" 3G, "4" 4G (and other mobile networks).
 */
public class NetworkUtils {

    /**
     * These string codes are what getNetworkType returns; NetworkUtils2 maps them back to names.
     */
    public static final String TYPE_NONE = "0";
    public static final String TYPE_WIFI = "1";
    public static final String TYPE_2G = "2";
    public static final String TYPE_3G = "3";
    public static final String TYPE_4G = "4";

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is still connecting or is disconnected counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** True when the active, connected network is a mobile (cellular) one. */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileData(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The checks run from least to most specific: no connection gives "0", Wi-Fi gives "1",
        // and then the mobile subtype decides.
        if (info == null || !info.isConnected()) return TYPE_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return TYPE_WIFI;
        // The subtype picks the generation: HSPA gives "3", while LTE falls to the default and
        // gives "4", as does any subtype not listed, including unknown ones.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            default:
                return TYPE_4G;
        }
    }
}
