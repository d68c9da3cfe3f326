/*
 * Turns connectivity broadcasts into calls on the shared download manager, based on the current
 * Wi-Fi and mobile network states. The manager is fetched on the first broadcast and kept in a
 * field for later ones. Only mobile connected calls handleMobileNetwork, a connected Wi-Fi calls
 * handleWifiNetwork, and neither network connected calls onNetworkDisconnected.
 */
package com.ralbetec.jalnoren.recommendapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Filled from DownloadService on the first onReceive and reused after that.
     */
    private DownloadManager downloadManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == downloadManager) {
            // 加载下载器
            downloadManager = DownloadService.getDownloadManager();
        }
        if (intent != null) {
            // Each state stays null when the connectivity service or that network type is
            // unavailable.
            NetworkInfo.State wifiState = null;
            NetworkInfo.State mobileState = null;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                    // wifi的连接状态
                    wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                }
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                    // 移动网络的连接状态
                    mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                }
            }
            // Branch order decides ties: with both networks connected, the first two tests fail on
            // wifiState, so Wi-Fi wins. With no mobile network reported, mobileState stays null
            // and only the Wi-Fi branch can fire.
            if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                // 手机网络链接成功
                onMobileConnected();
            } else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                // 手机没有任何的网络
                onNetworkDisconnected();
            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                // 无线网络连接成功
                onWifiConnected();
            }
        }
    }

    /**
     * 移动网络连接
     */
    private void onMobileConnected() {
        downloadManager.handleMobileNetwork();
    }

    /**
     * 无任何网络
     */
    private void onNetworkDisconnected() {

    }

    /**
     * wifi连接
     */
    private void onWifiConnected() {
        downloadManager.handleWifiNetwork();
    }
}
