/*
 * Sends locally stored play-count and download-count records to the server and deletes them after
 * a successful upload. Each method reads every stored record and returns early when there are
 * none. It then serialises the list to JSON, encrypts it, and subscribes to the uploader's
 * observable on new threads. Only the beans in the list read at the start are deleted in
 * onSuccess, so records stored after that read remain for a later call.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadCountBean;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadCountHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoPlayCountBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoPlayCountDbUtil;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp.CacheInfoUploader;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp.DownloadInfoUploader;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.util.EncryptUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述：视频播放及下载上传服务器数据的辅助类
 * 通过静态方法供外部调用
 * <p>
 */

public class PlayDataUploader {

    /**
     * 数据上传服务器
     */
    public static void uploadCacheInfo() {
        // This captured list is the one deleted on success, which is why it is final.
        final List<VideoPlayCountBean> cacheList = VideoPlayCountDbUtil.findAll();

        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        // If serialising or encrypting throws, jsonData stays the empty string and the upload
        // still runs with it.
        String jsonData = "";
        try {
            // The list is serialised twice, once for the log and once for encryption.
            LogUtils.print("cache_json=" + JsonUtils.toJson(cacheList));
            jsonData = EncryptUtils.encrypt(JsonUtils.toJson(cacheList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // subscribeOn and observeOn use new threads, so onSuccess and its deletes run off the
        // calling thread.
        CacheInfoUploader uploader = new CacheInfoUploader();
        // Delivery of the result is delayed by one second. The records sent are deleted only on
        // success.
        uploader.upload(jsonData)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new ResponseCallback<String>() {
                    // No work is needed before the request starts.
                    @Override
                    public void onStart() {
                    }

                    // On success the play records sent are deleted so they are not sent again.
                    // On error they remain for the next call.
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        //删除已上传的播放记录数据
                        for (VideoPlayCountBean bean : cacheList) {
                            // Each uploaded record is deleted one by one, so a failure partway
                            // leaves the rest for the next upload.
                            bean.delete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * 数据上传服务器
     */
    public static void uploadDownloadInfo() {
        // Download counts come from VideoDownloadCountHelper rather than the play-count table used
        // above.
        final List<VideoDownloadCountBean> downloadList = VideoDownloadCountHelper.findAllCounts(); //下载记录

        if (downloadList == null || downloadList.isEmpty()) {
            return;
        }

        // As in uploadCacheInfo, a serialisation or encryption failure sends the empty string.
        String jsonData = "";
        try {
            LogUtils.print("download_json=" + JsonUtils.toJson(downloadList));
            jsonData = EncryptUtils.encrypt(JsonUtils.toJson(downloadList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final DownloadInfoUploader downloadInfoUploader = new DownloadInfoUploader();
        // This follows the same flow as uploadCacheInfo, using the download count records and
        // deleting those sent only on success.
        downloadInfoUploader.upload(jsonData)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        //删除已上传的下载记录数据
                        for (VideoDownloadCountBean bean : downloadList) {
                            // Only the beans captured before the upload are deleted; records added
                            // during the request stay stored.
                            bean.delete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }
}
