/*
 * Coordinates download and playback tasks through one process-wide singleton that keeps every task
 * as a Downloader in a single static list. Type 10 tasks are queued downloads, and at most
 * mMaxDownloadTaskNum of them may be active at once; type 11 tasks start at once for playback.
 * Most public methods return early until downloaderInitialize has stored a Context, and after that
 * they find tasks by the ids that genTaskID hands out. Type 10 tasks and restored tasks report
 * through the inner DownloadListener. It forwards each callback to the caller's listener for that
 * task id, and after a finish, a resume or error 5, 6 or 7 it calls startNextTask to fill the
 * freed slot.
 */
package com.cyvenor.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.network.NetworkManager;
import com.rallerel.imgo.network.OnNetworkChangedListener;
import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.download.Downloader;
import com.cyvenor.downloader.download.IDownloaderMessageListener;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.downloader.util.LogLocal;
import com.cyvenor.irouting.HttpdnsManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的实际执行逻辑
 *
 */
public class DownloadManager implements OnNetworkChangedListener {
    /**
     * Tag for LogUtil messages; the LogLocal calls carry no tag.
     */
    private static final String TAG = "DownloadSDK_1.1.25";

    /**
     * 播放网络环境的状态
     */
    public static int mNetworkStatus = 2; // 初始为无网络状态
    /**
     * 是否使用芒果HttpDns，由服务端配置决定
     */
    public static boolean mUseMGHttpDns = false;
    /**
     * 最大正在下载的任务数
     */
    public static int mMaxDownloadTaskNum = 1;

    /**
     * 当前下载的列表
     */
    private static CopyOnWriteArrayList<Downloader> downloaderList = new CopyOnWriteArrayList<Downloader>();
    /**
     * 游标号，每次调用增加
     */
    private static int g_nTaskID = 0;
    /**
     * sdk是否初始化
     */
    private static boolean mIsInitSDK = false;
    private static DownloadManager mDownloadManager;
    /**
     * Context 上下文
     */
    private Context mContext;

    /**
     * 以下载任务id 为key的用户自定义回调map
     */
    private HashMap<Integer,IDownloaderMessageListener> downloadListener = new HashMap<>();

    /**
     * Only logged in downloaderSetServerConfig; nothing in this class changes it from 0.
     */
    public static int mVideoDownloadType = 0;

    /**
     * Creates the single instance lazily; because the method is synchronized, two concurrent first
     * calls cannot build two managers and register two network listeners.
     */
    public static synchronized DownloadManager getInstance(){
        if(mDownloadManager == null){
            mDownloadManager = new DownloadManager();
        }
        return mDownloadManager;
    }

    /**
     * Registers with NetworkManager at construction, so network callbacks can arrive before
     * downloaderInitialize. downloaderPushEvent then ignores them, but LogLocal still records the
     * status.
     */
    private DownloadManager() {
        NetworkManager.getInstance().addOnNetworkChangeListener(this);
    }

    /**
     * Combines the shared counter with the task type so the type shows in the id. With the counter
     * at 2, a type 10 call yields 3 + 100000 = 100003, and a type 11 call right after yields 4 +
     * 110000 = 110004.
     */
    private static int genTaskID(int taskType) {
        g_nTaskID++;
        int nTaskID = g_nTaskID + taskType * 10000;
        return nTaskID;
    }

    /**
     * Expects a JSON object whose cdnModule member holds hlsconfig and useMGHttpDns. An empty
     * string returns at once; malformed JSON or a missing cdnModule throws JSONException, which
     * the outer catch prints.
     */
    public void downloaderSetServerConfig(String pServerInfo) {
        try {
            if (TextUtils.isEmpty(pServerInfo)) {
                LogLocal.logStream("server config is null");
                return;
            }
            LogLocal.logStream("set serverConfig: " + pServerInfo);
            JSONObject sc = new JSONObject(pServerInfo);
            if (sc == null) {
                LogLocal.logStream("sc is null");
                return;
            }
            JSONObject downloading = sc.getJSONObject("cdnModule");
            if (downloading == null) {
                LogLocal.logStream("cdnModule is null");
                return;
            }

            // Stays 1 when hlsconfig is absent or not an int, because the swallowed exception
            // leaves the initial value; the value is only logged.
            int hlsConfig = 1;
            try {
                hlsConfig = downloading.getInt("hlsconfig");
            } catch (Throwable e) {
            }

            // Both steps share one try block, so a missing useMGHttpDns keeps the previous flag
            // and also skips the HttpdnsManager initialization. mContext is null until
            // downloaderInitialize runs, so calling this first passes a null context.
            try {
                mUseMGHttpDns = (1 == downloading.getInt("useMGHttpDns"));
                //初始化httpdns
                boolean r = HttpdnsManager.getInstance().initHttpdns(mContext, false);
                LogLocal.logStream("mContext: " + mContext + ", r: " + r);
            } catch (Throwable e) {
            }

            LogLocal.logStream("hlsConfig: " + hlsConfig + ", mVideoDownloadType: " + mVideoDownloadType + ", mUseMGHttpDns: " + mUseMGHttpDns);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success or when already initialized, and -2 for a null context. The directory
     * manager and network status are set up before HttpdnsManager, and the flag is set only after
     * every step has run.
     */
    public int downloaderInitialize(Context context) {
        if (mIsInitSDK) {
            LogLocal.logStream("download sdk already init, return");
            return 0;
        }

        if (context == null) {
            LogLocal.logStream("downloader init failed, context is: " + context);
            return -2;
        }

        mContext = context;
        DownloadDirManager.getInstance().initialize(mContext);
        // 初始化时先赋值一次网络类型
        mNetworkStatus = NetworkManager.getCurrentNetworkType();
        LogLocal.setNetworkStatus(mNetworkStatus);
        //初始化httpdns
        boolean r = HttpdnsManager.getInstance().initHttpdns(mContext, false);
        LogLocal.logStream("mContext: " + mContext + ", r: " + r);
        mIsInitSDK = true;
        int ret = 0;
        LogLocal.logStream("downloader initialize success, ret: " + ret);
        return ret;
    }

    /**
     * Stores the cap before delegating, so it takes effect even when the delegated call returns
     * early.
     */
    public int downloaderInitialize(Context context, int maxDownloadTaskNum) {
        mMaxDownloadTaskNum = maxDownloadTaskNum;
        return downloaderInitialize(context);
    }

    public int downloaderDeinitialize() {
        if (!mIsInitSDK) {
            LogLocal.logStream("download sdk not init, return");
            return 0;
        }


        int ret = 0;
        LogLocal.logStream("downloader deInit success");
        return ret;
    }

    /**
     * 立即start 某个点播任务
     *
     * @param downloadDBInfo
     * @param taskType
     * @param lockFileName
     */
    public int downloaderStartTask(DownloadDBInfo downloadDBInfo, int taskType, String lockFileName,
                                   IDownloaderMessageListener listener) {
        // -1 is the failure result for an uninitialized SDK, null arguments, an unknown taskType,
        // a type 11 request that clashes with an active download, or a failed play start.
        int nTaskID = -1;
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderStartTask]download sdk not init, return");
            return nTaskID;
        }

        if (downloadDBInfo == null || listener == null) {
            LogLocal.logStream("param is error, downloadDBInfo: " + downloadDBInfo + ", listener: " + listener);
            return nTaskID;
        }

        // A null file id becomes an empty string, so the code after this sees a non-null value.
        if (downloadDBInfo.getFileID() == null) {
            downloadDBInfo.setFileID("");
        }

        LogLocal.logStream("[downloaderStartTask]start task, videoID: " + downloadDBInfo.getVideoId() +
                ", definition: " + downloadDBInfo.getDefinition() + ", mediaType: " + downloadDBInfo.getMediaType());
        // Case 10 queues a download under the cap and routes its callbacks through
        // DownloadListener. Case 11 starts playback at once with the caller's listener attached
        // directly. Any other type returns -1 without creating a task.
        switch (taskType) {
            case 10: {

                //如果有相同的videoId和码流的记录，直接更新原纪录，不新加一条
                synchronized (downloaderList) {
                    for (Downloader downloader : downloaderList) {
                        if (downloader == null) {
                            continue;
                        }
                        //已经存在下载记录
                        if (downloader.getDownloadDBInfo().getVideoId().equals(downloadDBInfo.getVideoId())
                                && downloader.getDownloadDBInfo().getDefinition() == downloadDBInfo.getDefinition()
                                &&  downloader.getTaskType() == 10) {
                            nTaskID = downloader.getTaskID();
                            downloader.setDownloadDBInfo(downloadDBInfo);
                            downloader.setDownloadListener(new DownloadListener());
                            addDownloadListener(nTaskID,listener);
                            // startTaskByForce returns true at once for a task already at status
                            // 1, so asking again for a running download does not restart it.
                            if (canStartDownload()) {
                                if (!startTaskByForce(downloader)) {
                                    LogLocal.logStream("[downloaderStartTask]start download old Task failed, taskID: " + nTaskID + ", videoID: "
                                            + downloadDBInfo.getVideoId());
                                }
                            }
                            LogLocal.logStream("[downloaderStartTask]start download task use old task success, videoID: " + downloadDBInfo.getVideoId()
                                    + ", taskID: " + nTaskID);
                            return nTaskID;
                        }
                    }
                }
                // A new type 10 task is marked with status 2 before any start attempt. With a free
                // slot it is started and put first; otherwise it is appended to wait for
                // startNextTask. It stays in the list even if startTask fails, and the listener is
                // registered either way.
                nTaskID = genTaskID(taskType);
                Downloader downloader = new Downloader(mContext, downloadDBInfo, nTaskID, taskType, lockFileName);
                downloader.setDownloadListener(new DownloadListener());
                downloader.getDownloadDBInfo().setStatus(2);
                if (canStartDownload()) {
                    if (!downloader.startTask()) {
                        LogLocal.logStream("[downloaderStartTask]start download Task failed, taskID: " + nTaskID + ", videoID: "
                                + downloadDBInfo.getVideoId());
                    }
                    synchronized (downloaderList) {
                        downloaderList.add(0, downloader);
                    }
                } else {
                    synchronized (downloaderList) {
                        downloaderList.add(downloader);
                    }
                }
                addDownloadListener(nTaskID,listener);
                LogLocal.logStream("[downloaderStartTask]start download task success, videoID: " + downloadDBInfo.getVideoId() + ", taskID: " + nTaskID);

            }
            break;

            case 11: {
                //如果有相同的videoId和码流的记录
                synchronized (downloaderList) {
                    for (Downloader downloader : downloaderList) {
                        if (downloader == null) {
                            continue;
                        }
                        if (downloader.getDownloadDBInfo().getVideoId().equals(downloadDBInfo.getVideoId())
                                && downloader.getDownloadDBInfo().getDefinition() == downloadDBInfo.getDefinition()
                                ) {
                            if (downloader.getTaskType() == 10 && downloader.getDownloadDBInfo().getStatus() != 4) {
                                LogUtil.i(TAG, "[downloaderStartTask]video is downloading, return, videoID: " + downloadDBInfo.getVideoId() +
                                        ", definition: " + downloadDBInfo.getDefinition());
                                return nTaskID;
                            }
                            nTaskID = genTaskID(taskType);
                            downloader.setTaskType(taskType);
                            downloader.setTaskID(nTaskID);
                            downloader.setDownloadDBInfo(downloadDBInfo);
                            //拖动播放直接将此回调透传给Downloader
                            downloader.setDownloadListener(listener);
                            if (!downloader.startTask()) {
                                LogLocal.logStream("[downloaderStartTask]start play Task failed, taskID: " + nTaskID + ", videoID: "
                                        + downloadDBInfo.getVideoId());
                                // A failed restart returns -1, but the converted task stays in the
                                // list under its new id.
                                return -1;
                            }
                            LogLocal.logStream("[downloaderStartTask]start play old task success, videoID: " + downloadDBInfo.getVideoId() + ", taskID: " + nTaskID);
                            return nTaskID;
                        }
                    }
                }
                // Unlike a new type 10 task, a new play task is added to the list only after
                // startTask succeeds, so a failed start leaves nothing in the list.
                nTaskID = genTaskID(taskType);
                Downloader downloader = new Downloader(mContext, downloadDBInfo, nTaskID, taskType, lockFileName);
                //拖动播放直接将此回调透传给Downloader
                downloader.setDownloadListener(listener);
                if (!downloader.startTask()) {
                    LogLocal.logStream("start play Task failed, taskID: " + nTaskID + ", videoID: " + downloadDBInfo.getVideoId());
                    return -1;
                }
                synchronized (downloaderList) {
                    if (!downloaderList.contains(downloader)) {
                        downloaderList.add(downloader);
                    }
                }
                LogLocal.logStream("start play task success, videoID: " + downloadDBInfo.getVideoId() + ", taskID: " + nTaskID);

            }
            break;

            default:
                break;
        }
        return nTaskID;
    }

    /**
     * Starts at most one waiting task: if a slot is free, the first type 10 task at status 2 or 6
     * is started and moved to the front. Returns false when there is no slot, no candidate or the
     * start fails, and it tries no later candidate after a failure. The pause path calls it while
     * holding the list lock, which works because Java monitors are reentrant.
     */
    private boolean startNextTask(){
        LogUtil.i(TAG,"[startNextTask]");
        DownloadDBInfo downloadDBInfo = null;
        if (canStartDownload()) {
            // 临界资源同步
            synchronized (downloaderList) {
                for (Downloader u : downloaderList) {
                    // 找到下载队列中的下载任务，并将其设置为立即可下载的状态
                    if (u != null && 10 == u.getTaskType()) {
                        downloadDBInfo = u.getDownloadDBInfo();
                        //启动下载任务
                        Integer status = downloadDBInfo.getStatus();
                        // A null status counts as 0, which is never a candidate.
                        int statusValue = (status == null) ? 0 : status;
                        if (2 == statusValue || 6 == statusValue) {
                            if (!u.startTask()) {
                                LogLocal.logStream("[startNextTask]start next download Task failed, taskID: " + u.getTaskID() + ", videoID: "
                                        + downloadDBInfo.getVideoId());
                                return false;
                            }
                            if(downloaderList.contains(u)){
                                downloaderList.remove(u);
                            }
                            downloaderList.add(0,u);
                            LogLocal.logStream("[startNextTask] start next download Task success, taskID: " + u.getTaskID() + ", videoID: "
                                    + downloadDBInfo.getVideoId());

                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 立即启动一个task
     * 返回false表示启动失败
     *
     * @param downloader
     */
    private boolean startTaskByForce(Downloader downloader) {
        // Forces one type 10 task to run and returns false for null or any other type. A task at
        // status 1 with a non-negative id counts as already running and returns true with no
        // further calls. When the cap is reached, the first running type 10 task is blocked to
        // make room, so with a cap of 1 the running download gives way to this one.
        if (downloader == null || 10 != downloader.getTaskType()) {
            return false;
        }
        LogLocal.logStream("[startTaskByForce] start task success, videoID: " + downloader.getDownloadDBInfo().getVideoId() + ", taskID: " + downloader.getTaskID());
        DownloadDBInfo downloadDBInfo = downloader.getDownloadDBInfo();
        if (downloadDBInfo.status == 1 && downloader.getTaskID() >= 0) {
            LogLocal.logStream("[startTaskByForce]activateDownload :status is downloading");
            return true;
        }
        // getRunningDownloader may return null, which blockTask ignores, so the start is tried
        // even when nothing could be blocked.
        if (!canStartDownload()) {
            // 阻塞正在下载的任务
            blockTask(getRunningDownloader());
        }
        //启动下载任务
        if (!downloader.startTask()) {
            LogLocal.logStream("[startTaskByForce]start old download Task failed, taskID: " + downloader.getTaskID() + ", videoID: " + downloadDBInfo.getVideoId());
            return false;
        }
        // Moves the started task to the front. Every caller in this class holds the list lock
        // here, which stops the remove and add from interleaving with other threads.
        if(downloaderList.contains(downloader)){
            downloaderList.remove(downloader);
        }
        downloaderList.add(0,downloader);
        return true;
    }

    /**
     * 按taskID启动某个task
     *
     * @param taskID
     */
    private void startTaskByForce(int taskID) {
        // Starts every listed task with this id, but only when a slot is free and the id is
        // non-negative; the per-task overload then rejects tasks that are not type 10.
        if (!canStartDownload()) {
            LogLocal.logStream("[startTaskByForce] start task failed canStartDownload, taskID: " + taskID);
            return;
        }
        if (taskID < 0) {
            return;
        }
        // 临界资源同步
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                if (taskID == u.getTaskID()) {
                    startTaskByForce(u);
                }
            }
        }
    }

    /**
     * 判定当前是否允许启动一个任务下载
     *
     * @return 如果可以启动返回true
     */
    private boolean canStartDownload() {
        // Counts type 10 tasks at status 1, treating a null status as 0. With mMaxDownloadTaskNum
        // at 2 and one active task, 1 < 2 allows a start; with two active, 2 < 2 refuses. Type 11
        // tasks never count against the cap.
        int downloadingNum = 0;
        // 临界资源同步
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u != null && 10 == u.getTaskType()) {
                    Integer status = u.getDownloadDBInfo().getStatus();
                    downloadingNum += (1 == (status == null ? 0 : status)) ? 1 : 0;
                }
            }
        }
        LogLocal.logStream("[canStartDownload] downloadingNum: " + downloadingNum);
        return downloadingNum < mMaxDownloadTaskNum;
    }

    /**
     * 阻塞一个任务
     *
     * @param downloader
     */
    private void blockTask(Downloader downloader) {
        // Stops a type 10 task through downloaderBlockTask and then sets status 2, so
        // startNextTask later treats it as waiting. The status is set even for a negative id,
        // where no block call is made.
        if (downloader == null || 10 != downloader.getTaskType()
                || downloader.getDownloadDBInfo() == null) {
            return;
        }
        if (downloader.getTaskID() >= 0) {
            //暂停下载任务
            downloaderBlockTask(downloader.getTaskID());
        }
        downloader.getDownloadDBInfo().setStatus(2);
        LogLocal.logStream("[blockTask]videoID: " + downloader.getDownloadDBInfo().getVideoId());
    }

    /**
     * 获取当前正在下载中的任务
     *
     * @return
     */
    private Downloader getRunningDownloader() {
        //同步临界资源
        synchronized (downloaderList) {
            // Returns the first type 10 task that reports isDownloading, or null. The front of the
            // list holds the most recently started task, so that task is checked first.
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }

                if (10 == u.getTaskType() && u.isDownloading()) {
                    LogLocal.logStream("[getRunningDownloader]videoid= " + u.getDownloadDBInfo().getVideoId() + ", taskID= " + u.getTaskID());
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string when the SDK is uninitialized or no task has this id; tasks of any
     * type are searched.
     */
    public String downloaderGetPlayUrl(int taskID) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderGetPlayUrl]download sdk not init, return");
            return "";
        }
        String url = "";
        LogLocal.logStream("get play url, taskID: " + taskID);
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                if (u.getTaskID() == taskID) {
                    LogLocal.logStream("play url: " + u.getPlayUrl());
                    return u.getPlayUrl();
                }
            }
        }

        return url;
    }

    /**
     * 暂停Task
     *
     * @param taskID
     * @return
     */
    public int downloaderPauseTask(int taskID) {
        // Returns -1 only when uninitialized, and 0 otherwise whether or not a task matched. A
        // type 10 task already at status 3 is left alone; otherwise it is paused and startNextTask
        // is asked to use the freed slot. A type 11 task with this id is not paused.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPauseTask]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "[downloaderPauseTask] downloader taskID: " + taskID + ", pause task");
        synchronized (downloaderList) {
            for (Downloader d : downloaderList) {
                if (d == null) {
                    continue;
                }

                if (d.getTaskID() == taskID && 10 == d.getTaskType()) {

                    if (d.getDownloadDBInfo().getStatus() == 3) {
                        LogUtil.i(TAG, "[downloaderPauseTask]task is already pause, videoID: " + d.getDownloadDBInfo().getVideoId());
                        break;
                    }
                    d.pause();
                    LogUtil.i(TAG, "[downloaderPauseTask] pause success, videoID: " + d.getDownloadDBInfo().getVideoId());
                    // 暂停的时候开始下一个任务的功能
                    if (!startNextTask()) {
                        LogLocal.logStream("start next Task failed");
                    }
                    break;
                } else if (d.getTaskID() == taskID && 11 == d.getTaskType()) {
                    LogLocal.logStream("offline play no need to pause");
                    break;
                }
            }
            return 0;
        }

    }

    /**
     * 全部暂停
     *
     * @return
     */
    public int downloaderPauseTaskAll() {
        // Pauses each type 10 task not already at status 3. Unlike downloaderPauseTask it starts
        // no replacement, so queued tasks keep waiting.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPauseTaskAll]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "[downloaderPauseTaskAll] pause task all");
        synchronized (downloaderList) {
            for (Downloader d : downloaderList) {
                if (d == null) {
                    continue;
                }

                if (10 == d.getTaskType()) {

                    if (d.getDownloadDBInfo().getStatus() == 3) {
                        LogUtil.i(TAG, "[downloaderPauseTaskAll]task is already pause, videoID: " + d.getDownloadDBInfo().getVideoId());
                        continue;
                    }
                    d.pause();
                    LogUtil.i(TAG, "[downloaderPauseTaskAll] pause success, videoID: " + d.getDownloadDBInfo().getVideoId());
                }
            }
        }
        return 0;
    }

    /**
     * 阻塞Task
     *
     * @param taskID
     * @return
     */
    private int downloaderBlockTask(int taskID) {
        // Reached from blockTask to stop a task without the startNextTask call of the pause path.
        // Type 11 tasks are skipped and status 3 counts as already stopped; the new status is left
        // to blockTask, which sets 2 afterwards.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderBlockTask]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "[downloaderBlockTask]downloader taskID: " + taskID + ", block task");
        synchronized (downloaderList) {
            for (Downloader d : downloaderList) {
                if (d == null) {
                    continue;
                }
                // 离线播放任务不做阻塞
                if (d.getTaskID() == taskID && 11 != d.getTaskType()) {
                    if (d.getDownloadDBInfo().getStatus() == 3) {
                        LogUtil.i(TAG, "[downloaderBlockTask]Task is already block, videoID: " + d.getDownloadDBInfo().getVideoId());
                        break;
                    }
                    d.block();
                    LogUtil.i(TAG, "[downloaderBlockTask] block success, videoID: " + d.getDownloadDBInfo().getVideoId());
                    break;
                }
            }
            return 0;
        }
    }

    /**
     * 恢复Task
     *
     * @param taskID
     * @param forceResume true表示不进行下载队列控制，直接恢复
     * @return
     */
    public int downloaderResumeTask(int taskID, final boolean forceResume) {
        // Status 1 or 4 counts as already resumed. With forceResume the task starts even at the
        // cap, because startTaskByForce blocks a running task first; without it the task starts
        // only when a slot is free and is blocked otherwise. Returns 0 whether or not a task
        // matched.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderResumeTask]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "[downloaderResumeTask]downloader taskID: " + taskID + ", resume task");
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                // 离线播放任务不做恢复
                if (u.getTaskID() == taskID && 11 != u.getTaskType()) {
                    if (u.getDownloadDBInfo().getStatus() == 1 || u.getDownloadDBInfo().getStatus() == 4) {
                        LogUtil.i(TAG, "[downloaderResumeTask]task is already resume, videoID: " + u.getDownloadDBInfo().getVideoId() + " taskID:" + u.getTaskID());
                        break;
                    }
                    if (forceResume) {
                        if (!startTaskByForce(u)) {
                            LogUtil.i(TAG, "[downloaderResumeTask]resume error, videoID: " + u.getDownloadDBInfo().getVideoId());
                        }
                    } else {
                        if (canStartDownload()) {
                            if (!startTaskByForce(u)) {
                                LogUtil.i(TAG, "[downloaderResumeTask]resume error, videoID: " + u.getDownloadDBInfo().getVideoId());
                            }
                        } else {
                            u.block();
                        }
                    }
                    LogUtil.i(TAG, "[downloaderResumeTask]resume success, videoID: " + u.getDownloadDBInfo().getVideoId());
                    break;
                }

            }
        }
        return 0;
    }

    /**
     * 恢复全部Task
     *
     * @return
     */
    public int downloaderResumeTaskAll() {
        // Resumes each type 10 task not at status 1 or 4. canStartDownload is checked again for
        // every task, so once it reports the cap reached, the remaining tasks are blocked instead
        // of started.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderResumeTaskAll]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "[downloaderResumeTaskAll]downloader resume task all");
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }

                if (10 == u.getTaskType()) {
                    if (u.getDownloadDBInfo().getStatus() == 1 || u.getDownloadDBInfo().getStatus() == 4) {
                        LogUtil.i(TAG, "[downloaderResumeTaskAll]task is already resume, videoID: " + u.getDownloadDBInfo().getVideoId() + " taskID:" + u.getTaskID());
                        continue;
                    }
                    if (canStartDownload()) {
                        if (!startTaskByForce(u)) {
                            LogUtil.i(TAG, "[downloaderResumeTaskAll]resume error, videoID: " + u.getDownloadDBInfo().getVideoId());
                        }
                    } else {
                        u.block();
                    }
                    LogUtil.i(TAG, "[downloaderResumeTaskAll]resume success, videoID: " + u.getDownloadDBInfo().getVideoId());
                }
            }
        }
        return 0;
    }

    /**
     * 删除Task
     *
     * @param taskID
     * @return
     */
    public int downloaderDeleteTask(int taskID) {
        // Takes the task out of the list before calling delete and drops its listener mapping, so
        // a later onRemove for this id reaches DownloadListener but is not forwarded. Removing
        // inside the loop works because the copy-on-write iterator walks a snapshot, and the loop
        // stops at the first match.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderDeleteTask]download sdk not init, return");
            return -1;
        }
        LogUtil.i(TAG, "downloader taskID: " + taskID + ", delete task");
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                if (u.getTaskID() == taskID) {
                    LogUtil.i(TAG, "Task is deleted, videoID: " + u.getDownloadDBInfo().getVideoId());
                    downloaderList.remove(u);
                    u.delete();
                    //删除下载，此次下载任务从下载队列中消失，不再需要回调
                    deleteDownloadListener(taskID);
                    break;
                }

            }
            return 0;
        }
    }

    /**
     * 删除离线缓存
     *
     * @return -1：sdk未初始化或参数为空
     */
    public int downloaderDeleteOfflineCache(final DownloadDBInfo dbInfo, final IDownloaderMessageListener Listener) {
        // Clears the cache matched by video id and definition; returns -1 when uninitialized or
        // when dbInfo is null, and 0 otherwise. A listed task is removed, deleted and asked to
        // clear its cache with the caller's listener. With no listed task, a background thread
        // deletes the file at dbInfo.getFilePath() and calls onRemove with id -1. In both cases
        // the caller's dbInfo has its complete size set to 0.
        int ret = -1;
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderDeleteOfflineCache]download sdk not init, return");
            return ret;
        }

        if (dbInfo == null) {
            LogLocal.logStream("[downloaderDeleteOfflineCache] dbInfo is null, return ");
            return ret;
        }

        LogLocal.logStream("downloader videoID: " + dbInfo.getVideoId() + ", delete offline");

        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                //若当前下载的列表包含该任务则删除该任务
                if (u.getDownloadDBInfo().getVideoId().equals(dbInfo.getVideoId()) &&
                        u.getDownloadDBInfo().getDefinition().equals(dbInfo.getDefinition())) {
                    LogLocal.logStream("Task is already deleted offline, videoID: " + u.getDownloadDBInfo().getVideoId());
                    downloaderList.remove(u);
                    dbInfo.setCompleteSize(0L);
                    u.delete();
                    u.deleteOfflineCache(Listener);
                    return 0;
                }
            }
        }
        //当前下载的列表不包含该任务
        Thread deleteOfflineThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                if (dbInfo.getMediaType() != null) {
                    File file = new File(dbInfo.getFilePath());
                    if (file.exists()) {
                        LogUtil.i(TAG, "media type not null, deleted mp4 offline, videoID: " + dbInfo.getVideoId());
                        file.delete();
                    }
                } else {
                    File file = new File(dbInfo.getFilePath());
                    if (file.exists()) {
                        LogUtil.i(TAG, "media type is null, deleted mp4 offline, videoID: " + dbInfo.getVideoId());
                        file.delete();
                    }
                }
                // The listener is optional here: with null the file is still deleted, but nobody
                // is told.
                if(Listener != null){
                    Listener.onRemove(-1,dbInfo);
                }
            }
        });
        deleteOfflineThread.setName("DownloadSDK");
        deleteOfflineThread.start();
        LogLocal.logStream("Task is already deleted offline, videoID: " + dbInfo.getVideoId());
        dbInfo.setCompleteSize(0L);
        return 0;
    }

    /**
     * sdk收到事件，网络变化、屏幕开启等事件
     *
     * @param eventType   1:判定为有WIFI网络，2:判定为无网络，0:判定为有手机网络，13:屏幕开启事件，14:释放内存事件
     * @param pEventParam
     */
    public void downloaderPushEvent(int eventType, String pEventParam) {
        // Events 0, 1 and 2 replace mNetworkStatus and are pushed to every listed task of either
        // type. Events 13 and 14 go to setScreenOn, which acts only on 13; any other code is only
        // logged.
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPushEvent]download sdk not init, return");
            return;
        }
        LogLocal.logStream("push event: " + eventType + ", eventMessage: " + pEventParam);
        if (1 == eventType || 2 == eventType
                || 0 == eventType) {
            mNetworkStatus = eventType;
            // 将网络状态反馈给日志类
            LogLocal.setNetworkStatus(mNetworkStatus);
            String netType = "";
            if (1 == eventType) {
                netType = "wifi on";
            } else if (2 == eventType) {
                netType = "no network";
            } else if (0 == eventType) {
                netType = "mobile";
            }
            LogLocal.logStream("push network: " + netType + ", eventMessage: " + pEventParam);

            // 网络变化同步到所有下载任务上
            synchronized (downloaderList) {
                for (Downloader u : downloaderList) {
                    if (u != null) {
                        u.setNetworkStatus(eventType);
                    }
                }
            }

        } else if (13 == eventType || 14 == eventType) {
            LogLocal.logStream("push screen on: " + eventType + ", eventMessage: " + pEventParam);
            setScreenOn(eventType);
        }
    }

    /**
     * On screen-on, each type 10 task at status 6 is started if a slot is free and blocked
     * otherwise; tasks at any other status are not touched.
     */
    private void setScreenOn(int eventType) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[setScreenOn]download sdk not init, return");
            return;
        }

        if (13 == eventType) {
            //屏幕开启事件
            LogUtil.i(TAG, "[setScreenOn]downloader setScreenOn task all");
            synchronized (downloaderList) {
                for (Downloader u : downloaderList) {
                    if (u == null) {
                        continue;
                    }
                    if (10 == u.getTaskType()) {
                        if (u.getDownloadDBInfo().getStatus() == 1 || u.getDownloadDBInfo().getStatus() == 4) {
                            LogUtil.i(TAG, "[setScreenOn]task is already resume, videoID: " + u.getDownloadDBInfo().getVideoId() + " taskID:" + u.getTaskID());
                            continue;
                        }
                        if(u.getDownloadDBInfo().getStatus() == 6) {
                            if (canStartDownload()) {
                                if (!startTaskByForce(u)) {
                                    LogUtil.i(TAG, "[setScreenOn]resume error, videoID: " + u.getDownloadDBInfo().getVideoId());
                                }
                            } else {
                                u.block();
                            }
                            LogUtil.i(TAG, "[setScreenOn]resume success, videoID: " + u.getDownloadDBInfo().getVideoId());
                        }
                    }
                }
            }
        }
    }

    /**
     * A negative id is only logged and the loop still runs. The flag is set on every task with
     * that id, and tasks without info are skipped.
     */
    public void downloaderSetClickContinueDownload(int taskID, boolean isClick) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderSetClickContinueDownload]download sdk not init, return");
            return;
        }
        if (taskID < 0) {
            LogLocal.logStream("taskID is error, taskID: " + taskID);
        }
        synchronized (downloaderList) {
            for (Downloader u : downloaderList) {
                if (u == null) {
                    continue;
                }
                if (u.getDownloadDBInfo() == null) {
                    continue;
                }
                //根据taskID回调该任务的点击继续下载的状态
                if (u.getTaskID() == taskID) {
                    LogLocal.logStream("taskID: " + taskID + ", click continue download: " + isClick);
                    u.getDownloadDBInfo().setClickContinueDownload(isClick);
                }
            }
        }
    }

    /**
     * 从数据库下载数据刷入下载列表
     *
     * @param downloadDBInfo
     * @param taskType
     * @param lockFileName
     */
    public int updateDownloadingList(int taskID, DownloadDBInfo downloadDBInfo, int taskType, String lockFileName,
                                     IDownloaderMessageListener listener) {
        // Restores a stored task without starting it. It gets a fresh id, an empty lock file name
        // and a DownloadListener, is appended to the list and keeps its stored status, so
        // startNextTask can start it later if that status is 2 or 6. Returns the new id, or -1 for
        // null arguments or a negative type; the initialization flag is not checked.
        int nTaskID = -1;
        if (downloadDBInfo == null || listener == null || taskType < 0) {
            return nTaskID;
        }

        nTaskID = genTaskID(taskType);
        Downloader downloader = new Downloader(mContext, downloadDBInfo, nTaskID, taskType, "");
        downloader.setDownloadListener(new DownloadListener());
        synchronized (downloaderList) {
            downloaderList.add(downloader);
        }
        addDownloadListener(nTaskID,listener);

        return nTaskID;
    }

    /**
     * The NetworkManager status is passed on as the event code, so only 0, 1 or 2 update the
     * tasks. LogLocal gets the status even when downloaderPushEvent returns early before
     * initialization.
     */
    @Override
    public void onNetworkChanged(int status) {
        LogLocal.setNetworkStatus(status);
        downloaderPushEvent(status,"netWork");
    }

    /**
     * Sits between each queued Downloader and the caller's listener. It looks up the listener by
     * task id for every callback, so callbacks for unmapped ids are dropped; some callbacks also
     * move the queue forward or end the mapping.
     */
    private final class DownloadListener implements IDownloaderMessageListener {

        @Override
        public void onDownloadProgress(int nTaskID, DownloadDBInfo downloadDBInfo, String filePath) {
            //根据任务id给下载任务的监听器发通知
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadProgress(nTaskID, downloadDBInfo, filePath);
            }

        }

        @Override
        public void onDownloadError(int nTaskID, DownloadDBInfo downloadDBInfo, int errorCode) {
            LogLocal.logStream("[DownloadListener]onDownloadError taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId() + ", errorCode: " + errorCode);
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadError(nTaskID, downloadDBInfo, errorCode);
            }

            // Only errors 5, 6 and 7 start the next waiting task; any other code is only
            // forwarded.
            if(5 == errorCode ||
                    6 == errorCode ||
                    7 == errorCode) {
                //任务失败的时候开始下一个任务的功能
                startNextTask();
            }
        }

        @Override
        public void onDownloadFinish(int nTaskID, DownloadDBInfo downloadDBInfo) {
            // Forwards the finish and then calls startNextTask to fill the slot. The mapping is
            // kept, so a later MD5 check result still reaches the caller.
            LogLocal.logStream("[DownloadListener]onDownloadFinish taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadFinish(nTaskID, downloadDBInfo);
            }

            //任务结束的时候开始下一个任务的功能
            startNextTask();

        }

        @Override
        public void onPlayError(int nTaskID, DownloadDBInfo downloadDBInfo) {
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onPlayError(nTaskID, downloadDBInfo);
            }

        }

        @Override
        public void onRemove(int nTaskID, DownloadDBInfo downloadDBInfo) {
            LogLocal.logStream("[DownloadListener]onRemove taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onRemove(nTaskID, downloadDBInfo);
            }
            // Drops the mapping once onRemove has been forwarded, so no later callback for this id
            // reaches the caller.
            deleteDownloadListener(nTaskID);

        }

        @Override
        public void onReportThreeSuccess(int taskID, DownloadDBInfo downloadDBInfo) {
            if (getDownloadListener(taskID) != null) {
                getDownloadListener(taskID).onReportThreeSuccess(taskID, downloadDBInfo);
            }

        }

        @Override
        public void onReportThreeFailed(int taskID, DownloadDBInfo downloadDBInfo, int errorCode) {
            if (getDownloadListener(taskID) != null) {
                getDownloadListener(taskID).onReportThreeFailed(taskID, downloadDBInfo, errorCode);
            }
        }

        @Override
        public void onFreeFailed(int taskID, DownloadDBInfo downloadDBInfo, String filePath, String downloadUrl) {
            LogLocal.logStream("[DownloadListener]onFreeFailed taskID: " + taskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(taskID) != null) {
                getDownloadListener(taskID).onFreeFailed(taskID, downloadDBInfo, filePath, downloadUrl);
            }
        }

        @Override
        public void onDownloadSlow(int nTaskID, DownloadDBInfo downloadDBInfo, String descInfo) {
            LogLocal.logStream("[DownloadListener]onDownloadSlow taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadSlow(nTaskID, downloadDBInfo, descInfo);
            }
        }

        @Override
        public void onDownloadResume(int nTaskID, DownloadDBInfo downloadDBInfo, String descInfo) {
            // A resume also calls startNextTask, which starts a waiting task only if
            // canStartDownload still finds a free slot.
            LogLocal.logStream("[DownloadListener]onDownloadResume taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadResume(nTaskID, downloadDBInfo, descInfo);
            }

            //开始下一个任务
            startNextTask();
        }

        @Override
        public void onDownloadMD5CheckFinish(int nTaskID, DownloadDBInfo downloadDBInfo) {
            // The MD5 check result is the last callback forwarded for this id, because the mapping
            // is removed right after it.
            LogLocal.logStream("[DownloadListener]onDownloadMD5CheckFinish taskID: " + nTaskID +
                    ", videoID: " + downloadDBInfo.getVideoId());
            if (getDownloadListener(nTaskID) != null) {
                getDownloadListener(nTaskID).onDownloadMD5CheckFinish(nTaskID, downloadDBInfo);
            }
            //将对应的监听器删除
            deleteDownloadListener(nTaskID);
        }
    }

    /**
     * Registers the caller's listener for a task id. Negative ids and null listeners are rejected,
     * an existing mapping for the id is kept, and a listener already bound to another id is
     * refused. So if one listener object is passed for two downloads, the second id gets no
     * forwarding.
     */
    private void addDownloadListener(Integer taskId,IDownloaderMessageListener listener){
        if(taskId < 0 || listener == null){
            return;
        }
        if (downloadListener.containsKey(taskId)){
            return;
        }
        // detect same value.
        if(downloadListener.containsValue(listener)){
            return;
        }
        downloadListener.put(taskId,listener);
    }

    /**
     * Negative ids are ignored, and an unmapped id leaves the map unchanged.
     */
    private void deleteDownloadListener(Integer taskId){
        if(taskId < 0){
            return;
        }
        if (downloadListener.containsKey(taskId)) {
            downloadListener.remove(taskId);
        }
    }

    /**
     * Returns null for negative or unmapped ids, which DownloadListener takes to mean there is
     * nobody to notify.
     */
    private IDownloaderMessageListener getDownloadListener(Integer taskId){
        if(taskId < 0){
            return null;
        }
        if (downloadListener.containsKey(taskId)) {
            return downloadListener.get(taskId);
        }

        return null;
    }
}
