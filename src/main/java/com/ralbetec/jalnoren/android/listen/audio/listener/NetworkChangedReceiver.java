/*
 * Reduces each connectivity broadcast to one of three states (none, Wi-Fi, mobile), compares it
 * with the state seen last, and reports only real changes.
 */
package com.ralbetec.jalnoren.android.listen.audio.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_CHANGE by the play page: tells its callback whether the device is
 * now on Wi-Fi, on mobile data, connected again after a loss, or without connection. The sticky
 * broadcast delivered at registration only records the state.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_WIFI = 1;
    private static final int STATE_MOBILE = 2;

    private final NetworkChangeCallback callback;
    private int lastState = STATE_UNKNOWN;

    public NetworkChangedReceiver(NetworkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = currentState(context);
        int previous = lastState;
        // The state is recorded even when no callback is set, so later changes compare against the
        // true previous state.
        lastState = state;
        if (previous == STATE_UNKNOWN || previous == state || callback == null) {
            return;
        }
        if (state == STATE_NONE) {
            callback.onDisconnect();
        } else if (previous == STATE_NONE) {
            callback.onNetworkRecovered();
            if (state == STATE_MOBILE) {
                callback.onConnectMobile();
            }
        } else if (state == STATE_WIFI) {
            callback.onConnectWifi();
        } else {
            callback.onConnectMobile();
        }
    }

    private static int currentState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network not yet connected all count as
        // none.
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }
}
