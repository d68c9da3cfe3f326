/*
 * Uploads locally stored per-audio play counts and download counts. Each method reads all rows
 * through its DAO, serializes them with JsonUtil, encodes the text with EncodeUtil and passes it
 * to the matching model's upload call on RxJava new-thread schedulers. Uploaded rows are deleted
 * in onSuccess. Nothing is sent when the DAO returns null or an empty list.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.audio.mvp.DownloadCountModel;
import com.ralbetec.jalnoren.android.audio.mvp.PlayCountModel;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.service.downloadmanager.AudioDownloadCountBean;
import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;
import com.ralbetec.jalnoren.core.util.EncodeUtil;
import com.ralbetec.jalnoren.core.util.JsonUtil;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioCacheSync {

    /**
     * 推送音频的播放数量
     */
    public static void uploadPlayCounts() {
        // PlayCountDao.findAll returns null on a database error, which is treated like having no
        // rows.
        List<AudioPlayCountBean> list = PlayCountDao.findAll();
        if (list == null || list.isEmpty()) return;

        String cache_json = "";
        try {
            LogUtils.log("cache_json=" + JsonUtil.toJson(list));
            String source = JsonUtil.toJson(list);
            cache_json = EncodeUtil.encode(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The rows are sent as JSON passed through EncodeUtil.encode. The rows sent are deleted
        // only after a successful response. On error they stay for a later upload.
        new PlayCountModel()
                .upload(cache_json, 2)
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(NetworkError error) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        //删除已上传的本地播放数量
                        for (AudioPlayCountBean bean : list) {
                            bean.delete();
                        }
                    }
                });

    }


    /**
     * 推送音频的下载数量
     */
    public static void uploadDownloadCounts() {
        List<AudioDownloadCountBean> list = DownloadCountDao.findAll();
        if (list == null || list.isEmpty()) return;

        String cache_json = "";
        try {
            LogUtils.log("cache_json=" + JsonUtil.toJson(list));
            String source = JsonUtil.toJson(list);
            cache_json = EncodeUtil.encode(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same flow as uploadPlayCounts but with a 3-second delay; on error the rows stay stored.
        new DownloadCountModel()
                .upload(cache_json, 2)
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(NetworkError error) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        //删除已上传的本地下载数量
                        for (AudioDownloadCountBean bean : list) {
                            bean.delete();
                        }
                    }
                });

    }
}
