/*
 * Reads the active connection type and the SIM operator through Android system services and stores
 * them as two public strings that other code reads directly. A process-wide instance is made by
 * CreateInstance or getInstance. init() re-reads both values and is what NetworkObserver callers
 * run on each connectivity change. When no Context can be found, init does nothing and the strings
 * keep their last values, which start as UNKNOWN.
 */
package com.cyvenor.irouting.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvenor.irouting.utils.Const;

/**
 * Current network kind ("wifi", "2g", "3g", "4g", "none", "unknown") and carrier ("cmcc",
 * "unicom", "telecom", "unknown") as strings the HTTP-DNS queries and speed records carry.
 */
public class NetworkManager implements NetworkObserver {

    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_4G = "4g";
    public static final String UNKNOWN = "unknown";

    public static final String SP_CMCC = "cmcc";
    public static final String SP_UNICOM = "unicom";
    public static final String SP_TELECOM = "telecom";

    /**
     * Written only by init(); readers see whatever the last init stored.
     */
    public String NETWORK_TYPE_STR = UNKNOWN;
    public String SP_TYPE_STR = UNKNOWN;

    private Context mContext;

    private static NetworkManager m_instance = null;

    /**
     * Runs init() on every call, so it also refreshes the values. A context given later fills in a
     * missing one.
     */
    public static synchronized NetworkManager CreateInstance(Context context) {
        if (m_instance == null) {
            m_instance = new NetworkManager(context);
        } else if (m_instance.mContext == null && context != null) {
            m_instance.mContext = context.getApplicationContext();
        }
        m_instance.init();
        return m_instance;
    }

    /**
     * Builds the instance from Const.sContext when none exists and reads the network once. Later
     * calls do not refresh, so the values are only as current as the last init.
     */
    public static synchronized NetworkManager getInstance() {
        if (m_instance == null) {
            m_instance = new NetworkManager(Const.sContext);
            m_instance.init();
        }
        return m_instance;
    }

    private NetworkManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public synchronized boolean init() {
        // Const.sContext is the fallback for an instance made without a context.
        if (mContext == null && Const.sContext != null) {
            mContext = Const.sContext.getApplicationContext();
        }
        if (mContext == null) {
            return false;
        }
        NETWORK_TYPE_STR = readNetworkType();
        SP_TYPE_STR = readSp();
        Log.v(Const.NET_TAG, "network changed: " + toString());
        return true;
    }

    private String readNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network, or one that is not connected, counts as none; this is checked
            // before the type.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            // Only mobile connections get a generation; other non-wifi types, such as ethernet,
            // are unknown.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return UNKNOWN;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return UNKNOWN;
                // Every mobile subtype not listed above is reported as 3g.
                default:
                    return NETWORK_3G;
            }
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    private String readSp() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // No SIM, or an empty operator string, gives unknown.
            if (op == null || op.length() == 0) {
                return UNKNOWN;
            }
            // The operator string is matched by prefix against three fixed lists in turn; a string
            // that matches none gives unknown.
            if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
                return SP_CMCC;
            }
            if (op.startsWith("46001") || op.startsWith("46006")) {
                return SP_UNICOM;
            }
            if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
                return SP_TELECOM;
            }
            return UNKNOWN;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "NetworkManager{net=" + NETWORK_TYPE_STR + ", sp=" + SP_TYPE_STR + "}";
    }
}
