/*
 * Registers a single NetworkChangedForDownload for CONNECTIVITY_ACTION on the application context;
 * a static flag makes each later call do nothing.
 */
package com.ralbetec.jalnoren.android.mainvideo.video.download;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralbetec.jalnoren.core.CommonApplication;

/**
 * 注册网络监听类
 */

public class NetworkReceiverRegistrar {
    private static volatile boolean registered = false;

    public static void registerNetworkReceiver() {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            CommonApplication.getContext().registerReceiver(new NetworkChangedForDownload(), filter);
        }
    }
}
