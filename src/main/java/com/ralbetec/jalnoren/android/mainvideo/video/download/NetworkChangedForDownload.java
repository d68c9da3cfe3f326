/*
 * Pauses or resumes downloads through DownloadManager when a connectivity broadcast arrives, and
 * ignores the first broadcast it receives. Below API 21 it reads the WiFi and mobile NetworkInfo
 * and acts at once. From API 21 it folds all networks into one sum code and posts that code to
 * ReceiverHandler with a one-second delay. A newer broadcast cancels the pending code, so only the
 * last state in a quick burst is acted on. Each action hands its DownloadManager calls to a cached
 * thread pool. The all-disconnected action can also show a no-network toast first.
 */
package com.ralbetec.jalnoren.android.mainvideo.video.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络监听类,用于下载
 */

@SuppressLint("MissingPermission")
public class NetworkChangedForDownload extends BroadcastReceiver {
    private final String logTag = "NetworkReceiverDown";
    private Context appContext;
    /**
     * Holds the code of the most recently posted delayed message, so the next broadcast can cancel
     * it. It starts at 0.
     */
    private int lastNetworkState;
    private boolean initialized = false;//是否已收到首次广播
    /**
     * Keeps the DownloadManager stop and resume calls off the thread that delivers broadcasts and
     * handler messages.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * receiver, so messages are handled on that thread.
     */
    private ReceiverHandler handler = new ReceiverHandler(this);


    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.log(logTag, "网络状态发生变化");
        this.appContext = context;

        // The first broadcast only sets the flag and triggers no pause or resume, on any API
        // level.
        if (!initialized) {
            initialized = true;
        } else if (Build.VERSION.SDK_INT < 21) {
            LogUtils.log(logTag, "API level 小于21");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo cnm = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // If either NetworkInfo is null, nothing is paused or resumed on this path.
            if (cnm != null && mobile != null) {
                if (cnm.isConnected() && mobile.isConnected()) {
                    LogUtils.log(logTag, "WIFI已连接,移动数据已连接");
                    onBothNetworksConnected();
                } else if (cnm.isConnected() && !mobile.isConnected()) {
                    LogUtils.log(logTag, "WIFI已连接,移动数据已断开");
                    onWifiOnlyConnected();
                } else if (!cnm.isConnected() && mobile.isConnected()) {
                    LogUtils.log(logTag, "WIFI已断开,移动数据已连接");
                    pauseAllTransfers();
                } else {
                    LogUtils.log(logTag, "WIFI已断开,移动数据已断开");
                    pauseAllInterrupt();
                }
            }
        } else {
            LogUtils.log(logTag, "API level 大于21");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = connectivityManager.getAllNetworks();

            // Each network adds to the sum: 1 for mobile not connected, 2 for mobile connected, 4
            // for WiFi whether connected or not. WiFi alone gives 4, WiFi plus an unconnected
            // mobile gives 5, WiFi plus a connected mobile gives 6, connected mobile alone gives 2
            // and no networks give 0. Other sums, such as 1, reach the default branch and do nothing.
            int stateSum = 0;
            for (int i = 0; i < allNetworks.length; i++) {
                NetworkInfo ni = connectivityManager.getNetworkInfo(allNetworks[i]);
                if (ni != null) {
                    if (ni.getType() == ConnectivityManager.TYPE_MOBILE && !ni.isConnected()) { //移动数据未连接 1
                        stateSum += 1;
                    }
                    if (ni.getType() == ConnectivityManager.TYPE_MOBILE && ni.isConnected()) { //移动数据已连接 2
                        stateSum += 2;
                    }
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) { //WIFI 4
                        stateSum += 4;
                    }
                }
            }
            // This is a debounce. For example, WiFi drops and posts 0, then mobile connects 300 ms
            // later and posts 2. Message 0 is removed, so only case 2 runs, one second after the
            // second broadcast.
            handler.removeMessages(lastNetworkState);
            handler.sendEmptyMessageDelayed(stateSum, 1000);
            lastNetworkState = stateSum;
        }
    }

    /**
     * WIFI和移动数据都已连接,恢复下载
     */
    private void onBothNetworksConnected() {

        // The catch only sees exceptions thrown by execute itself, such as a rejected task.
        // Exceptions inside run are not caught here.
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    resumeAllDownloads();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 仅WIFI已连接,恢复下载
     */
    private void onWifiOnlyConnected() {
        try {

            // Does the same work as onBothNetworksConnected. Both queue a resume of video and
            // audio downloads.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    resumeAllDownloads();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 仅移动数据已连接,暂停音视频和APK下载
     */
    private void pauseAllTransfers() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Stops audio, then video, then APK downloads. The resume path restarts only
                    // video and audio, so stopped APK downloads are not restarted by this class.
                    DownloadManager.getInstance().stopAllAudioInterrupt();
                    DownloadManager.getInstance().stopAllVideoInterrupt();
                    DownloadManager.getInstance().stopAllApkDownload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 都未连接,暂停所有数据传输
     */
    private void pauseAllInterrupt() {
        try {
            // The toast check runs on the calling thread before the stop task is queued, not on
            // the pool.
            showNoNetToastIfNeeded();

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().stopAllInterrupt();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes video, then audio. APK downloads are never resumed here.
     */
    private void resumeAllDownloads() {

        DownloadManager.getInstance().resumeAllVideoInterrupt();
        DownloadManager.getInstance().resumeAllAudioInterrupt();
    }

    private void showNoNetToastIfNeeded() {

        // The top activity name is matched by substring against the two fixed page class names
        // below.
        String currentPageName = VideoDownloadHelper.getTopActivityName(BaseApplication.getContext());
        Log.i(logTag, "disConnectNet show Toast: " + currentPageName);
        final String videoPlayPage;
        videoPlayPage = "com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity";
        final String albumDetailPage;
        albumDetailPage = "com.ralbetec.jalnoren.android.listen.albumdetail.AlbumDetailActivity";
        if (shouldShowNoNetToast(albumDetailPage, videoPlayPage, currentPageName))
            ToastUtils.showToast(
                    BaseApplication.getContext(),
                    BaseApplication.getContext().getString(R.string.common_no_net));

    }

    private boolean shouldShowNoNetToast(String name1, String name2, String currentPage) {
        // All three must hold: NetworkUtils2 reports no network, the page name is non-empty, and
        // it contains one of the names. The isEmpty check also keeps a null name away from
        // contains.
        return !NetworkUtils2.isNetworkAvailable(BaseApplication.getContext()) &&
                !TextUtils.isEmpty(currentPage) &&
                containsAnyName(name1, name2, currentPage);
    }

    private boolean containsAnyName(String name1, String name2, String currentPage) {
        return currentPage.contains(name1) || currentPage.contains(name2);
    }


    /**
     * It is static and holds only a WeakReference, so it keeps no strong reference to the
     * receiver. Messages that arrive after the receiver is collected are dropped.
     */
    static class ReceiverHandler extends Handler {
        WeakReference<NetworkChangedForDownload> outer;

        private ReceiverHandler(NetworkChangedForDownload outer) {
            this.outer = new WeakReference<NetworkChangedForDownload>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetworkChangedForDownload receiver = outer.get();
            //处理业务逻辑
            if (receiver != null) {
                // Sums with no case, such as 1 (an unconnected mobile alone) or 8 (two WiFi
                // networks), fall to default and change nothing. Sum 5 is handled like 6, so any
                // WiFi present resumes downloads.
                switch (msg.what) {
                    case 0://都未连接
                        Log.i("NetworkReceiverDown", "WIFI已断开,移动数据已断开");
                        receiver.pauseAllInterrupt();
                        break;
                    case 2://移动数据已连接
                        Log.i("NetworkReceiverDown", "WIFI已断开,移动数据已连接");
                        receiver.pauseAllTransfers();
                        break;
                    case 4://WiFi已连接
                        Log.i("NetworkReceiverDown", "WIFI已连接,移动数据已断开");
                        receiver.onWifiOnlyConnected();
                        break;
                    case 5://都已连接
                    case 6:
                        Log.i("NetworkReceiverDown", "WIFI已连接,移动数据已连接");
                        receiver.onBothNetworksConnected();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
