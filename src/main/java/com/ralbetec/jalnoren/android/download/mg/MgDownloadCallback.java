/*
 * Mirrors download-engine events onto one DownloadInfo. Each handler adjusts its speed, state,
 * progress or length. It then posts a DownloadRequest on the default EventBus so subscribers
 * refresh, and persists the record through the DbManager. Two values carry across calls: lowSpace,
 * decided in onStarted, turns a later cancellation into ERROR, and lastLoadTime, reset in
 * onStarted and each progress call, gives the interval for speed. onCancelled, onError and
 * updateFileLength lock on the class object, so they never run at the same time as each other,
 * even across instances.
 */
package com.ralbetec.jalnoren.android.download.mg;

import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadCallback;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MgDownloadCallback extends DownloadCallback {

    /**
     * Milliseconds between the last two progress reports in onLoading; when it is zero the speed
     * is set to zero instead of dividing by it.
     */
    long interval = 0;
    long lastLoadTime = 0;

    /**
     * Every handler mutates this record in place; the same object is posted and saved.
     */
    private DownloadInfo downloadInfo;
    private DbManager dbManager;
    private boolean lowSpace = false;

    public MgDownloadCallback(DownloadInfo downloadInfo, DbManager dbManager) {
        this.downloadInfo = downloadInfo;
        this.dbManager = dbManager;
    }

    @Override
    public void onStarted() {
        LogUtils.d("Log_download", " start " + downloadInfo.getVideoName());
        lastLoadTime = System.currentTimeMillis();
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.STARTED);
        try {
            // Free space is reduced to whole megabytes by integer division, so 200 MB or less
            // (209,715,200 bytes gives 200) fails the task through the app's DownloadManager and
            // sets lowSpace for onCancelled.
            if (SDCardUtils.getAvailableBytes() / 1024 / 1024 <= 200) {
                DownloadManager.getInstance().errorDownload(downloadInfo);
                lowSpace = true;
            } else {
                lowSpace = false;
            }
            //通知状态更新
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            // A DbException from the save is only printed; the new state still lives in memory and
            // in the posted event.
            dbManager.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtils.d("Log_download", "onCancelled " + downloadInfo.getVideoName());
        synchronized (MgDownloadCallback.class) {
            downloadInfo.setSpeed(0);
            Log.i("DownloadNet", "ManagerCallBack onCancelled Paused" + downloadInfo.getState());
            // A cancel after onStarted found low space is recorded as ERROR; any other cancel,
            // including a pause or delete relayed by the listener, becomes STOPPED.
            if (lowSpace) {
                downloadInfo.setState(DownloadState.ERROR);
            } else {
                downloadInfo.setState(DownloadState.STOPPED);
            }
            try {
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                dbManager.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        if (isDownloading) {
            LogUtils.d("Log_download", "onLoading " + downloadInfo.getVideoName());
            // The previous progress is read before it is overwritten, so the byte difference since
            // the last report can be computed.
            long lasLen = downloadInfo.getProgress();
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            interval = System.currentTimeMillis() - lastLoadTime;
            lastLoadTime = System.currentTimeMillis();
            long diff = downloadInfo.getProgress() - lasLen;
            // Division happens before scaling: 5,000 new bytes over 2,000 ms gives 5000/2000 = 2,
            // times 1000 = 2000; abs keeps the value non-negative if progress went backwards.
            long speed = 0l == interval ? 0 : Math.abs((diff / interval) * 1000);
            downloadInfo.setSpeed(speed);
            try {
                LogUtils.d("onLoading", "progress = " + downloadInfo.getProgress()
                        + " state = " + downloadInfo.getState() + " speed = "
                        + speed);
                //通知状态更新
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                dbManager.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the listener after it has already copied progress, length and speed into the record,
     * so this only persists and posts, saving first, unlike the other handlers.
     */
    public void onLoading(boolean isDownloading) {

        if (isDownloading) {
            LogUtils.d("download", "onLoading");
            try {
                LogUtils.d("onLoading", "progress = " + downloadInfo.getProgress()
                        + " state = " + downloadInfo.getState() + " speed = "
                        + downloadInfo.getState());
                dbManager.saveOrUpdate(downloadInfo);
                //通知状态更新
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            } catch (DbException e) {
                Log.e("onLoading", " DbException = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(File result) {
        LogUtils.d("download", "onSuccess");
        // The result file is not used; the listener passes null here.
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.FINISHED);
        try {
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            dbManager.saveOrUpdate(downloadInfo);
        } catch (DbException mE) {
            LogUtils.d("download", "onSuccess Exception = " + mE.getMessage());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.d("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + ex
                .getMessage());
        synchronized (MgDownloadCallback.class) {
            downloadInfo.setSpeed(0);
            // With no connection the item becomes STOPPED and, unless it is an APK, is flagged for
            // resuming; a failure while connected becomes ERROR.
            if ("0".equals(NetworkUtils.getNetworkType
                    (x.app()))) {//没网
                if (downloadInfo.getType() != DownloadInfo.Type.APK) {
                    downloadInfo.setNeedResumeDown(true);
                }
                LogUtils.d("Log_download", "onFailure set state stopped");
                downloadInfo.setState(DownloadState.STOPPED);
            } else {
                LogUtils.d("Log_download", "onFailure set state error");
                downloadInfo.setState(DownloadState.ERROR);
            }
            try {
                //通知状态更新
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                dbManager.saveOrUpdate(downloadInfo);
            } catch (DbException mE) {
                mE.printStackTrace();
            }
        }
    }

    /**
     * Sets the length only while none is known, so the first reported total wins; when a length is
     * already set nothing is saved or posted.
     */
    public void updateFileLength(long totalByte) {
        synchronized (MgDownloadCallback.class) {
            try {
                LogUtils.d("download", "totalByte = " + totalByte);
                //判断文件大小
                if (downloadInfo.getFileLength() == 0) {
                    downloadInfo.setFileLength(totalByte);
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                    dbManager.saveOrUpdate(downloadInfo);
                }
            } catch (DbException mE) {
                mE.printStackTrace();
            }
        }
    }
}
