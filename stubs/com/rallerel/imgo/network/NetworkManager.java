/* Stand-in for the MG player SDK's network watcher: reads the platform connectivity state and tells
 * registered listeners when it changes (0 mobile, 1 Wi-Fi, 2 none). */
package com.rallerel.imgo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.BaseApplication;

import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkManager {

    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_NONE = 2;

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final CopyOnWriteArrayList<OnNetworkChangedListener> listeners = new CopyOnWriteArrayList<>();
    private boolean receiverRegistered;
    private int lastStatus = -1;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public static int getCurrentNetworkType() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public synchronized void addOnNetworkChangeListener(OnNetworkChangedListener listener) {
        listeners.addIfAbsent(listener);
        Context context = BaseApplication.getContext();
        if (!receiverRegistered && context != null) {
            receiverRegistered = true;
            lastStatus = getCurrentNetworkType();
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int status = getCurrentNetworkType();
                    if (status != lastStatus) {
                        lastStatus = status;
                        for (OnNetworkChangedListener l : listeners) {
                            l.onNetworkChanged(status);
                        }
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeOnNetworkChangeListener(OnNetworkChangedListener listener) {
        listeners.remove(listener);
    }
}
