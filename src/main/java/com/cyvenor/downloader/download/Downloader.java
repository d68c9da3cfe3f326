/*
 * Runs one video download task from request to finished file. startTask checks the network,
 * storage and user settings, then sends a signed first-layer request for a path. The request
 * callback hands that path to a new worker thread. The worker joins the path to up to five CDN
 * domains to get a real media URL, then streams it with an HTTP Range request into the local file,
 * starting at the bytes already completed. As it goes it updates the shared DownloadDBInfo and
 * tells the listener about progress, errors and completion. A ReentrantLock, held by the worker
 * across resolving and streaming, lets startTask and the thread refuse a second concurrent
 * download. Status changes made from other threads (pause, block, delete) end the read loop
 * through the shared status field, and each stage reports through QsEvent under a trace id created
 * per start.
 */
package com.cyvenor.downloader.download;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.rallerel.imgo.cdn.CdnAuthLib;
import com.rallerel.imgo.global.Constants;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.DiskUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.cyvenor.downloader.DownloadManager;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.net.ImgoHttpCallBack;
import com.cyvenor.downloader.net.ImgoHttpParams;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.downloader.net.entity.DownloadData;
import com.cyvenor.downloader.net.entity.VideoDownloadUrlEntity;
import com.cyvenor.downloader.statistics.cdn.BufferHeartbeat;
import com.cyvenor.downloader.statistics.cdn.QsEvent;
import com.cyvenor.downloader.statistics.provider.IDownloadProvider;
import com.cyvenor.downloader.util.LogLocal;
import com.cyvenor.downloader.util.MD5;
import com.cyvenor.downloader.util.PublicUtil;
import com.cyvenor.irouting.okhttp.HttpDnsConnection;
import com.cyvenor.irouting.okhttp.HttpDnsException;
import com.cyvenor.json.JsonUtil;
import com.cyvenor.task.TaskManager;
import com.cyvenor.task.TaskStarter;
import com.cyvenor.task.http.HttpFormatException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances are driven from outside through startTask, pause, block, delete and setNetworkStatus,
 * while a private InnerDownloadThread does the network and file work. Both sides talk to each
 * other through the status field of mDownloadDBInfo.
 */
public class Downloader {

    private static final String TAG = "DownloadSDK_1.1.25";
    /**
     * Highest domain index tried in doDownload, so at most five domains (indexes 0 to 4) are tried
     * per resolve pass; shorter lists are capped at their last index.
     */
    private static final int MAX_RETRY_DOMAIN_INDEX  = 4;
    /**
     * Task record shared by startTask, the worker thread and the listener callbacks. The
     * constructor and setDownloadDBInfo wrap the caller's object in a new DownloadDBInfo instead
     * of keeping the passed reference.
     */
    protected DownloadDBInfo mDownloadDBInfo;
    private IDownloaderMessageListener mDownloadListener;
    private InnerDownloadThread mDownloadThread;
    private int mTaskID = -1;
    private int mTaskType = -1;
    /**
     * Last network state logged by isNetworkAllowed: 1 no network, 2 wifi, 3 non-wifi allowed by
     * setting, 5 user chose to continue, 6 mobile and not allowed. The read loop calls
     * isNetworkAllowed for every buffer, so this makes each state change log once instead of every
     * iteration.
     */
    private int mPrintLogStatus = 0;

    /**
     * startTask and InnerDownloadThread.run both check it to refuse a second download while one
     * worker is inside doDownload.
     */
    private ReentrantLock mLock;    //可重入锁，下载线程执行期间持有
    /**
     * Starts from DownloadManager's static value and is changed only through setNetworkStatus;
     * isNetworkAllowed treats 2 as the offline state.
     */
    private int mNetworkStatus;     //当前网络状态
    /**
     * Gate for sendCdn3. doDownload clears it, and the first sendCdn3 call after that sends a
     * report and sets it, so only the first chunk or first failure of a pass is reported. The
     * catch block in downloadFile also reads it to choose between 99.2000 and 33.2000.
     */
    private boolean hasReportCDN3;
    /**
     * Cleared in run and set once the response stream is opened, so a later doDownload pass in the
     * same thread (the retry) reports status 3 instead of 2 or 0.
     */
    private boolean isDownloadingRetry;
    /**
     * Heartbeat for the current stream, created in downloadFile just before reading. It is stopped
     * on completion and cancelled or given an error on the failure paths.
     */
    private BufferHeartbeat bufferHeartbeat = null;
    private QsEvent mQsEvent;
    /**
     * Real media URL taken from the info field of the resolve response; downloadFile streams from
     * it and initConnection sends it as the Referer.
     */
    private String mVideoUrl;
    /**
     * Set on each startTask to VD_ plus the device id plus the formatted start time, and added as
     * tid to every stage report of that attempt.
     */
    private String mTraceId;
    protected Downloader mDownloader;

    /**
     * Status codes stored in mDownloadDBInfo. The worker's read loop keeps going only while the
     * status stays DOWNLOADING, so writing any other code from another thread ends the current
     * stream.
     */
    public static final int DOWNLOADING = 1;        //下载中
    public static final int BLOCK = 2;              //堵塞中
    public static final int PAUSE = 3;              //暂停中
    public static final int COMPLETE = 4;           //下载完毕
    public static final int FAILED = 5;             //下载失败
    public static final int FAILED_NO_NET = 6;      //下载失败，无网络
    public static final int DELETE = 7;             //任务被删除
    public static final int FILESYS_ERR = 8;        // 文件系统错误
    public static final int FREE_NOT_ALLOW = 9;     // 非wifi_免流下载 不允许

    /**
     * Connect and read timeout in milliseconds (30 s), used for the first-layer request, the
     * resolve request and the media stream.
     */
    private static final int TIME_OUT = 30 * 1000;

    private Context context;
    private TaskManager mTaskManager;
    private TaskStarter mTaskStarter;

    /**
     * Starts with speed zero and replaces null sizes with 0L, so later arithmetic on
     * getCompleteSize and getTotalSize can unbox them without a null check.
     */
    public Downloader(final Context context, DownloadDBInfo aDBInfo, int aTaskID, int aTaskType, String aFirstDownloadUrl) {
        mLock = new ReentrantLock();
        mNetworkStatus = DownloadManager.mNetworkStatus;
        hasReportCDN3 = false;
        isDownloadingRetry = false;
        this.context = context;
        mTaskID = aTaskID;
        mTaskType = aTaskType;
        mDownloadDBInfo = new DownloadDBInfo(aDBInfo);
        mDownloadDBInfo.setSpeed(0);

        if (mDownloadDBInfo.getCompleteSize() == null) {
            mDownloadDBInfo.setCompleteSize(0L);
        }
        if (mDownloadDBInfo.getTotalSize() == null) {
            mDownloadDBInfo.setTotalSize(0L);
        }
        mDownloader = this;
        // One QsEvent per downloader; sendCdn1, sendCdn2, sendCdn3 and sendDownloadingCdn all
        // report through it.
        mQsEvent = QsEvent.createEvent(context);

        // A private TaskManager and TaskStarter per downloader carry the first-layer HTTP request
        // sent in startTask.
        mTaskManager = new TaskManager();
        mTaskStarter = new TaskStarter(context, mTaskManager, null);

    }


    public void setDownloadListener(IDownloaderMessageListener aListener) {
        mDownloadListener = aListener;
    }

    public DownloadDBInfo getDownloadDBInfo() {
        return mDownloadDBInfo;
    }

    /**
     * Replaces the record with a new wrapper; unlike the constructor, it leaves speed and null
     * sizes as they are.
     */
    public void setDownloadDBInfo(DownloadDBInfo aDBInfo) {
        mDownloadDBInfo = new DownloadDBInfo(aDBInfo);
    }

    public int getTaskID() {
        return mTaskID;
    }

    public void setTaskID(int aTaskID) {
        mTaskID = aTaskID;
    }

    public int getTaskType() {
        return mTaskType;
    }

    public void setTaskType(int aTaskType) {
        mTaskType = aTaskType;
    }


    /**
     * 获取离线播放地址（本地文件路径），没有时返回空串
     */
    public String getPlayUrl() {
        return (null == mDownloadDBInfo.getFilePath()) ? "" : mDownloadDBInfo.getFilePath();
    }

    /**
     * True when any thread holds the lock, not only the current one, which is what startTask and
     * run need to detect a download already in progress.
     */
    private boolean isLock() {
        return mLock.isLocked();
    }

    private void lock() {
        mLock.lock();
    }

    /**
     * Unlocks only when the calling thread holds the lock. Several error paths unlock more than
     * once, for example in downloadFile before a callback and again in startDownload after it
     * returns, and this check makes the extra calls do nothing instead of throwing
     * IllegalMonitorStateException.
     */
    private void unlock() {
        if (mLock.isLocked() && mLock.isHeldByCurrentThread()) {
            mLock.unlock();
        }
    }


    /**
     * 根据渠道代码获取cxid加密密钥
     *
     * @param cxid 渠道代码
     * @return 对应密钥，未知渠道返回空串
     */
    private String getSDKChannel(String cxid) {
        String sdkChannel = "";
        if (TextUtils.isEmpty(cxid)) {
            return sdkChannel;
        }
        // The returned key is used only as one segment of the MD5 signature built in startTask. An
        // empty or unknown cxid adds an empty segment, and a signature is still produced.
        if (cxid.equals("a1001")) {
            sdkChannel = "CHANNEL_SECRET_1";
        } else if (cxid.equals("a1002")) {
            sdkChannel = "CHANNEL_SECRET_2";
        } else if (cxid.equals("a1003")) {
            sdkChannel = "CHANNEL_SECRET_3";
        } else if (cxid.equals("a1004")) {
            sdkChannel = "CHANNEL_SECRET_4";
        } else if (cxid.equals("a1005")) {
            sdkChannel = "CHANNEL_SECRET_5";
        }
        return sdkChannel;
    }

    /**
     * Acts only when the status actually changes. aStatus 0 is handled as a mobile connection, 1
     * is logged as wifi on and 2 as network off, and type 11 tasks ignore all three.
     */
    public void setNetworkStatus(int aStatus) {
        LogUtil.i(TAG, "setNetworkStatus taskID: " + mTaskID + " netWorkType= " + aStatus + ", mNetworkStatus= " + mNetworkStatus);
        LogLocal.logDownloadLogic("set Network Status = " + aStatus, mDownloadDBInfo, mNetworkStatus);

        /*如果网络状态有变化*/
        if (mNetworkStatus != aStatus) {
            mNetworkStatus = aStatus;
            if (11 != mTaskType) {
                // On mobile, a task that is downloading or failed for lack of network is blocked
                // with listener code 9, unless the non-wifi preference or the task's continue flag
                // allows mobile use. When either allows it, a blocked or no-network task is asked
                // to resume instead.
                if (0 == aStatus) {
                    boolean isDownloadNonWifi = PreferencesUtil.getBoolean("me_setting_download_non_wifi", false);
                    LogUtil.i(TAG, "  isDownloadNonWifi=" + isDownloadNonWifi
                            + "  mDownloadDBInfo.getClickContinueDownload()=" + mDownloadDBInfo.getClickContinueDownload());
                    if (!isDownloadNonWifi && !mDownloadDBInfo.getClickContinueDownload()) {
                        // 移动网络且未允许非wifi下载, 堵塞任务并通知免流提示
                        LogUtil.i(TAG, "进入了免流提示框通知" + mDownloadDBInfo.getStatus());
                        // The status is set to BLOCK only when a listener exists. Without one, the
                        // worker's own isNetworkAllowed check returns -2 and its read loop stops
                        // the transfer.
                        if (isDownloading() || mDownloadDBInfo.getStatus() == FAILED_NO_NET) {
                            if (mDownloadListener != null) {
                                mDownloadDBInfo.setStatus(BLOCK);
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 9);
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "EVENT_NETWORK_MOBILE " + mDownloadDBInfo.getStatus());
                        if (mDownloadDBInfo.getStatus() == FAILED_NO_NET || mDownloadDBInfo.getStatus() == BLOCK) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadResume(mTaskID, mDownloadDBInfo, "");
                            }
                        }
                    }
                } else if (1 == aStatus) {
                    LogUtil.i(TAG, "EVENT_NETWORK_WIFI_ON " + mDownloadDBInfo.getStatus());
                    // Wifi coming back resumes a task only if it was blocked or had failed for
                    // lack of network; paused or completed tasks are left alone.
                    if (mDownloadDBInfo.getStatus() == FAILED_NO_NET
                            || mDownloadDBInfo.getStatus() == BLOCK) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadResume(mTaskID, mDownloadDBInfo, "");
                        }
                    }
                } else if (2 == aStatus) {
                    LogUtil.i(TAG, "EVENT_NETWORK_OFF " + mDownloadDBInfo.getStatus());
                }
            }
        }
    }

    /**
     * Returns true when the first-layer request was sent, a download is already running, or the
     * task is type 11. Returns false when a precondition fails. The actual download starts later,
     * from the request callback.
     */
    public boolean startTask() {
        boolean rst = false;

        // Type 11 tasks are accepted here without any work; setNetworkStatus also skips them.
        if (11 == mTaskType) {
            rst = true;
            return rst;
        }

        LogLocal.logDownloadLogic("[startTask]download start, videoID: " + mDownloadDBInfo.getVideoId() + ", taskID: " + mTaskID, mDownloadDBInfo, mNetworkStatus);
        // A DOWNLOADING status or a held lock means a worker is already active, so a repeated
        // start is reported as success and changes nothing.
        if (mDownloadDBInfo.getStatus() == DOWNLOADING || isLock()) {
            rst = true;
            LogLocal.logDownloadLogic("status is downloading or lock is locked, status: " + mDownloadDBInfo.getStatus() + ", locked: " + isLock(), mDownloadDBInfo, mNetworkStatus);
            return rst;
        }

        // With no connection at all the task becomes FAILED with listener code 2, and false is
        // returned.
        if (!NetworkUtil.isNetworkAvailable()) {
            LogLocal.logDownloadLogic("start task no network",mDownloadDBInfo,mNetworkStatus);
            mDownloadDBInfo.setStatus(FAILED);
            if (mDownloadListener != null)
                mDownloadListener.onDownloadError(mTaskID,
                        mDownloadDBInfo, 2);
            return rst;
        }

        // -1 maps to FAILED with listener code 8 and -2 to BLOCK with code 9; both cases return
        // false and send no request.
        int ret = isNetworkAllowed();
        if (ret < 0) { //无网络或者非wifi环境不支持离线
            LogLocal.logDownloadLogic("download - network not permitted, pause mission", mDownloadDBInfo, mNetworkStatus);
            if (mDownloadListener != null) {
                if (ret == -1) {
                    mDownloadDBInfo.setStatus(FAILED);
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 8);
                } else if (ret == -2) {
                    mDownloadDBInfo.setStatus(BLOCK);
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 9);
                }
            }
            rst = false;
        } else {  //有网络并且wifi或者非wifi环境支持离线
            // External storage must be mounted before the status becomes DOWNLOADING; otherwise
            // the task fails with code 3.
            if(!DiskUtil.externalStorageAvailable()){
                LogLocal.logDownloadLogic("download - sd card unavailable, return", mDownloadDBInfo, mNetworkStatus);
                mDownloadDBInfo.setStatus(FAILED);
                if (mDownloadListener != null)
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 3);
                rst = false;
                return rst;
            }
            // The status becomes DOWNLOADING before the request is sent, so a second startTask
            // during the request returns early at the DOWNLOADING check.
            mDownloadDBInfo.setStatus(DOWNLOADING);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
            }

            // A null definition is sent as 0, and the same value goes into the signature, so the
            // parameter and the signature match.
            int definition = 0;
            if (mDownloadDBInfo.getDefinition() != null) {
                definition = mDownloadDBInfo.getDefinition();
            }

            ImgoHttpParams params = new ImgoHttpParams();
            params.put("definition", definition);
            // c is a signed int and may be negative. s is the MD5 of c + cxid + t + channel key +
            // videoId + definition joined with no separators. For example, c=42, cxid a1001,
            // t=1000, videoId 7 and definition 2 hash 42a10011000<key>72.
            Random random = new SecureRandom();
            int c = random.nextInt();
            params.put("c", c);
            long t = System.currentTimeMillis();
            params.put("t", t);
            StringBuilder s = new StringBuilder();
            s.append(c).append(mDownloadDBInfo.getCxid()).append(t).append(getSDKChannel(mDownloadDBInfo.getCxid())).append(mDownloadDBInfo.getVideoId()).append(definition);
            params.put("s", MD5.getStringMD5(s.toString()));
            params.put("ch_token", "");
            params.put("other", "");

            // Ensures exactly one separator between the base URL and downloadUrl/<cxid>/<videoId>;
            // File.separator serves as the URL separator and is '/' on Android.
            String path = PublicUtil.getFirstDownloadUrl().endsWith(File.separator) ? PublicUtil.getFirstDownloadUrl() : PublicUtil.getFirstDownloadUrl().concat(File.separator);
            path += "downloadUrl/" + mDownloadDBInfo.getCxid() + "/" + mDownloadDBInfo.getVideoId();
            LogUtil.i(TAG, "[startTask]url path= " + path);

            final long startTime = System.currentTimeMillis();
            // A new trace id per start ties the first-layer, resolve and stream reports of this
            // attempt together.
            mTraceId = "VD_" + AppBaseInfoUtil.getDeviceId() + "_" + DateUtil.getTimeSFMNone(startTime);

            // The callback runs after the request completes. Both the success and the failure path
            // end in startDownload; failure passes a null path, so the worker fails the task.
            mTaskStarter.setHttpConnectTimeOut(TIME_OUT)
                    .setHttpReadTimeOut(TIME_OUT)
                    .startTask(path, params, new ImgoHttpCallBack<VideoDownloadUrlEntity.DataEntity>() {
                        @Override
                        public void success(final VideoDownloadUrlEntity.DataEntity entity) {
                            // firstUrl is the final URL of the first-layer request after any
                            // redirects, used only in reports.
                            String firstUrl = getTraceObject().getFinalUrl();
                            String secondUrl  = null;

                            // A null entity skips all bookkeeping and starts the worker with a
                            // null path, which doDownload turns into failed().
                            if (entity == null) {
                                LogUtil.i(TAG, "first layer request success，second layer url: " + secondUrl);
                                startDownload(secondUrl);
                                return;
                            }

                            try {
                                VideoDownloadUrlEntity.DownloadUrlEntity downloadUrl = entity.downloadUrl;
                                if (downloadUrl == null || TextUtils.isEmpty(downloadUrl.url)) {
                                    // 二层地址为空, 由 finally 以 null 启动下载
                                    return;
                                }

                                secondUrl = downloadUrl.url;
                                try {
                                    Uri secondUrlUri = Uri.parse(secondUrl);
                                    String gsid = secondUrlUri.getQueryParameter("gsid");
                                    sendCdn1(0, firstUrl, "", gsid, "", 1, 200, startTime);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // reason marks a changed file size and verify a changed MD5. Each
                                // is set only when both the stored and the new value are non-empty
                                // and differ, so a first download with nothing stored never forces
                                // a restart.
                                boolean reason = false;
                                boolean verify = false;
                                if (mDownloadDBInfo != null) {
                                    // For example, stored fileSize 1000 and new 2000 set reason:
                                    // completeSize drops to 0 and report 105002 is sent. The new
                                    // size and MD5 are then stored for the next comparison.
                                    if (!TextUtils.isEmpty(mDownloadDBInfo.fileSize)
                                            && !TextUtils.isEmpty(downloadUrl.fileSize)
                                            && !TextUtils.equals(mDownloadDBInfo.fileSize, downloadUrl.fileSize)) {
                                        reason = true;
                                    }
                                    if (!TextUtils.isEmpty(mDownloadDBInfo.fileMD5)
                                            && !TextUtils.isEmpty(downloadUrl.md5)
                                            && !TextUtils.equals(mDownloadDBInfo.fileMD5, downloadUrl.md5)) {
                                        verify = true;
                                    }
                                    if (!TextUtils.isEmpty(downloadUrl.fileSize)) {
                                        mDownloadDBInfo.setFileSize(downloadUrl.fileSize);
                                    }
                                    if (!TextUtils.isEmpty(downloadUrl.md5)) {
                                        mDownloadDBInfo.setFileMD5(downloadUrl.md5);
                                    }
                                    mDownloadDBInfo.setDomains(entity.videoDomains);
                                    // Resetting completeSize to 0 makes the next Range request ask
                                    // from byte 0, and the worker then writes from the start of
                                    // the file.
                                    if (verify || reason) {
                                        mDownloadDBInfo.setCompleteSize(0L);
                                        LogLocal.logDownloadLogic("need reDownload, fileSizeChanged: " + reason + ", fileMD5Changed: " + verify, mDownloadDBInfo, mNetworkStatus);
                                    }
                                    if (reason) {
                                        sendCdn1(0, firstUrl, "105002", "", "", 0, 200, startTime);
                                    }
                                    if (verify) {
                                        sendCdn1(0, firstUrl, "105004", "", "", 0, 200, startTime);
                                    }
                                }
                                // The listener sees the refreshed size, MD5 and domains before the
                                // worker starts.
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                                }
                            } finally {
                                // The finally block starts the worker on every way out of the try,
                                // including the early return for an empty downloadUrl, where
                                // secondUrl is still null.
                                LogUtil.i(TAG, "first layer request success，second layer url: " + secondUrl);
                                startDownload(secondUrl);
                            }
                        }

                        @Override
                        public void previewCache(VideoDownloadUrlEntity.DataEntity dataEntity) {
                            // nothing
                        }

                        @Override
                        public void failed(int httpStatus, int code, @Nullable String info, @Nullable Throwable e) {
                            try {
                                String path = getTraceObject().getFinalUrl();
                                String response = getTraceObject().getResponse();
                                String rspHeader = getTraceObject().getResponseHeader() == null ?
                                        "" : getTraceObject().getResponseHeader().toString();
                                LogLocal.logDownloadLogic("first layer failed responseHeader: " + rspHeader
                                        + ", response: " + response, mDownloadDBInfo, mNetworkStatus);
                                LogLocal.logDownloadLogic("first layer failed code: " + code
                                        + ", httpStatus: " + httpStatus
                                        + ", info: " + info, mDownloadDBInfo, mNetworkStatus);
                                LogLocal.logDownloadLogic("first layer failed url: " + path, mDownloadDBInfo, mNetworkStatus);
                                // Business errors report 105000. Transport errors map httpStatus
                                // to a code: -2 gives 103000, 200 with HttpFormatException gives
                                // 102000, 200 without it gives 101200, -1 gives 11.-1, and any
                                // other status s gives 101s, so 404 gives 101404.
                                if (getErrorType() == ImgoHttpCallBack.ErrorType.BUSINESS_ERROR) {
                                    sendCdn1(0, path, "105000", "", info, 1, 200, startTime);
                                } else {
                                    String errorCode = "101" + String.valueOf(httpStatus);
                                    int hc = httpStatus;
                                    if (httpStatus == -2) {
                                        errorCode = "103000";
                                    } else if (httpStatus == 200) {
                                        if (e instanceof HttpFormatException) {
                                            errorCode = "102000";
                                            LogLocal.logDownloadLogic("http status ok, e: " + e.toString(), mDownloadDBInfo, mNetworkStatus);
                                        } else {
                                            hc = 200;
                                        }
                                    } else if (httpStatus == -1) {
                                        errorCode = "11." + String.valueOf(httpStatus);
                                    }
                                    sendCdn1(-1, path, errorCode, errorCode, info, 1, hc, startTime);
                                }
                                // Starting with null makes doDownload call failed(), so a
                                // first-layer failure ends in FAILED with listener code 7 instead
                                // of leaving the task in DOWNLOADING.
                                startDownload(null);
                            } catch (Throwable throwable) {
                                LogLocal.logStream(throwable.toString());
                            }
                        }
                    });

            // rst is true once the request has been handed off, whatever its outcome turns out to
            // be.
            rst = true;
        }

        return rst;
    }

    /**
     * Flags any previous worker to stop at its next loop check and starts a new thread for the
     * given path. The old thread is not joined. If it still holds the lock, the new thread's run
     * sees that and blocks the task instead of downloading.
     */
    protected void startDownload(@Nullable String secondUrl) {
        if ((null != mDownloadThread)) {
            mDownloadThread.setStopped(true);
        }
        mDownloadThread = new InnerDownloadThread(secondUrl);
        mDownloadThread.setName("DownloadSDK");
        mDownloadThread.start();
    }

	/**
	 * Turns a signed domain URL into a DownloadData by a GET, following 301/302 redirects and
	 * parsing the JSON body. On success it stores mVideoUrl, idc and nid and returns the data.
	 * Otherwise it reports a stage-2 error and returns null, and doDownload moves on to the next
	 * domain. aFlagFinal and hc are only passed through to the reports.
	 */
	protected DownloadData getDownloadRealUrl(String url, int aFlagFinal, int hc) {

        LogUtil.i(TAG, "getDownloadRealUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            LogLocal.logDownloadLogic("getDownloadRealUrl - origin url is invalid", mDownloadDBInfo, mNetworkStatus);
            return null;
        }

        // Only -1 (offline) stops the call here; -2 (mobile without permission) still resolves,
        // and the read loop stops the transfer later.
        if (-1 == isNetworkAllowed()) {
            LogLocal.logDownloadLogic("getDownloadRealUrl - network not allowed", mDownloadDBInfo, mNetworkStatus);
            return null;
        }

        // Only spaces are escaped before the URL is built; other characters are used as given.
        url = url.replace(" ", "%20");

        HttpDnsConnection con = null;
        DownloadData downloadData = null;

        InputStream is = null;
        int responseCode = 0;
        long start = System.currentTimeMillis();
        try {
            URL httpUrl = new URL(url);
            con = new HttpDnsConnection(httpUrl);

            con.setConnectTimeout(TIME_OUT);
            con.setReadTimeout(TIME_OUT);
            con.setRequestMethod("GET");

            con.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());
            responseCode = con.getResponseCode();
            con.logReport();

            // 跟随重定向
            while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String location = con.getHeaderField("Location");
                if (TextUtils.isEmpty(location)) {
                    LogLocal.logDownloadLogic("getDownloadRealUrl - 302 but invalid redirect url", mDownloadDBInfo, mNetworkStatus);
                    return null;
                }
                LogUtil.i(TAG, "return 302,redirect url is: " + location);

                // Each redirect target gets a fresh connection with the same timeouts and
                // User-Agent. The loop ends at the first code other than 301/302, or returns null
                // when Location is missing.
                con = new HttpDnsConnection(new URL(location));
                con.setConnectTimeout(TIME_OUT);
                con.setReadTimeout(TIME_OUT);
                con.setRequestMethod("GET");

                con.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());
                responseCode = con.getResponseCode();
                con.logReport();
            }
            LogLocal.logDownloadLogic("User-Agent:" + AppBaseInfoUtil.getUA() + ",url:" + url, mDownloadDBInfo, mNetworkStatus);
            LogUtil.i(TAG, "return code: " + responseCode);

            // Any final code other than 200 is reported and yields null: 0 as 203000, and any
            // other code as 201 followed by the code, so 404 becomes 201404.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == 0) {
                    LogLocal.logDownloadLogic("[second error] responseCode == 0, url: " + url, mDownloadDBInfo, mNetworkStatus);
                    sendCdn2(-1, url, "203000", con.getContentLength(), aFlagFinal, hc, responseCode, start);
                } else {
                    LogLocal.logDownloadLogic("[second error] responseCode " + responseCode + ", url: " + url, mDownloadDBInfo, mNetworkStatus);
                    sendCdn2(-1, url, "201" + String.valueOf(responseCode), con.getContentLength(), aFlagFinal, hc, responseCode, start);
                }
                LogLocal.logDownloadLogic("getDownloadRealUrl - not 200 response code: " + responseCode, mDownloadDBInfo, mNetworkStatus);
                return null;
            }

            is = con.getInputStream();
            StringBuilder stringBuilder = new StringBuilder();
            int totalLen = con.getContentLength();
            // A declared Content-Length above 1 MB (1048576 bytes) is rejected before reading; an
            // absent length gives -1 and passes this check.
            if (totalLen > 1048576/*1MB*/) {
                sendCdn2(-1, url, "22.05.100004", "errmsg = get real download url return size too big", con.getContentLength(), aFlagFinal, hc, responseCode, start);
                LogLocal.logDownloadLogic("getDownloadRealUrl - size too big, totalLen: " + totalLen, mDownloadDBInfo, mNetworkStatus);
                return null;
            }

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            stringBuilder.append(baos.toString());
            LogUtil.i(TAG, "二层 return: " + stringBuilder.toString());

            baos.close();

            // ByteArrayOutputStream.toString decodes the body with the platform default charset
            // before it is parsed as DownloadData. A JSON syntax error ends in the
            // JsonSyntaxException handler with code 202000.
            downloadData = JsonUtil.jsonStringToGenericObjectThrowsException(stringBuilder.toString(), DownloadData.class);
            // A parsed object counts only if info is non-empty. info becomes the media URL, and
            // its nid query parameter is kept with the server's idc for the retry request built in
            // doDownload.
            if (null != downloadData && !TextUtils.isEmpty(downloadData.getInfo())) {
                LogLocal.logDownloadLogic("getDownloadRealUrl - success", mDownloadDBInfo, mNetworkStatus);
                sendCdn2(0, url, "", con.getContentLength(), 1, hc, responseCode, start);
                mVideoUrl = downloadData.getInfo();
                Uri uri = Uri.parse(mVideoUrl);
                String nid = uri.getQueryParameter("nid");
                mDownloadDBInfo.setIdc(downloadData.getIdc());
                mDownloadDBInfo.setNid(nid);
            } else {
                sendCdn2(-1, url, "22.2000", "errmsg=downloadData is null or info is null", con.getContentLength(), aFlagFinal, hc, responseCode, start);
                LogLocal.logDownloadLogic("getDownloadRealUrl - downloadData is null or info is null", mDownloadDBInfo, mNetworkStatus);
                downloadData = null;
            }
        } catch (final ProtocolException e) {
            // ProtocolException is caught before IOException because it is a subclass of it.
            // JsonSyntaxException and other runtime failures fall to their own handlers. Each
            // handler reports through wrapperSendCdn2 and leaves downloadData null.
            wrapperSendCdn2(-1, url, "22.1000", "errmsg=" + e.getMessage(), con, aFlagFinal, hc, start);
        } catch (final IOException e) {
            wrapperSendCdn2(-1, url, "203000", "errmsg=" + e.getMessage(), con, aFlagFinal, hc, start);
        } catch (final JsonSyntaxException jsonSyntaxException) {
            wrapperSendCdn2(-1, url, "202000", "errmsg=" + jsonSyntaxException.getMessage(), con, aFlagFinal, hc, start);
        } catch (final Exception e) {
            wrapperSendCdn2(-1, url, "22.1000", "errmsg=" + e.getMessage(), con, aFlagFinal, hc, start);
        } finally {
            // Only the input stream is closed here; a close error is ignored because the result is
            // already decided.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
            }

        }
        return downloadData;
    }

    /**
     * Error-path reporter that accepts a null connection (content length -1) and always reports a
     * response code of 200. A failure while reporting is only logged, so it does not replace the
     * original outcome.
     */
    private void wrapperSendCdn2(int result, String path, String error, String errorMsg, HttpURLConnection con, int aFlagFinal, int hc, long start) {
        try {
            sendCdn2(result, path, error, errorMsg, con == null ? -1 : con.getContentLength(), aFlagFinal, hc, 200, start);
            LogLocal.logDownloadLogic("getDownloadRealUrl - errorCode: " + error + ", errorMsg: " + errorMsg, mDownloadDBInfo, mNetworkStatus);
        } catch (Exception e1) {
            LogUtil.e(TAG, e1.toString());
        }
    }

    /**
     * Stage-1 report (sid=2) for the first-layer request. du is the time elapsed since startTime,
     * and the user agent is added only when hc is 682.
     */
    private void sendCdn1(int result, String path, String error, String errorCode, String errorMsg, int aNetwork, int hc, long startTime) {

        StringBuffer ext = new StringBuffer();
        long downloadTime = System.currentTimeMillis() - startTime;
        ext.append("tid=").append(mTraceId)
                .append("&sid=2")
                .append("&uuid=").append(AppBaseInfoUtil.getUUId())
                .append("&hc=").append(hc)
                .append("&du=").append(downloadTime);
        if (hc == 682) {
            ext.append("&ua=").append(AppBaseInfoUtil.getUA());
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.append("&errorMsg=").append(errorMsg);
        }
        ext.append("&foreground=").append(AppBaseInfoUtil.isRunningForeground());

        // The definition here comes from the user's resolution preference (default 1), not from
        // the task record as in the later stages.
        int definition = PreferencesUtil.getInt("me_setting_download_resolution", 1);
        mQsEvent.sendDownloadData(1, result, error, aNetwork, path, 0, errorCode, ext.toString(), -1L, definition, false);
    }

    /**
     * Overload that sends an empty error message.
     */
    private void sendCdn2(int result, String path, String error, int aFileLenght, int aFlagFinal, int hc, int responseCode, long start) {
        sendCdn2(result, path, error, "", aFileLenght, aFlagFinal, hc, responseCode, start);
    }

    /**
     * Stage-2 report (sid=4) for the resolve request. Here the ext hc is the HTTP response code,
     * while the hc argument goes into the event's own field.
     */
    private void sendCdn2(int result, String path, String error, String errorMsg, int aFileLenght, int aFlagFinal, int hc, int responseCode, long start) {
        StringBuffer ext = new StringBuffer();
        long downloadTime = System.currentTimeMillis() - start;
        ext.append("tid=").append(mTraceId)
                .append("&sid=4")
                .append("&uuid=").append(AppBaseInfoUtil.getUUId())
                .append("&hc=").append(responseCode)
                .append("&du=").append(downloadTime);
        if (responseCode == 682) {
            ext.append("&ua=").append(AppBaseInfoUtil.getUA());
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.append("&errorMsg=").append(errorMsg);
        }
        ext.append("&foreground=").append(AppBaseInfoUtil.isRunningForeground());
        mQsEvent.sendDownloadData(2, result, error, aFlagFinal, path, hc, "", ext.toString(), aFileLenght, mDownloadDBInfo.getDefinition(), false);
    }

    /**
     * Sends at most one stage-3 report per doDownload pass, because doDownload clears
     * hasReportCDN3 and the first call here sets it. The read loop calls this for every buffer,
     * and only the first call reaches _sendCdn3.
     */
    private void sendCdn3(int result, String url, String error, String errorMsg, long downloadSpeed, int aFlagFinal, int responseCode, boolean isBufferStart, int hc, long startTime) {
        if (!hasReportCDN3) {
            hasReportCDN3 = true;
            LogUtil.i(TAG, "[sendCdn3]error: " + error + ", errormsg: " + errorMsg);
            _sendCdn3(result, url, error, errorMsg, downloadSpeed, aFlagFinal, responseCode, isBufferStart, hc, startTime);
        }
    }

    private void _sendCdn3(int result, String url, String error, String errorMsg, long downloadSpeed, int aFlagFinal, int responseCode, boolean isBufferStart, int hc, long startTime) {
        StringBuffer ext = new StringBuffer();
        long downloadTime = System.currentTimeMillis() - startTime;
        ext.append("tid=").append(mTraceId)
                .append("&sid=5")
                .append("&uuid=").append(AppBaseInfoUtil.getUUId())
                .append("&hc=").append(hc)
                .append("&du=").append(downloadTime);
        if (!TextUtils.isEmpty(errorMsg)) {
            // A message starting with &ft= is appended as raw query parameters; any other text is
            // wrapped as errorMsg=, so callers may pass either form.
            if (errorMsg.indexOf("&ft=") == 0) {
                ext.append(errorMsg);
            } else {
                ext.append("&errorMsg=").append(errorMsg);
            }
        }
        ext.append("&foreground=").append(AppBaseInfoUtil.isRunningForeground());
        mQsEvent.sendDownloadData(3, result, error, aFlagFinal, url, responseCode, "", ext.toString(), downloadSpeed, mDownloadDBInfo.getDefinition(), isBufferStart);
    }

    /**
     * Same payload as _sendCdn3, but sent through sendDownloadingData and not gated by
     * hasReportCDN3. It is used for failures after the first chunk and for MD5 mismatches.
     */
    private void sendDownloadingCdn(int result, String url, String error, String errorMsg, long downloadSpeed, int aFlagFinal, int responseCode, boolean isBufferStart, int hc, long startTime) {
        StringBuffer ext = new StringBuffer();
        long downloadTime = System.currentTimeMillis() - startTime;
        ext.append("tid=").append(mTraceId)
                .append("&sid=5")
                .append("&uuid=").append(AppBaseInfoUtil.getUUId())
                .append("&hc=").append(hc)
                .append("&du=").append(downloadTime);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.indexOf("&ft=") == 0) {
                ext.append(errorMsg);
            } else {
                ext.append("&errorMsg=").append(errorMsg);
            }
        }
        ext.append("&foreground=").append(AppBaseInfoUtil.isRunningForeground());
        mQsEvent.sendDownloadingData(3, result, error, aFlagFinal, url, responseCode, "", ext.toString(), downloadSpeed, mDownloadDBInfo.getDefinition(), isBufferStart);
    }

    /**
     * Sets DELETE, which ends the read loop at its status check, and also interrupts the worker
     * thread. The file and the byte counts are left as they are, unlike in deleteOfflineCache.
     */
    public void delete() {
        LogLocal.logDownloadLogic("delete task start, videoID: " + mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        mDownloadDBInfo.setStatus(DELETE);
        if (null != mDownloadThread && mDownloadThread.isAlive()) {
            try {
                mDownloadThread.interrupt();
            } catch (Exception e) {
            }

        }
        LogUtil.i(TAG, "delete task end ");
    }


    /**
     * Stops the worker the same way as delete, then removes the local file on a separate thread
     * and reports onRemove to the listener passed in, not to mDownloadListener.
     */
    public void deleteOfflineCache(final IDownloaderMessageListener aListener) {
        LogLocal.logDownloadLogic("delete offline cache start, videoID: " + mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        mDownloadDBInfo.setStatus(DELETE);
        if (null != mDownloadThread && mDownloadThread.isAlive()) {
            try {
                mDownloadThread.interrupt();
            } catch (Exception e) {
            }

        }

        // In either media-type branch the file at the record's path is deleted if it exists.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mDownloadDBInfo.getMediaType() != null) { // mp4删除直接删除视频文件
                    File file = new File(mDownloadDBInfo.getFilePath());
                    if (file.exists()) {
                        LogLocal.logDownloadLogic("media type not null, deleted mp4 offline, videoID: " + mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
                        file.delete();
                    }
                } else {
                    File file = new File(mDownloadDBInfo.getFilePath());
                    if (file.exists()) {
                        LogLocal.logDownloadLogic("media type is null, deleted mp4 offline, videoID: " + mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
                        file.delete();
                    }
                }

                // After deletion the record is reset to zero progress and BLOCK, so a later
                // startTask downloads from byte 0.
                mDownloadDBInfo.setCompleteSize(0L);
                mDownloadDBInfo.setStatus(BLOCK);

                if (aListener != null) {
                    aListener.onRemove(getTaskID(), mDownloadDBInfo);
                }
            }
        });
        thread.setName("DownloadSDK");
        thread.start();
        LogLocal.logDownloadLogic("Task is already deleted offline, videoID: " + mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        LogUtil.i(TAG, "delete offline cache end ");
    }

    /**
     * block, pause, failed and complete are thin wrappers over updateTo, so the status and the
     * listener callback change together.
     */
    public void block() {
        updateTo(BLOCK);
    }

    public void pause() {
        updateTo(PAUSE);
    }

    public void failed() {
        updateTo(FAILED);
    }

    public void complete() {
        updateTo(COMPLETE);
    }

    /**
     * True only for DOWNLOADING; BLOCK and PAUSE count as not downloading.
     */
    public boolean isDownloading() {
        return (mDownloadDBInfo.getStatus() == DOWNLOADING);
    }

    /**
     * Stores the status and notifies the listener. COMPLETE calls onDownloadFinish; FAILED calls
     * onDownloadError with code 7; FAILED_NO_NET calls onDownloadSlow with "2"; DOWNLOADING, BLOCK
     * and PAUSE call onDownloadProgress; FILESYS_ERR sends error code 4 and FREE_NOT_ALLOW error
     * code 9. DELETE only sets the status.
     */
    protected void updateTo(int aStatus) {
        String status = "";
        if (DOWNLOADING == aStatus) {
            status = "DOWNLOADING";
        } else if (BLOCK == aStatus) {
            status = "BLOCK";
        } else if (PAUSE == aStatus) {
            status = "PAUSE";
        } else if (COMPLETE == aStatus) {
            status = "COMPLETE";
        } else if (FAILED == aStatus) {
            status = "FAILED";
        } else if (FAILED_NO_NET == aStatus) {
            status = "FAILED_NO_NET";
        } else if (DELETE == aStatus) {
            status = "DELETE";
        } else if (FILESYS_ERR == aStatus) {
            status = "FILESYS_ERR";
        } else if (FREE_NOT_ALLOW == aStatus) {
            status = "FREE_NOT_ALLOW";
        }
        LogLocal.logDownloadLogic("update to status: " + status, mDownloadDBInfo, mNetworkStatus);

        mDownloadDBInfo.setStatus(aStatus);
        if (null != mDownloadListener) {
            if (COMPLETE == aStatus) {
                mDownloadListener.onDownloadFinish(mTaskID, mDownloadDBInfo);
            } else if (FAILED == aStatus) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 7);
            } else if (FAILED_NO_NET == aStatus) {
                mDownloadListener.onDownloadSlow(mTaskID, mDownloadDBInfo, "2");
            } else if (DOWNLOADING == aStatus
                    || BLOCK == aStatus
                    || PAUSE == aStatus) {
                mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
            } else if (FILESYS_ERR == aStatus) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
            } else if (FREE_NOT_ALLOW == aStatus) {
                // FREE_NOT_ALLOW is not kept as a status: it is stored as BLOCK before the
                // callback, so the listener and later checks see a blocked task.
                mDownloadDBInfo.setStatus(BLOCK);
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 9);
            }
        }
    }

    /**
     * Writes the full stack trace to a string so downloadFile can search the whole cause chain for
     * disk errors; null gives an empty string.
     */
    @NonNull
    private String printStackTrace(Throwable throwable) {
        String msg = "";
        if (throwable != null) {
            StringWriter out = new StringWriter();
            PrintWriter writer = new PrintWriter(out);
            throwable.printStackTrace(writer);
            msg = out.toString();
        }
        return msg;
    }

    /**
     * Worker thread that resolves mURL into a media URL and streams it. The RET_ codes below are
     * the internal results of downloadFile, which startDownload turns into status updates.
     */
    private final class InnerDownloadThread extends Thread {
        /**
         * Failure results are negative. startDownload maps -2 to FILESYS_ERR, -1 and -6 to FAILED,
         * -3 to a retry or FAILED_NO_NET, -7 to FREE_NOT_ALLOW, and leaves -5 as it is.
         */
        private static final int RET_F_FILESYS_ERR = -2;
        private static final int RET_F_FILE_ERR = -1;
        private static final int RET_SUCCESS = 1;
        private static final int RET_F_NET_ERR = -3;
        private static final int RET_F_MISSION_PAUSED = -5;
        private static final int RET_F_NET_ERR_NO_NET = -4;
        private static final int RET_F_HLS_TASK_FAILED = -6;
        private static final int RET_F_FREE_NOT_ALLOWED = -7;
        private String mURL;
        /**
         * volatile because startDownload, running on another thread, sets it to make this worker's
         * read loop stop.
         */
        private volatile boolean mStopped = false;

        public void setStopped(boolean aStopped) {
            mStopped = aStopped;
        }

        public InnerDownloadThread(String aUrl) {
            mURL = aUrl;
        }

        /**
         * If another thread holds the lock, this worker blocks the task and exits without touching
         * the network. Otherwise it clears the retry marker and runs a first pass with no retry
         * flags.
         */
        @Override
        public void run() {
            // 已被其他线程加锁时堵塞当前任务
            if (Downloader.this.isLock()) {
                Downloader.this.block();
                LogLocal.logDownloadLogic("lock is locked by other thread, ending download thread", mDownloadDBInfo, mNetworkStatus);
                return;
            }
            isDownloadingRetry = false;
            doDownload(false, 0);
        }

        /**
         * Builds the media GET with a Range header starting at the completed byte count, so a
         * resumed download asks only for the remainder. Accept-Encoding identity asks for the body
         * without compression, so Content-Length counts the raw bytes that get written.
         */
        private HttpURLConnection initConnection(String url) throws IOException {
            HttpURLConnection con = null;
            try {
                con = new HttpDnsConnection(new URL(url));
            } catch (HttpDnsException e) {
                e.printStackTrace();
            }
            con.setConnectTimeout(TIME_OUT);
            con.setReadTimeout(TIME_OUT);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
                            + "application/x-shockwave-flash, application/xaml+xml, "
                            + "application/vnd.ms-xpsdocument, application/x-ms-xbap, "
                            + "application/x-ms-application, application/vnd.ms-excel, "
                            + "application/vnd.ms-powerpoint, application/msword, */*"
            );
            con.setRequestProperty("Accept-Language", "zh-CN");
            // The Referer is the resolved mVideoUrl, which exists only after getDownloadRealUrl
            // has succeeded.
            con.setRequestProperty("Referer", mVideoUrl);
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());
            // 断点续传, 从已完成位置开始请求
            con.setRequestProperty("Range", "bytes=" + mDownloadDBInfo.getCompleteSize() + "-");
            return con;
        }

        /**
         * One resolve-and-stream pass under the lock. isReport marks the single retry started by
         * startDownload, and aFlagFinal is 1 in that call. The early failures below unlock before
         * calling failed().
         */
        private void doDownload(boolean isReport, int aFlagFinal) {
            LogLocal.logDownloadLogic("[download thread]doDownload - retry: " + isReport + ", count: " + aFlagFinal, mDownloadDBInfo, mNetworkStatus);
            Downloader.this.lock();
            mDownloadDBInfo.setSpeed(0);
            hasReportCDN3 = false;
            // status is the resume kind sent in reports: 3 when a stream was already opened
            // earlier in this run (the retry), 2 when the task was FAILED or PAUSE, otherwise 0.
            int status = 0;
            if (isDownloadingRetry) {
                status = 3;
            } else if (mDownloadDBInfo.getStatus() == FAILED || mDownloadDBInfo.getStatus() == PAUSE) {
                status = 2;
            }
            // An empty path (first-layer failure or empty downloadUrl) fails the task at once, and
            // so does a missing or empty domain list.
            if (TextUtils.isEmpty(mURL)) {
                Downloader.this.unlock();
                Downloader.this.failed();
                LogLocal.logDownloadLogic("no url found, failed", mDownloadDBInfo, mNetworkStatus);
                return;
            }
            List<String> domains = mDownloadDBInfo.getDomains();
            if (domains == null || domains.isEmpty()) {
                Downloader.this.unlock();
                Downloader.this.failed();
                LogLocal.logDownloadLogic("no domains found, failed", mDownloadDBInfo, mNetworkStatus);
                return;
            }
            DownloadData data = null;
            // maxIndex is the smaller of 4 and the last index, so three domains give 2 and eight
            // give 4; domains are tried in order until one resolves.
            int maxIndex = MAX_RETRY_DOMAIN_INDEX    >  domains.size() - 1 ? domains.size() - 1 : MAX_RETRY_DOMAIN_INDEX;
            for (int i = 0; i <= maxIndex; i++) {
                String domain = domains.get(i);
                String url = domain + mURL;
                LogLocal.logDownloadLogic("try with domain: " + domain, mDownloadDBInfo, mNetworkStatus);
                // On the retry pass the previous nid and idc are added with retime=1, appended
                // with a leading &.
                if (isReport && aFlagFinal <= 1) {
                    url +=  String.format("&retime=1&renid=%s&reidc=%s", mDownloadDBInfo.getNid(), mDownloadDBInfo.getIdc());
                    LogLocal.logStream("retrying with url: " + url);
                }
                // lastDomain is 1 only for the final attempt and is passed to the stage-2 reports
                // as the final flag.
                int lastDomain = i < maxIndex ? 0 : 1;
                int cdnResult;
                // Result code 0 replaces the URL with the signed one; any other code sends the
                // unsigned URL with chk=0 appended. cdnAuth.clear runs in finally even if getCode
                // or getURL throws.
                CdnAuthLib.CDNAuthResult cdnAuth = CdnAuthLib.getCDNAuthURL(context, url);
                try {
                    cdnResult = cdnAuth.getCode();
                    if (cdnResult == 0) {
                        url = cdnAuth.getURL();
                    } else {
                        url = url.concat("&chk=0");
                    }
                } finally {
                    LogUtil.i(TAG, "=== CDN Auth ===");
                    LogUtil.i(TAG, "RESULT CODE: " + cdnAuth.getCode());
                    LogUtil.i(TAG, "RESULT URL: " + cdnAuth.getURL());
                    LogUtil.i(TAG, "FINALLY URL: " + url);
                    LogUtil.i(TAG, "================");
                    cdnAuth.clear();
                }

                // A null result moves on to the next domain; the first success stops the loop.
                data = getDownloadRealUrl(url, lastDomain, status);
                if (data == null) {
                    continue;
                }
                LogLocal.logDownloadLogic("get real url success", mDownloadDBInfo, mNetworkStatus);
                break ;
            }

            // If every domain fails, the task ends FAILED in this pass, and no retry pass follows.
            if (data == null || TextUtils.isEmpty(data.getInfo())) {
                Downloader.this.unlock();
                Downloader.this.failed();
                LogLocal.logDownloadLogic("get real url failed", mDownloadDBInfo, mNetworkStatus);
                return;
            }

            LogUtil.i(TAG, "start download after get real download url");
            startDownload(isReport, status);

        }

        /**
         * Runs the transfer, releases the lock, then maps the result. On success the stored status
         * picks the callback, and a completed byte count overrides it to COMPLETE. A network error
         * gets one retry through doDownload(true, 1) when a connection exists.
         */
        private void startDownload(boolean isReport, int status) {
            int ret = downloadFile(isReport ? 1 : 0, status);
            // Unlocking before any doDownload retry below lets the retry take the lock again from
            // scratch.
            Downloader.this.unlock();
            LogUtil.i(TAG, "unlock mDownloader ret= " + ret);
            if (RET_SUCCESS == ret) {
                // For example, 5000 of 5000 bytes turns any stored status into COMPLETE, while
                // 4000 of 5000 with status DOWNLOADING (a stopped worker) makes no callback.
                int statusLocal = (mDownloadDBInfo.getStatus() == null ? FAILED : mDownloadDBInfo.getStatus());

                long completeSize = mDownloadDBInfo.getCompleteSize() == null ? 0 : mDownloadDBInfo.getCompleteSize();
                long totalSize = mDownloadDBInfo.getTotalSize() == null ? 0 : mDownloadDBInfo.getTotalSize();
                if ((completeSize > 0) && (totalSize > 0)) {
                    if (completeSize >= totalSize) {
                        statusLocal = COMPLETE;
                    }
                }

                switch (statusLocal) {
                    case DOWNLOADING: {
                        //do nothing
                    }
                    break;
                    case BLOCK: {
                        Downloader.this.block();
                    }
                    break;
                    case PAUSE: {
                        Downloader.this.pause();
                    }
                    break;
                    case FAILED: {
                        Downloader.this.failed();
                    }
                    break;
                    case COMPLETE: {
                        // The heartbeat is stopped with the final speed before complete() sends
                        // the finish callback.
                        if (bufferHeartbeat != null) {
                            bufferHeartbeat.stop("spd=" + mDownloadDBInfo.getSpeed() + "&spdl=0");
                        }
                        Downloader.this.complete();
                        LogLocal.logDownloadLogic("mission completed", mDownloadDBInfo, mNetworkStatus);
                    }
                    break;
                    default:
                        break;
                }
                LogLocal.logDownloadLogic("success, new status mReporter", mDownloadDBInfo, mNetworkStatus);
            } else {
                switch (ret) {
                    case RET_F_MISSION_PAUSED:
                        LogLocal.logDownloadLogic("failed, already been paused", mDownloadDBInfo, mNetworkStatus);
                        break;
                    case RET_F_FILESYS_ERR: {
                        Downloader.this.updateTo(FILESYS_ERR);
                        LogLocal.logDownloadLogic("failed, file system error", mDownloadDBInfo, mNetworkStatus);
                    }
                    break;
                    case RET_F_FILE_ERR: {
                        Downloader.this.failed();
                        LogLocal.logDownloadLogic("failed, file error", mDownloadDBInfo, mNetworkStatus);
                    }
                    break;
                    case RET_F_NET_ERR: {
                        // Without connectivity the task moves to FAILED_NO_NET, which
                        // setNetworkStatus can later resume. With connectivity, the first failure
                        // retries once, and a failed retry ends in FAILED.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            Downloader.this.updateTo(FAILED_NO_NET);
                            LogLocal.logDownloadLogic("failed, net error", mDownloadDBInfo, mNetworkStatus);
                        } else {
                            if (isReport) {
                                Downloader.this.failed();
                                LogLocal.logDownloadLogic("failed, retry failed", mDownloadDBInfo, mNetworkStatus);
                            } else {
                                doDownload(true, 1);
                            }
                        }
                    }
                    break;
                    case RET_F_HLS_TASK_FAILED: {
                        Downloader.this.updateTo(FAILED);
                        LogLocal.logDownloadLogic("failed, hls task create failed", mDownloadDBInfo, mNetworkStatus);
                    }
                    break;
                    case RET_F_FREE_NOT_ALLOWED:
                        Downloader.this.updateTo(FREE_NOT_ALLOW);
                        LogLocal.logDownloadLogic("free not allow", mDownloadDBInfo, mNetworkStatus);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Streams mVideoUrl into the task file from the completed offset and returns a RET_ code.
         * Before writing, it checks the file, the response code, the byte counts and the free
         * space. It then reads until the status changes, the network is disallowed, the stop flag
         * is set, totalSize is reached, or the stream ends.
         */
        private int downloadFile(int isReport, int status) {
            Long completeSize = mDownloadDBInfo.getCompleteSize();
            // When both counts are positive and the completed count is at least the total, it
            // returns success with no request, and startDownload then reports COMPLETE.
            if (completeSize > 0 && mDownloadDBInfo.getTotalSize() > 0 && completeSize >= mDownloadDBInfo.getTotalSize()) {
                LogLocal.logDownloadLogic("video already downloaded, return ", mDownloadDBInfo, mNetworkStatus);
                return RET_SUCCESS;
            }
            int ret;
            HttpURLConnection con = null;
            InputStream is = null;

            String url = mVideoUrl;
            LogLocal.logDownloadLogic("url: " + url, mDownloadDBInfo, mNetworkStatus);
            long start = System.currentTimeMillis();
            // A checkFile failure is reported as 340001 and its code returned as it is, so
            // startDownload sees RET_F_FILE_ERR or RET_F_FILESYS_ERR.
            ret = checkFile();
            if (RET_SUCCESS != ret) {
                sendCdn3(-1, url, "340001", "&ft=mp4", -1, isReport, status, false, 200, start);
                return ret;
            }
            long totalLen = 0;

            LogLocal.HttpLog log = new LogLocal.HttpLog();

            try {
                con = initConnection(url);

                int responseCode = con.getResponseCode();
                ((HttpDnsConnection) con).logReport();

                // Index 0 is skipped because HttpURLConnection gives a null key for the status
                // line. The scan stops at the first null key or at the "Content-Length" key, in
                // any case, as HTTP header names are. If the header is absent, totalLen stays 0.
                for (int i = 1; ; i++) {
                    String headerFieldKey = con.getHeaderFieldKey(i);
                    if (headerFieldKey != null && headerFieldKey.equalsIgnoreCase("Content-Length")) {
                        totalLen = Long.parseLong(con.getHeaderField(headerFieldKey));
                        break;
                    }
                    if (headerFieldKey == null) {
                        break;
                    }
                }

                // The file size is recorded as remaining bytes plus bytes already held: a
                // Content-Length of 9000 after 1000 completed bytes gives "10000". This uses the
                // headers of the first response, before any redirect is followed.
                mDownloadDBInfo.setFileSize(String.format("%s", totalLen + mDownloadDBInfo.getCompleteSize()));
                // compatMsg reports 0 as Total and carries the requested range start and the
                // Content-Length; it is attached to the 301-prefixed redirect and response-code
                // errors.
                String compatMsg = String.format("Total=%d&Range_bytes=%d-&ContentLength=%d", 0, mDownloadDBInfo.getCompleteSize(), totalLen);
                // 跟随重定向
                while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    String location = con.getHeaderField("Location");
                    LogUtil.i(TAG, "return 302,redirect url is: " + location);
                    // A 301/302 without Location is a network error. Redirect targets reuse
                    // initConnection, so the Range header and Referer are sent again on each hop.
                    if (location == null) {
                        sendCdn3(-1, url, "301" + String.valueOf(responseCode), compatMsg + "&ft=mp4", totalLen, isReport, status, false, responseCode, start);
                        LogLocal.logDownloadLogic("getting length, got 302 with invalid location", mDownloadDBInfo, mNetworkStatus);
                        return RET_F_NET_ERR;
                    }
                    con = initConnection(location);
                    responseCode = con.getResponseCode();
                    ((HttpDnsConnection) con).logReport();
                }

                LogUtil.i(TAG, "completeSize: " + mDownloadDBInfo.getCompleteSize());
                // The HttpLog fields record the requested range, the returned Content-Range, the
                // length and the final code for the stream log lines below.
                log.reqRange = mDownloadDBInfo.getCompleteSize() + "-";
                log.rspRange = con.getHeaderField("Content-Range") == null ? "" : con.getHeaderField("Content-Range");
                log.contentLength = "" + totalLen;
                log.rspCode = "" + responseCode;
                // 只接受 200 和 206
                if (!(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)) {
                    sendCdn3(-1, url, "301" + String.valueOf(responseCode), compatMsg + "&ft=mp4", totalLen, isReport, status, false, responseCode, start);
                    LogLocal.logDownloadLogic("getting length, got illegal response code: " + responseCode, mDownloadDBInfo, mNetworkStatus);
                    return RET_F_NET_ERR;
                }

                // A stored total under 50 KB (51200 bytes) means no usable total yet. A response
                // of at least 50 KB then becomes the total and progress restarts at 0, while a
                // smaller response fails with 305001. With a known total, completeSize plus
                // Content-Length must equal it: a total of 10000000 with 4000000 done needs a
                // length of 6000000.
                long totalSize = mDownloadDBInfo.getTotalSize();
                if (totalSize < 50 * 1024) {
                    if (totalLen < 50 * 1024) {
                        sendCdn3(-1, url, "305001", "&ft=mp4", totalLen, isReport, status, false, responseCode, start);
                        LogLocal.logDownloadStream("responseMsg: " + con.getHeaderFields().toString(), log, mDownloadDBInfo, mNetworkStatus);
                        LogLocal.logDownloadStream("Content-Length too small: " + totalLen, log, mDownloadDBInfo, mNetworkStatus);
                        return RET_F_NET_ERR;
                    } else {
                        mDownloadDBInfo.setCompleteSize(0L);
                        mDownloadDBInfo.setTotalSize(totalLen);
                        totalSize = totalLen;
                    }
                } else {
                    // A mismatch clears both counts and returns a network error. The retry pass
                    // then sees a total of 0, takes the under-50 KB branch, and adopts its
                    // response length as the new total.
                    if (mDownloadDBInfo.getTotalSize() != mDownloadDBInfo.getCompleteSize() + totalLen) {/*否则，返回，等待下次下载*/
                        sendCdn3(-1, url, "305002", "&ft=mp4", totalLen, isReport, status, false, responseCode, start);
                        LogLocal.logDownloadStream("invalid file length, stop"
                                + ", totalSize: " + mDownloadDBInfo.getTotalSize()
                                + ", CompleteSize: " + mDownloadDBInfo.getCompleteSize()
                                + ", contentLength: " + totalLen
                                , log, mDownloadDBInfo, mNetworkStatus);
                        try {
                            mDownloadDBInfo.setCompleteSize(0L);
                            mDownloadDBInfo.setTotalSize(0L);
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return RET_F_NET_ERR;
                    }
                }
                // checkStorage runs after the total is settled, so the space needed uses the
                // current totalSize and completeSize.
                if (!checkStorage()) {
                    sendCdn3(-1, url, "340002", "&ft=mp4", -1, isReport, status, false, 200, start);
                    return RET_F_FILESYS_ERR;
                }
                RandomAccessFile raf = null;
                try {
                    // A path ending in /hls is refused with RET_F_FILE_ERR and is not opened.
                    if (mDownloadDBInfo.getFilePath().endsWith("/hls")) {//m3u8
                        sendCdn3(0, url, "340005", "&ft=mp4", -1, 1, status, false, 200, start);
                        return RET_F_FILE_ERR;
                    }
                    raf = new RandomAccessFile(new File(mDownloadDBInfo.getFilePath()), "rw");
                } catch (FileNotFoundException e) {
                    sendCdn3(0, url, "340001", "&ft=mp4", -1, 1, status, false, 200, start);
                    if (null != mDownloadListener) {
                        // The lock is released before the listener hears about the missing file
                        // (code 5); the later unlock in startDownload then does nothing.
                        Downloader.this.unlock();
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 5);
                    }
                    LogLocal.logDownloadLogic("video file not found, switching to failed, filePath: " + mDownloadDBInfo.getFilePath() + "，fnfe：" + e.toString(), mDownloadDBInfo, mNetworkStatus);
                    return RET_F_FILE_ERR;
                }

                // A status change between the request and opening the file (pause, block, delete)
                // returns RET_F_MISSION_PAUSED, which startDownload only logs.
                if (mDownloadDBInfo.getStatus() != DOWNLOADING) {
                    sendCdn3(0, url, "340003", "&ft=mp4", -1, 1, status, false, 200, start);
                    if (null != raf) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                    LogLocal.logDownloadLogic("switching to pause after open local file, status: " + mDownloadDBInfo.getStatus(), mDownloadDBInfo, mNetworkStatus);
                    return RET_F_MISSION_PAUSED;
                }

                byte[] buffer = new byte[4096];
                int len = -1;
                boolean firstError = false;
                boolean flagNetError = false;
                boolean flagFreeNotAllow = false;

                // completeSize_Last is the byte count at the last speed sample; the bytes added
                // since then, over the elapsed milliseconds, give the speed.
                long completeSize_Last = 0, completeSize_Now = 0;

                try {
                    // Writes start at the stored completed byte count.
                    completeSize_Last = completeSize = mDownloadDBInfo.getCompleteSize();
                    LogLocal.logDownloadLogic("begin seek file to " + completeSize, mDownloadDBInfo, mNetworkStatus);
                    raf.seek(completeSize);
                    LogLocal.logDownloadLogic("begin read stream from connection", mDownloadDBInfo, mNetworkStatus);
                    // Right before bytes start flowing, the status is set to DOWNLOADING again,
                    // the speed is reset, and a progress callback is sent.
                    mDownloadDBInfo.setStatus(DOWNLOADING);
                    mDownloadDBInfo.setSpeed(0);

                    if (null != mDownloadListener) {
                        mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                    }

                    is = con.getInputStream();
                    long mukowaruRefreshTime = System.currentTimeMillis();
                    // The heartbeat reads the live byte count through ImgoDownloadProvider and is
                    // started before the read loop.
                    bufferHeartbeat = new BufferHeartbeat(context, url, false, 6,
                            Constants.YF_OPEN, mDownloadDBInfo.getDefinition(), null,
                            new ImgoDownloadProvider(), "");
                    bufferHeartbeat.play();
                    // From here on, a later doDownload pass in this thread reports status 3.
                    isDownloadingRetry = true;
                    LogLocal.logDownloadStream("STREAM START: " + DateUtil.getTimeSFM(System.currentTimeMillis()), log, mDownloadDBInfo, mNetworkStatus);
                    // Each iteration checks, in order: network permission, stop flag, task status,
                    // reaching totalSize, then a blocking read of up to 4096 bytes. Only the
                    // reaching-total exit sets COMPLETE here; the other exits leave the status to
                    // the code after the loop.
                    while (true) {
                        int _nwStatus = Downloader.this.isNetworkAllowed();
                        if (_nwStatus < 0) {
                            if (-1 == _nwStatus) {
                                flagNetError = true;
                                LogLocal.logDownloadLogic("download break - network not allowed", mDownloadDBInfo, mNetworkStatus);
                            } else if (-2 == _nwStatus) {
                                flagFreeNotAllow = true;
                                LogLocal.logDownloadLogic("download break - free not allowed", mDownloadDBInfo, mNetworkStatus);
                            }
                            break;
                        }
                        if (mStopped) {
                            LogLocal.logDownloadLogic("download break - thread stoped", mDownloadDBInfo, mNetworkStatus);
                            break;
                        }

                        if(mDownloadDBInfo.getStatus() != DOWNLOADING){
                            LogLocal.logDownloadLogic("download break - mission changed", mDownloadDBInfo, mNetworkStatus);
                            break;
                        }

                        if (completeSize >= totalSize) {
                            LogLocal.logDownloadLogic("download break - already completed", mDownloadDBInfo, mNetworkStatus);
                            mDownloadDBInfo.setStatus(COMPLETE);
                            break;
                        }

                        if ((len = is.read(buffer)) == -1) {
                            LogLocal.logDownloadLogic("download break - no more input stream", mDownloadDBInfo, mNetworkStatus);
                            break;
                        }

                        // Called for every buffer, but it sends only for the first, because
                        // sendCdn3 sets hasReportCDN3.
                        Downloader.this.sendCdn3(0, url, "", "&ft=mp4", totalLen, 1, status, false, 200, start);
                        raf.write(buffer, 0, len);

                        completeSize += len;

                        mDownloadDBInfo.setCompleteSize(completeSize);
                        // The stored count is clamped to totalSize, while the local completeSize
                        // keeps the raw sum, so the loop's >= check ends the loop.
                        if (mDownloadDBInfo.getCompleteSize() >= totalSize) {
                            mDownloadDBInfo.setCompleteSize(totalSize);
                        }

                        long mukowaruStartTime = System.currentTimeMillis();
                        // Speed is sampled at most once a second as bytes since the last sample
                        // divided by elapsed milliseconds, roughly KB/s: 2048000 bytes over 1000
                        // ms gives 2048. The listener gets progress only at these samples.
                        if (mukowaruStartTime - mukowaruRefreshTime >= 1 * 1000) {
                            completeSize_Now = completeSize - completeSize_Last;

                            int mukowara = 0;
                            mukowara = (int) ((float) completeSize_Now / (float) (mukowaruStartTime - mukowaruRefreshTime));
                            completeSize_Last = completeSize;

                            LogLocal.logDownloadLogic("mp4 downloading, taskID: " + mTaskID
                                    + ", videoID: " + mDownloadDBInfo.getVideoId()
                                    + ", " + mDownloadDBInfo.getCompleteSize()
                                    + "/" + mDownloadDBInfo.getTotalSize()
                                    + ", speed: " + (mukowara) + "KB/S", mDownloadDBInfo, mNetworkStatus);

                            mukowaruRefreshTime = System.currentTimeMillis();
                            mDownloadDBInfo.setSpeed(mukowara);

                            if (null != mDownloadListener) {
                                mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                            }
                        }
                    }
                    LogLocal.logDownloadStream("STREAM END: " + DateUtil.getTimeSFM(System.currentTimeMillis()), log, mDownloadDBInfo, mNetworkStatus);
                } catch (Exception e) {
                    LogLocal.logStream("error: " + e.getMessage());
                    String error;
                    // 99.2000 means the failure came after the first chunk was reported, and
                    // 33.2000 means before any chunk. The first is sent through sendDownloadingCdn
                    // plus the heartbeat's error, the second through the gated sendCdn3.
                    if (hasReportCDN3) {
                        error = "99.2000";
                    } else {
                        error = "33.2000";
                    }
                    if (!firstError) {
                        firstError = true;
                        String msg = printStackTrace(e);
                        // The stack trace text is searched for disk-full and write-failure
                        // messages, with plain or plus-joined spacing. A match sets FILESYS_ERR
                        // and notifies code 1 or 4, and the method returns RET_F_NET_ERR in both
                        // cases.
                        if(msg.contains("No+space+left+on+device") || msg.contains("No space left on device")){
                            mDownloadDBInfo.setStatus(FILESYS_ERR);
                            if(null != mDownloadListener){
                                Downloader.this.unlock();
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 1);
                            }
                        } else if (msg.contains("write+failed") || msg.contains("write failed")) {
                            mDownloadDBInfo.setStatus(FILESYS_ERR);
                            if (null != mDownloadListener) {
                                Downloader.this.unlock();
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                            }
                        }
                        if (hasReportCDN3) {
                            if (bufferHeartbeat != null) {
                                bufferHeartbeat.error(error, "spd=" + mDownloadDBInfo.getSpeed() + "&spdl=0");
                            }

                            Downloader.this.sendDownloadingCdn(1, url, error, "errmsg=" + e.getMessage() + "&ft=mp4", totalLen, isReport, status, false, 200, start);
                        } else {
                            Downloader.this.sendCdn3(-1, url, error, "errmsg=" + e.getMessage() + "&ft=mp4", totalLen, isReport, status, false, 200, start);
                        }
                        LogLocal.logDownloadLogic("download file error: " + (e.getMessage() == null ? msg : e.getMessage()), mDownloadDBInfo, mNetworkStatus);
                    }
                    ret = RET_F_NET_ERR;
                } finally {
                    // Cleanup sends a progress callback, then closes the stream, the file and the
                    // connection. Close errors are swallowed, so they do not change ret.
                    try {
                        if (null != mDownloadListener) {
                            mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                        }
                        long start_close = System.currentTimeMillis();
                        if (null != is) {
                            is.close();
                        }
                        LogUtil.i(TAG, "close time= " + (System.currentTimeMillis() - start_close) + "ms");
                        if (null != raf) {
                            raf.close();
                        }
                        if (null != con) {
                            con.disconnect();
                        }
                    } catch (Exception e) {
                    } finally {
                        LogLocal.logDownloadLogic("download file end", mDownloadDBInfo, mNetworkStatus);
                    }
                }
                // After cleanup the exits are checked in this order: a caught exception, offline,
                // mobile without permission, then PAUSE or BLOCK. Only when none applies is the
                // MD5 check queued and success returned. The heartbeat is cancelled only on the
                // first two.
                if (firstError) {
                    if (bufferHeartbeat != null) {
                        bufferHeartbeat.cancel();
                    }
                    return RET_F_NET_ERR;
                }
                if (flagNetError) {
                    if (bufferHeartbeat != null) {
                        bufferHeartbeat.cancel();
                    }
                    return RET_F_NET_ERR;
                }
                if (flagFreeNotAllow) {
                    LogLocal.logDownloadLogic("free not allow, break", mDownloadDBInfo, mNetworkStatus);
                    return RET_F_FREE_NOT_ALLOWED;
                }
                if ((mDownloadDBInfo.getStatus() == PAUSE)
                        || (mDownloadDBInfo.getStatus() == BLOCK)) {
                    LogUtil.i(TAG, "download pause");
                    ret = RET_F_MISSION_PAUSED;
                    return ret;
                }
                // Success here also covers a stream that ended early or a worker that was stopped;
                // startDownload decides from the byte counts whether the task is complete.
                verifyDownloadFileMD5(url, isReport, status, false, start);
                ret = RET_SUCCESS;
            } catch (IOException e) {
                e.printStackTrace();
                // IOExceptions from opening the connection, reading headers or following redirects
                // report 33.1000 and become a network error, which can trigger the single retry.
                Downloader.this.sendCdn3(-1, url, "33.1000", "errmsg=" + e.getMessage() + "&ft=mp4", totalLen, isReport, status, false, 200, start);
                LogLocal.logDownloadStream("invalid file length, stop " + e.getMessage(), log, mDownloadDBInfo, mNetworkStatus);
                ret = RET_F_NET_ERR;
            }
            return ret;
        }

        /**
         * Checks the finished file against the server MD5 on a new thread, only when an MD5 and a
         * path are known and completeSize has reached a positive totalSize. It returns at once;
         * the result arrives later as fileMD5Calc "1" or "0", followed by
         * onDownloadMD5CheckFinish.
         */
        private void verifyDownloadFileMD5(final String realUrl, final int isReport, final int status
                , final boolean isBufferStart, final long start) {
            if (mDownloadDBInfo != null) {
                final String fileMD5 = mDownloadDBInfo.getFileMD5();
                if (!TextUtils.isEmpty(fileMD5)) {
                    final String filePath = mDownloadDBInfo.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        Long completeSize = mDownloadDBInfo.getCompleteSize() == null ? 0 : mDownloadDBInfo.getCompleteSize();
                        if (completeSize > 0) {
                            Long totalSize = mDownloadDBInfo.getTotalSize() == null ? 0 : mDownloadDBInfo.getTotalSize();
                            if ((totalSize > 0) && (completeSize >= totalSize)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The check starts after a 2 s sleep; an interrupted
                                            // sleep is only logged, and the check still runs.
                                            Thread.sleep(2000L);
                                        } catch (Exception e) {
                                            LogUtil.e(TAG, e.toString());
                                        }
                                        LogUtil.i(TAG, "+++ Verify File MD5 +++");
                                        LogUtil.i(TAG, "MD5(" + fileMD5 + ")");
                                        long md5Start = SystemClock.uptimeMillis();
                                        String fileMD5Calc = MD5.getFileMD5(filePath);
                                        LogUtil.i(TAG, "MD5_RESULT(" + fileMD5Calc + ")");
                                        LogUtil.i(TAG, "TIME(ms): " + (SystemClock.uptimeMillis() - md5Start));
                                        LogUtil.i(TAG, "+++++++++++++++++++++++");
                                        // A mismatch is reported as 305004, with the old and new
                                        // values URL-encoded into ex; the finish callback fires in
                                        // both cases.
                                        if (TextUtils.equals(fileMD5, fileMD5Calc)) {
                                            LogLocal.logDownloadLogic("check MD5 success, fileMD5: " + fileMD5 + ", fileMD5Calc: " + fileMD5Calc, mDownloadDBInfo, mNetworkStatus);
                                            mDownloadDBInfo.setFileMD5Calc("1");
                                        } else {
                                            mDownloadDBInfo.setFileMD5Calc("0");
                                            LogLocal.logDownloadLogic("check MD5 failed, fileMD5: " + fileMD5 + ", fileMD5Calc: " + fileMD5Calc, mDownloadDBInfo, mNetworkStatus);
                                            String encodeMd5 = "";
                                            try {
                                                encodeMd5 = URLEncoder.encode("oldmd5=" + fileMD5 + "&newmd5=" + fileMD5Calc, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            Downloader.this.sendDownloadingCdn(1, realUrl, "305004", "&ft=mp4&ex=" + encodeMd5, -1, 0, status, false, 200, start);
                                        }
                                        if (mDownloadListener != null) {
                                            mDownloadListener.onDownloadMD5CheckFinish(mTaskID, mDownloadDBInfo);
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }
        }


        /**
         * Checks the target before any request: a non-empty path, a writable parent directory,
         * and, for media type null or 0, an existing or newly created file. Returns RET_SUCCESS,
         * RET_F_FILE_ERR or RET_F_FILESYS_ERR, notifying codes 6, 5 or 4 along the way.
         */
        private int checkFile() {
            int ret = RET_F_FILE_ERR;
            try {
                DownloadDirManager dm = DownloadDirManager.getInstance();
                String filePath = mDownloadDBInfo.getFilePath();
                LogLocal.logDownloadLogic("check file: " + filePath, mDownloadDBInfo, mNetworkStatus);

                if (TextUtils.isEmpty(filePath)) {
                    LogLocal.logDownloadLogic("empty file path", mDownloadDBInfo, mNetworkStatus);
                    return ret;
                }

                // The path is split at its last separator. A path without one makes lastIndexOf
                // return -1 and substring throw, and the catch turns that into RET_F_FILESYS_ERR.
                String filename = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));
                LogLocal.logDownloadLogic("filePath: " + filePath + ", dir: " + dir + ", filename: " + filename, mDownloadDBInfo, mNetworkStatus);
                if (dm.isDirectoryWritable(dir) == false) {
                    LogLocal.logDownloadLogic("file path can't write!, fileDir: " + dir, mDownloadDBInfo, mNetworkStatus);
                    if (null != mDownloadListener) {
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 6);
                    }
                    return ret;
                }
                boolean succ = false;
                // Other media types skip the file checks and count as success.
                if (mDownloadDBInfo.getMediaType() == null || mDownloadDBInfo.getMediaType().equals(0)) {
                    File f = new File(filePath);
                    if (!f.exists()) {
                        if (f.createNewFile()) {
                            succ = true;
                            // A newly created file with a non-zero stored count means the earlier
                            // file is gone. Progress resets to 0, the task is blocked with code 5,
                            // and RET_F_FILE_ERR is returned, so the next start begins from byte
                            // 0.
                            if (mDownloadDBInfo.getCompleteSize() != 0) {
                                LogUtil.e(TAG, "complete size: " + mDownloadDBInfo.getCompleteSize());
                                succ = false;
                                mDownloadDBInfo.setCompleteSize(0L);
                                mDownloadDBInfo.setStatus(BLOCK);
                                if (null != mDownloadListener) {
                                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 5);
                                }
                                LogLocal.logDownloadLogic("downloading file might been deleted, block and activate", mDownloadDBInfo, mNetworkStatus);
                                return ret;
                            }
                        } else {
                            if (null != mDownloadListener) {
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                            }
                            LogLocal.logDownloadLogic("create file failed, path: " + mDownloadDBInfo.getFilePath(), mDownloadDBInfo, mNetworkStatus);
                            return RET_F_FILESYS_ERR;
                        }
                    } else {
                        succ = true;
                    }
                } else {
                    succ = true;
                }
                if (succ) {
                    ret = RET_SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mDownloadListener) {
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                }
                LogLocal.logDownloadLogic("failed to create file: " + mDownloadDBInfo.getFilePath() + ", exception: " + e.getMessage(), mDownloadDBInfo, mNetworkStatus);
                ret = RET_F_FILESYS_ERR;
            }
            return ret;
        }

        /**
         * Requires the remaining bytes plus a 10 MB (10485760-byte) margin in the target
         * directory; a shortfall sets FILESYS_ERR with code 1.
         */
        private boolean checkStorage() {
            boolean ret = false;
            String filePath = mDownloadDBInfo.getFilePath();
            String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));
            LogLocal.logDownloadLogic("checkStorage: " + dir, mDownloadDBInfo, mNetworkStatus);
            long totalSize = mDownloadDBInfo.getTotalSize();
            DownloadDirManager dm = DownloadDirManager.getInstance();
            long dpAvailableSize = dm.getAvailableSize(dir);
            // For example, a 200 MB total with 50 MB done needs 150 MB plus 10 MB, 160 MB in all.
            long fileNeedSize = totalSize - mDownloadDBInfo.getCompleteSize();
            // 额外预留 10MB
            long actualNeedSize = fileNeedSize + 10485760;
            LogLocal.logDownloadLogic(String.format("file dir remains %s , file need %s", dpAvailableSize, actualNeedSize), mDownloadDBInfo, mNetworkStatus);
            if (dpAvailableSize < actualNeedSize) {
                LogLocal.logDownloadLogic("not enough space remained, remain: " + dpAvailableSize + ", needSize: " + actualNeedSize, mDownloadDBInfo, mNetworkStatus);
                mDownloadDBInfo.setStatus(FILESYS_ERR);
                if (null != mDownloadListener) {
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 1);
                }
            } else {
                ret = true;
            }
            return ret;
        }

        /**
         * Lets the heartbeat read the live completed byte count from the task record.
         */
        private final class ImgoDownloadProvider implements IDownloadProvider {
            @Override
            public long getDownloadedSize() {
                return mDownloadDBInfo.getCompleteSize();
            }

        }
    }

    /**
     * Returns 0 when downloading may go on, and -1 when there is no connection and mNetworkStatus
     * is 2. Returns -2 on a non-wifi connection when neither the non-wifi preference nor the
     * task's continue flag is set.
     */
    public int isNetworkAllowed() {
        int ret = 0;
        if (!NetworkUtil.isNetworkAvailable()) {
            // With no connection it returns -1 only once setNetworkStatus has recorded status 2;
            // otherwise it returns 0.
            if (2 == mNetworkStatus) {
                if (1 != mPrintLogStatus) {
                    LogLocal.logDownloadLogic("no network", mDownloadDBInfo, mNetworkStatus);
                    mPrintLogStatus = 1;
                }
                ret = -1;
            }
        } else if (NetworkUtil.isWifiActive()) {	//wifi
            if (2 != mPrintLogStatus) {
                LogLocal.logDownloadLogic("wifi on", mDownloadDBInfo, mNetworkStatus);
                mPrintLogStatus = 2;
            }
        } else {
            // 取用户偏好
            if (PreferencesUtil.getBoolean("me_setting_download_non_wifi", false)) {
                if (3 != mPrintLogStatus) {
                    LogLocal.logDownloadLogic("is download no wifi", mDownloadDBInfo, mNetworkStatus);
                    mPrintLogStatus = 3;
                }
            } else {
                // The task's own continue flag allows mobile data for this task even when the
                // global preference is off.
                if (mDownloadDBInfo.getClickContinueDownload()) {
                    if (5 != mPrintLogStatus) {
                        LogLocal.logDownloadLogic("in mobile network, user click continue download", mDownloadDBInfo, mNetworkStatus);
                        mPrintLogStatus = 5;
                    }
                } else {
                    // 流量, 流量未开通
                    ret = -2;
                    if (6 != mPrintLogStatus) {
                        LogLocal.logDownloadLogic("in mobile network, free traffic not ordered and user not click continue download", mDownloadDBInfo, mNetworkStatus);
                        mPrintLogStatus = 6;
                    }
                }
            }
        }
        return ret;
    }
}
