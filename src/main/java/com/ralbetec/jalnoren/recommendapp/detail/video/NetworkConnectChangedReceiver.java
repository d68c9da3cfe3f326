/*
 * Turns connectivity broadcasts into calls on DetailVideoActivity. When Wi-Fi is down and mobile
 * data is connected, it calls onlyMobile. When neither is connected, it calls noNet. An instance
 * made with the no-argument constructor has no activity and ignores every broadcast.
 */
package com.ralbetec.jalnoren.recommendapp.detail.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * Null for the no-argument constructor; both branches in onReceive check it.
     */
    private DetailVideoActivity activity;

    public NetworkConnectChangedReceiver() {
    }

    public NetworkConnectChangedReceiver(DetailVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The mobile entry is checked for null below before use.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The return skips the no-network check; the two conditions cannot both be true anyway.
        if (!wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected()) {
            if (activity!=null) {
                activity.onlyMobile();
                return;
            }
        }

        // Reached when Wi-Fi is up as well, but then this condition is false and nothing happens.
        if (!wifiInfo.isConnected() && (mobileInfo == null || !mobileInfo.isConnected())) {
            if (activity!=null) {
                activity.noNet();
            }
        }
    }
}
