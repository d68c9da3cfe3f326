/*
 * Listens for connectivity broadcasts and passes each one on to registered listeners as a coarse
 * network category. One shared instance, created by getInstance, holds the listener list. Callers
 * register it with a Context to start receiving, add listeners, and can only unregister it once
 * every listener has been removed. getNetworkType reads the active NetworkInfo and maps Wi-Fi to
 * NET_WIFI and mobile subtypes to 2G, 3G or 4G. Any other connected type becomes NET_UNKNOWN, and
 * no connection at all becomes NET_NO.
 */
package com.ralbetec.jalnoren.recommendapp.play.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：网络变更广播监听
 */
public class BBNetReceiver extends BroadcastReceiver {

    /**
     * Matches only CONNECTIVITY_ACTION and is the filter register passes to registerReceiver;
     * being static, it is shared by every caller.
     */
    public static IntentFilter connectivityFilter = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * 网络类型的枚举 有2G,3G,4G WIFI 未知 无网
     */
    public enum NetworkType {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    // 网络变化回调接口
    public interface NetworkChangeListener {
        /**
         * 接口方法，实现该接口后，此方法回调方法实现网络变化详细操作
         */
        void onNetworkChanged(NetworkType networkType);
    }

    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * one listener list.
     */
    private static BBNetReceiver instance;

    /**
     * addListener keeps nulls and duplicates out, so each listener is notified at most once per
     * broadcast.
     */
    private List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

    private BBNetReceiver() {
    }

    public static BBNetReceiver getInstance() {
        if (instance == null) {
            instance = new BBNetReceiver();
        }
        return instance;
    }

    /**
     * 注册广播接收者
     */
    public void register(Context mContext) {
        mContext.registerReceiver(this, connectivityFilter);
    }

    /**
     * 注销广播接收者（仅在没有监听者时）
     */
    public void unregister(Context mContext) {
        // This is a no-op while any listener remains, so callers must remove their listeners
        // first; with one listener still added, the receiver stays registered.
        if (listeners.size() <= 0) {
            mContext.unregisterReceiver(this);
        }
    }

    /**
     * 注册接口，自己的类实现该接口
     */
    public void addListener(NetworkChangeListener listener) {
        // contains compares with equals, so adding the same listener twice stores it once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 接收广播回调onReceive()方法 此方法是系统自带方法，同时执行自己的业务逻辑
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getNetworkType is called once per listener using the receiving context, so with no
        // listeners the connectivity service is never queried.
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(this.getNetworkType(context));
        }

    }

    /**
     * 获取具体的网络类型
     */
    public NetworkType getNetworkType(Context context) {
        // 默认返回无网类型
        NetworkType netWorkState = NetworkType.NET_NO;
        // 通过系统服务取得网络管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, which leaves the default NET_NO.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as present, so listeners can hear a
        // type before the link is fully up.
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            // 若为WIFI类型，直接返回wifi网络
            int netType = activeNetInfo.getType();
            switch (netType) {
                case ConnectivityManager.TYPE_WIFI:
                    netWorkState = NetworkType.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:// 如果为移动网络类型，再分别判断
                    int netSubType = activeNetInfo.getSubtype();
                    // For example, an HSPA subtype gives NET_3G and LTE is the only subtype mapped
                    // to NET_4G; any subtype not listed falls to NET_UNKNOWN.
                    switch (netSubType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netWorkState = NetworkType.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netWorkState = NetworkType.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netWorkState = NetworkType.NET_4G;
                            break;
                        default:// 默认设置为未知类型
                            netWorkState = NetworkType.NET_UNKNOWN;
                    }
                    break;
                // Connected types other than Wi-Fi and mobile, such as ethernet, are reported as
                // NET_UNKNOWN rather than NET_NO.
                default:
                    netWorkState = NetworkType.NET_UNKNOWN;
            }

        }

        return netWorkState;
    }
}
