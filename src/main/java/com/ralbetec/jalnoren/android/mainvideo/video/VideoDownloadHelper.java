/*
 * Starts and records video downloads for the download list, and can also turn an existing play
 * cache into a finished download. A request goes from dispatchVideoDownload through the network,
 * free-space and mobile-data checks in checkNetworkAndDownload, which may first ask the user
 * through a dialog. It then reaches startDownloadTask and requestDownloadUrl. requestDownloadUrl
 * saves a STARTED or WAITING record and fetches the download address on an io thread. It then
 * either registers a task directly or goes through downloadVideoFromUrl, which checks a signature
 * of the file's first bytes before resuming the task on the main thread. State is shared through
 * the DownloadManager and SettingManager singletons and the VideoPlayFlags.interrupted flag, and
 * failures are written back to the record as ERROR.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.ownconfig.OwnConfigManager;
import com.ralbetec.jalnoren.android.mainvideo.video.source.VideoSourceSelector;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.android.modulebase.util.PcdnHelper;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.video.api.VideoApiManager;
import com.ralbetec.jalnoren.android.modulebase.video.api.VideoRequest;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.android.modulebase.widget.dialog.MobileDataDialog;
import com.ralbetec.jalnoren.android.modulebase.widget.dialog.MobileDataDialogListener;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.encrypt.EncryptUtils;
import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityUtils;
import com.ralbetec.jalnoren.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.jalnoren.core.service.video.callback.VideoLoadCallback;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Holds no state of its own; every method is static and works through shared singletons.
 */
public class VideoDownloadHelper {

    /**
     * Download video resources with source selector
     */
    public static void dispatchVideoDownload(Context context, VideoDetailBean video, VideoLoadCallback progressCallback, int definition) {
        // Only the "policy" source leads to a download here; "download", "cache" and any other
        // value fall through and do nothing, so the callback is not called at all in those cases.
        String videoSource = VideoSourceSelector.chooseSource(context, video);
        switch (videoSource) {
            case "policy":
                checkNetworkAndDownload(context, video, progressCallback, definition);
                break;
            case "download":
            case "cache":
            default:
                break;
        }
    }

    /**
     * Moves the play cache of this video into the downloads: the cached file is copied to the
     * video download path, the cache row and file are removed and a finished download is saved.
     * A definition of 0 or less keeps the cache's own definition. Without a cache file nothing is
     * moved and the callback gets onError.
     */
    public static void addDownload(Context context, VideoDetailBean video, VideoLoadCallback callback, int definition) {
        // The lookup is by video id; a missing row, an empty path or a path whose file is gone all
        // end in the same onError message.
        NewVideoCacheBean cacheBean = NewVideoCacheHelper.findCacheByVideoId(video.getID());
        if (cacheBean == null || TextUtils.isEmpty(cacheBean.getVideoCachePath())
                || !new File(cacheBean.getVideoCachePath()).exists()) {
            if (callback != null) {
                callback.onError(context.getString(R.string.downloadmanager_cache_file_error));
            }
            return;
        }
        // Any earlier download record for the same id is removed before the copy, so it is gone
        // even if the copy below then fails.
        DownloadInfo oldDownload = DownloadManager.getInstance().getDownloadInfoBySourceId("" + video.getID());
        if (oldDownload != null) {
            DownloadManager.getInstance().removeDownload(oldDownload);
        }
        // Example: definition 3 gives "3", while a definition of 0 or -1 takes the definition
        // stored in the cache row.
        String videoDefinition = definition > 0 ? String.valueOf(definition) : cacheBean.getVideoDefinition();
        String downloadPath = DownloadPathUtils.getVideoPath(getDownloadPath(), "" + video.getID());
        // Copying comes before deleting, so a failed copy leaves the cache row and its file in
        // place.
        if (!FileUtils.copyFile(cacheBean.getVideoCachePath(), downloadPath)) {
            if (callback != null) {
                callback.onError(context.getString(R.string.downloadmanager_cache_file_error));
            }
            return;
        }
        cacheBean.delete();
        FileUtils.deleteFile(cacheBean.getVideoCachePath());
        try {
            // The record is saved as FINISHED, with the cache's file length as its size and an
            // empty url, since the file already sits at downloadPath.
            DownloadManager.getInstance().addVideoDownloadFromAction("" + video.getID(), video.getName(), video.getImg(), "",
                    video.getMediaType(), videoDefinition, downloadPath, cacheBean.getVideoFileLength(), DownloadState.FINISHED);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(downloadPath);
        }
    }

    /**
     * Checks run in this order before any download starts. No connection reports common_no_net
     * through onError. Free space of 200 MB or less (the byte count divided twice by 1024) only
     * shows the memory warning, so 150 MB stops there. Network type codes "2", "3" and "4" go
     * through the mobile-download settings. Any other type starts the task at once.
     */
    private static void checkNetworkAndDownload(final Context context, final VideoDetailBean video, final VideoLoadCallback progressCallback, final int definition) {
        String netType = NetworkUtils.getNetworkType(context);
        long freeSpace = SDCardUtils.getFreeSpace() / 1024 / 1024;
        if (!NetworkUtils.isConnected(context)) {
            if (progressCallback != null) {
                progressCallback.onError(context.getString(R.string.common_no_net));
            }
        } else if (freeSpace <= 200) {
            showMemoryWarningDialog(context);
        } else if ("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {
            // With the switch on, the user is asked only until they confirm; once onConfirm stores
            // the confirmation, later calls skip the dialog and start right away.
            if (SettingManager.getInstance().isMobileDownloadSwitchOn()) {
                if (SettingManager.getInstance().isMobileDownloadConfirmed()) {
                    startDownloadTask(video, progressCallback, definition);
                    if (progressCallback != null) {
                        progressCallback.onTip(context.getString(R.string.common_flow_download_toast));
                    }
                } else {
                    // Cancelling this dialog does nothing, so no download record is created and
                    // the callback hears nothing.
                    FlowDownloadDialog flowDownloadDialog = new FlowDownloadDialog(context, context.getString(R.string.common_flow_download_hint), new FlowDownloadDialog.FlowDownloadListener() {
                        @Override
                        public void onConfirm() {
                            AnalyticsTracker.getInstance().track(context, "", "download_page", "暂停状态点击切换成下载中状态");
                            // The confirmation is stored before starting, so a second download
                            // started later goes ahead without the dialog.
                            SettingManager.getInstance().setMobileDownloadConfirmed(true);
                            startDownloadTask(video, progressCallback, definition);
                            if (progressCallback != null) {
                                progressCallback.onTip(context.getString(R.string.common_flow_download_toast));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    flowDownloadDialog.show();
                }
            } else if (SettingManager.getInstance().isMobileDataAllowed()) {
                startDownloadTask(video, progressCallback, definition);
                if (progressCallback != null) {
                    progressCallback.onTip(context.getString(R.string.common_flow_download_toast));
                }
            } else {
                showMobileDataDialog(context, video, progressCallback, definition);
            }
        } else {
            startDownloadTask(video, progressCallback, definition);
        }
    }

    /**
     * Gives the user a message through onError before the request. On a mobile connection this is
     * the flow-download text. Otherwise it is the start text, shown only the first time, because
     * VideoPlayFlags.interrupted is set to true here and is not cleared in this class.
     */
    private static void startDownloadTask(final VideoDetailBean videoBean, final VideoLoadCallback progressCallback, int definition) {
        if (progressCallback != null) {
            if (NetworkUtils.isMobileConnected(BaseApplication.getContext())) {
                progressCallback.onError(BaseApplication.getContext().getString(R.string.common_flow_download_toast));
            } else {
                if (!VideoPlayFlags.interrupted) {
                    progressCallback.onError(BaseApplication.getContext().getString(R.string.base_video_download_start));
                    VideoPlayFlags.interrupted = true;
                }
            }
        }
        // No progress reaches the callback after this point; the download's state lives only in
        // the DownloadManager record.
        requestDownloadUrl(videoBean, null, definition);
    }

    /**
     * Registers the task directly with the play url from the server, using the bit type as the
     * definition string; it is used for the cloud id "101" path, which skips the signature check.
     */
    private static void addVideoDownloadTask(VideoDetailBean videoBean, VideoDownloadBean videoDownloadBean) {
        LogUtils.info("MgDownloadImpl","getVideoDownloadUrl videoId = " + videoBean.getID());
        DownloadManager.getInstance().addVideoDownloadTask("" + videoBean.getID(), videoBean.getName(), videoBean.getImg(), videoDownloadBean.getPlayUrl(),
                "", videoBean.getMediaType(), String.valueOf(videoDownloadBean.getBitType()), 2);
    }

    /**
     * Send video download url request to content server
     */
    public static void requestDownloadUrl(final VideoDetailBean bean, final VideoItemDownloadPolicyBean policyBean, int definition) {
        final VideoRequest videoRequest = new VideoRequest();
        // The record is written before the network call so that the download list shows it at
        // once; with fewer than three started tasks it is STARTED, e.g. two running gives STARTED
        // and three gives WAITING.
        if (DownloadManager.getInstance().getVideoStartedTaskNum() < 3) {
            saveDownloadState(bean, "", DownloadState.STARTED);
        } else {
            saveDownloadState(bean, "", DownloadState.WAITING);
        }
        // getApi is called with "1" and the definition is passed as given; both subscribe and
        // observe run on io threads, so the consumers below must not touch views.
        Observable<ApiResponse<VideoDownloadBean>> videoDownloadObservable = VideoApiManager.getInstance().getApi("1").getVideoDownloadUrl(bean.getID(), definition);
        videoDownloadObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResponse<VideoDownloadBean>>() {
                    @Override
                    public void accept(ApiResponse<VideoDownloadBean> videoDownloadBeanApiResponse) throws Exception {
                        VideoDownloadBean videoDownloadBean = videoDownloadBeanApiResponse.data;
                        // A response with null data ends here without a callback or state change,
                        // leaving the STARTED or WAITING record as saved above.
                        if (videoDownloadBean != null) {
                            // The retry flag is written only when it is 1, so a later response of
                            // 0 never clears a stored true.
                            if (videoDownloadBean.getCanRetry() == 1) {
                                SharedPrefs.getInstance().putBoolean("video_download_can_try", videoDownloadBean.getCanRetry() == 1);
                            }
                            // The policy is built from the response, with the cloud id and bit
                            // type as strings and an empty last field. It is stored before the
                            // download is queued, so it exists whichever branch follows.
                            VideoItemDownloadPolicyBean policyBean = new VideoItemDownloadPolicyBean(bean.getID(),
                                    String.valueOf(videoDownloadBean.getCloudId()),
                                    String.valueOf(videoDownloadBean.getBitType()),
                                    videoDownloadBean.getSdkKey(),
                                    videoDownloadBean.getSdkSecret(),
                                    "");
                            VideoItemDownloadPolicyHelper.savePolicy(policyBean);
                            // The cloud id is compared as text, so the numeric id is turned into a
                            // string first.
                            if ("101".equals(String.valueOf(videoDownloadBean.getCloudId()))) {
                                addVideoDownloadTask(bean, videoDownloadBean);
                            } else {
                                downloadVideoFromUrl(videoDownloadBean, videoRequest, bean);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the url request marks the record as ERROR. This includes
                        // an exception thrown in the success consumer above, which RxJava 2 routes
                        // to this error consumer.
                        Log.i("getVideoDownUrl", "throwable = " + throwable.getMessage());
                        //解析失败，保存失败状态
                        updateDownloadState(bean, "360", DownloadState.ERROR);
                    }
                });
    }

    /**
     * Download video resources from content server.
     */
    private static void downloadVideoFromUrl(VideoDownloadBean videoDownloadBean, VideoRequest videoRequest, VideoDetailBean videoBean) {
        // The signature check, the optional preload request, the WAITING record and the pcdn url
        // all run as one chain on an io thread; only the final observer runs on the main thread.
        Observable.just(videoDownloadBean.getPlayUrl()).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                // An empty auth key passes without fetching anything; otherwise the start of the
                // file is downloaded and hashed, and a mismatch throws, which ends the chain in
                // onError below.
                if (isMd5Matched(url, videoDownloadBean.getAuthKey()))
                    return url;
                else
                    throw new Exception("MD5 is no equal");
            }
        }).flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final String s) throws Exception {
                VideoRequest videoRequest = new VideoRequest();
                // When url preloading is on, the chain waits for the url request to answer and
                // then passes the same url on, dropping the body. When it is off, the url passes
                // straight through. Both branches emit Object, so the next step casts back to
                // String.
                return OwnConfigManager.getInstance().isUrlPreloadEnabled() ?
                        videoRequest.requestUrl(s).map(new Function<ResponseBody, Object>() {
                            @Override
                            public String apply(ResponseBody responseBody) {
                                return s;
                            }
                        }) :
                        Observable.just(s).map(new Function<String, Object>() {
                            @Override
                            public Object apply(String s) {
                                return s;
                            }
                        });
            }
        }).map(new Function<Object, String>() {
            @Override
            public String apply(Object response) throws Exception {
                return (String) response;
            }
        }).map(new Function<String, DownloadInfo>() {
            @Override
            public DownloadInfo apply(String url) throws Exception {
                LogUtils.debug("test", "getVideoDownloadUrl=" + url);
                // A WAITING record with an empty path and size 0 is saved first, so that the
                // lookup below finds the DownloadInfo that the pcdn helper fills in.
                DownloadManager.getInstance().addVideoDownloadFromAction("" + videoBean.getID(), videoBean.getName(), videoBean.getImg(), "",
                        videoBean.getMediaType(), String.valueOf(videoDownloadBean.getBitType()), "", 0L, DownloadState.WAITING);
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId("" + videoBean.getID());
                // If the lookup still finds nothing, map returns null, which RxJava 2 turns into a
                // NullPointerException. That lands in onError and marks the download as ERROR.
                if (downloadInfo != null) {
                    return PcdnHelper.applyPcdnUrl(url, String.valueOf(videoDownloadBean.getCloudId()), downloadInfo);
                }
                return downloadInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(DownloadInfo info) {
                        // only continue while the download task still exists
                        if (DownloadManager.getInstance().getDownloadInfoBySourceId(String.valueOf(videoBean.getID())) != null) {
                            // Only media types 1 and 2 send an analytics event, each with its own
                            // event name and the id joined to the name; other types download
                            // without one.
                            switch (videoBean.getMediaType()) {
                                case 1:
                                    AnalyticsTracker.getInstance().track(CommonApplication.getContext(), "", "song_download", videoBean.getID() + videoBean.getName());
                                    break;
                                case 2:
                                    AnalyticsTracker.getInstance().track(CommonApplication.getContext(), "", "animation_download", videoBean.getID() + videoBean.getName());
                                    break;
                                default:
                                    break;
                            }
                            // The definition is set from the bit type and saved before
                            // resumeDownload, so the resumed task carries the definition of this
                            // response.
                            info.setVideoDefinition(String.valueOf(videoDownloadBean.getBitType()));
                            DownloadManager.getInstance().updateVideoDownloadInfo(info);
                            DownloadManager.getInstance().resumeDownload(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error in the chain lands here, such as a signature mismatch, a
                        // failed preload or the null from the lookup step.
                        LogUtils.debug("test", "getVideoDownloadUrl_onError=" + e.getMessage());
                        updateDownloadState(videoBean, String.valueOf(videoDownloadBean.getBitType()), DownloadState.ERROR);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Changes only an existing record; with no record for the id nothing is written. It sets the
     * video type, id, name and icon, clears the youku id and download type, and leaves the mg
     * video id as it was. Any exception is posted to Bugly and reported with device details
     * instead of being thrown.
     */
    private static void updateDownloadState(VideoDetailBean videoBean, String reconsitution, DownloadState state) {
        try {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(String.valueOf(videoBean.getID()));
            if (downloadInfo != null) {
                downloadInfo.setType(DownloadInfo.Type.VIDEO);
                downloadInfo.setSourceId(String.valueOf(videoBean.getID()));
                downloadInfo.setState(state);
                downloadInfo.setVideoName(videoBean.getName());
                downloadInfo.setIconPath(videoBean.getImg());
                downloadInfo.setYoukuId(null);
                downloadInfo.setDownloadType(null);
                DownloadManager.getInstance().updateVideoDownloadInfo(downloadInfo);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            reportDbException();
            e.printStackTrace();
        }
    }

    /**
     * Builds one line of device details for analytics: model, Android release and network name,
     * joined by commas. Free and total storage follow, formatted by Formatter, with a resource
     * label in front of each. Its own failures are only printed, so reporting never throws to the
     * caller.
     */
    private static void reportDbException() {
        try {
            String deviceModel = Build.MODEL;
            String systemVersion = Build.VERSION.RELEASE;
            String currentNetType = NetworkUtils2.getNetworkTypeName(BaseApplication.getContext());
            String canUseStore = Formatter.formatFileSize(BaseApplication.getContext(), SDCardUtils.getFreeSpace());
            String allStore = Formatter.formatFileSize(BaseApplication.getContext(), SDCardUtils.getTotalSpace());
            String info = deviceModel + "," + systemVersion + "," + currentNetType + BaseApplication.getContext().getString(R.string.base_video_can_use_store)
                    + canUseStore + BaseApplication.getContext().getString(R.string.base_video_all_store) + allStore;
            AnalyticsTracker.getInstance().track(BaseApplication.getContext(), StringResUtils.getString(R.string.base_analyse_db_exception), "DbException", info);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unlike updateDownloadState, creates a new DownloadInfo when none exists for the id, so the
     * record appears before any url is known; it also clears the mg video id.
     */
    private static void saveDownloadState(VideoDetailBean bean, String definition, DownloadState state) {
        try {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(String.valueOf(bean.getID()));
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
            }
            downloadInfo.setType(DownloadInfo.Type.VIDEO);
            downloadInfo.setSourceId(String.valueOf(bean.getID()));
            downloadInfo.setState(state);
            downloadInfo.setVideoName(bean.getName());
            downloadInfo.setIconPath(bean.getImg());
            downloadInfo.setYoukuId(null);
            downloadInfo.setMgVideoId(null);
            downloadInfo.setDownloadType(null);
            DownloadManager.getInstance().updateVideoDownloadInfo(downloadInfo);

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            reportDbException();
            e.printStackTrace();
        }
    }

    /**
     * 显示移动网络提示Dialog
     */
    private static void showMobileDataDialog(final Context context, final VideoDetailBean video, final VideoLoadCallback progressCallback, final int definition) {
        // Confirming stores permission for mobile data, so checkNetworkAndDownload later starts
        // tasks on mobile without this dialog; closing, cancelling or dismissing starts nothing.
        MobileDataDialog mEmptyFailDialog = new MobileDataDialog(context, new MobileDataDialogListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                SettingManager.getInstance().setMobileDataAllowed(true);
                startDownloadTask(video, progressCallback, definition);
                if (progressCallback != null) {
                    progressCallback.onTip(context.getString(R.string.common_flow_download_toast));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {

            }
        }, true, "", "");
        mEmptyFailDialog.show();
    }

    /**
     * Show Dialog of memory warning
     */
    public static void showMemoryWarningDialog(Context context) {
        // needFinish is true only when the top activity's name contains the play activity's name.
        // A null name, as when the running-task lookup fails, gives false. The flag is passed to
        // the dialog along with true, and neither button does anything here.
        String topActivityName = getTopActivityName(context);
        boolean needFinish = true;
        if (TextUtils.isEmpty(topActivityName) || !(topActivityName.contains("android.videoplay.VideoPlayActivity"))) {
            needFinish = false;
        }
        FlowDownloadDialog memoryWarningDialog = new FlowDownloadDialog(context, BaseApplication.getContext().getString(R.string.base_video_memory_dialog_title),
                true, needFinish, new FlowDownloadDialog.FlowDownloadListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        memoryWarningDialog.show();
    }

    /**
     * Picks the first removable volume's app folder when the user chose removable storage, a
     * volume exists and it has at least 5 * 1024 * 1024 (5,242,880) available in SDCardUtils'
     * units. The default path is used otherwise. "/video_download" is then appended, and the
     * folder is created if it does not exist.
     */
    public static String getDownloadPath() {
        String path;
        if (SettingManager.getInstance().isRemovableStorageSelected()) {
            List<SDCardUtils.StorageInfo> sdCardInfoList = SDCardUtils.getStorageList(SDCardUtils.Type.REMOVABLE);
            if (sdCardInfoList == null || sdCardInfoList.isEmpty()) {
                path = SDCardUtils.getDefaultPath();
            } else {
                SDCardUtils.StorageInfo sdCardInfo = sdCardInfoList.get(0);
                String sandboxDir = sdCardInfo.getPath() + "/Android/data/" + BaseApplication.getContext().getPackageName() + "/files/Download";
                long remain = SDCardUtils.getAvailableSize(new File(sandboxDir));
                // Example: 4,000,000 available on the card falls back to the default path, while
                // 6,000,000 keeps the card's folder.
                if (remain < 5 * 1024 * 1024) {
                    path = SDCardUtils.getDefaultPath();
                } else {
                    path = sandboxDir;
                }
            }
        } else {
            path = SDCardUtils.getDefaultPath();
        }
        path = path + "/video_download";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("test", "getStorageDownloadPath=" + path);
        return path;
    }

    /**
     * Computes the signature that is compared with the server's auth key. It reads the start of
     * the file and MD5s the first 1024 bytes, then Base64-encodes that hash and appends the
     * Content-Length as decimal text. It then MD5s and Base64-encodes that result. Any IOException
     * leaves the empty string, which never equals a non-empty key, so the caller sees a mismatch.
     */
    public static String computeUrlSignature(String urlSpec) {
        String baseStr = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlSpec);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            InputStream is = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length, and that "-1" then
            // becomes part of the hashed text.
            int length = connection.getContentLength();
            LogUtils.info("getVideo1KbContent", " length = " + length);
            int offset = 0;
            int chunkCount = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bt = new byte[1024];
            // read at most four chunks
            while ((offset = is.read(bt)) > -1 && chunkCount <= 3) {
                out.write(bt, 0, offset);
                chunkCount++;
            }
            out.flush();
            InputStream isForMd5 = new ByteArrayInputStream(out.toByteArray());
            byte[] btForMd5 = new byte[1024];
            // Only the first 1024 bytes of what was kept are hashed; if fewer arrived, the rest of
            // the array stays zero and is hashed with them.
            isForMd5.read(btForMd5);
            String MD5Str = EncryptUtils.encryptBytes(btForMd5);
            // Base64.DEFAULT ends the text with a newline, which trim removes so it does not enter
            // the next hash.
            String base6Sign = Base64.encodeToString(MD5Str.getBytes(), Base64.DEFAULT).trim();
            String md5Str2 = base6Sign + String.valueOf(length);
            String md5Base = EncryptUtils.encryptString(md5Str2);
            baseStr = Base64.encodeToString(md5Base.getBytes(), Base64.DEFAULT).trim();
            LogUtils.info("getVideo1KbContent", "" + MD5Str + "" + base6Sign + "" + md5Base + " baseStr = " + baseStr);
            out.flush();
            out.close();
            isForMd5.close();
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return baseStr;
    }

    /**
     * Returns true without any network access when the server sent no key. Otherwise it blocks on
     * computeUrlSignature, so it must run off the main thread, as it does on io in
     * downloadVideoFromUrl.
     */
    public static Boolean isMd5Matched(String url, String md5) {
        LogUtils.info("getVideoUrl", " from net = " + md5);
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        String current = computeUrlSignature(url);
        return current.equals(md5);
    }

    /**
     * Asks for the single top running task and returns its ComponentName text, which has the form
     * ComponentInfo{package/class}, so callers test it with contains. Any exception gives null,
     * including an empty task list, where get(0) throws.
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        try {
            ActivityManager activityManager =
                    (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                topActivityClassName = topActivity.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topActivityClassName;
    }

    /**
     * Looks up the top task through the application context rather than the argument, and matches
     * the full class name as a substring of the ComponentName text.
     */
    public static boolean isVideoPlayActivityTop(Context context) {
        boolean isVideoPlayActivityTop = false;
        String videoPlayActivityName = "com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity";
        String topActivityName = getTopActivityName(BaseApplication.getContext());
        if (!TextUtils.isEmpty(topActivityName) && topActivityName.contains(videoPlayActivityName)) {
            isVideoPlayActivityTop = true;
        }
        return isVideoPlayActivityTop;
    }

}
