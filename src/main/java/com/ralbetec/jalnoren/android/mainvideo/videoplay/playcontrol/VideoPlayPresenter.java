/*
 * Chooses how a video detail is played (from a finished download, from a local cache, as online
 * video or as audio) and runs the network requests for the online cases. play() first ranks the
 * local copies through computeDefinition. It then either hands a local copy to the PlayView or
 * calls playVideo, which sends audio-only items to playAudioByPolicy and all others to
 * preparePlay. preparePlay runs an RxJava chain that fetches a play URL, checks its signature,
 * falls back on failure and finally picks online or local playback. The steps share videoUrl,
 * videoPolicy, videoDefinition, useLocalPlay and lastPlayUrl through fields, so setPlayView must
 * be called first, and a request started through playVideo disposes the pending video and audio
 * requests.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.video.NewVideoCacheHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.StringValueHolder;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoDefinitionBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PlayErrorReporter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.PlayView;
import com.ralbetec.jalnoren.android.modulebase.util.PcdnHelper;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.video.api.VideoApi;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.network.HttpResponse;
import com.ralbetec.jalnoren.core.network.interceptor.RxSchedulers;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.core.service.audio.mvp.AudioException;
import com.ralbetec.jalnoren.core.service.audio.mvp.AudioUrlRequester;
import com.ralbetec.jalnoren.core.service.video.VideoPolicyBean;
import com.ralbetec.jalnoren.core.service.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;

public class VideoPlayPresenter {
    private PlayView playView;

    /**
     * Raw URL of the last online play, recorded before PCDN mapping; it is reset to empty whenever
     * a local copy is chosen instead.
     */
    private String lastPlayUrl = "";
    /**
     * Subscription of the current preparePlay chain, disposed by cancelPlay.
     */
    private Disposable playDisposable;
    private Disposable audioDisposable;
    /**
     * Filled from each first-attempt play-URL response and exposed through getVideoPolicy.
     */
    private VideoPolicyBean videoPolicy = new VideoPolicyBean();
    /**
     * True when the last response handled by resolvePlayUrl had cloud id 101, the case in which
     * signature checking is skipped.
     */
    private boolean specialCloud;
    /**
     * Latest play-URL response. Both the first request and the fallback request overwrite it, and
     * the error path and the PCDN mapping read it.
     */
    private VideoUrlBean videoUrl;

    /**
     * Best local copy picked by computeDefinition: play type 0 means none, 1 a finished download
     * and 2 a cache file, together with that copy's definition string.
     */
    private VideoDefinitionBean videoDefinition = new VideoDefinitionBean();

    /**
     * Bit-type thresholds for small and large screens. They are compared as strings against local
     * definitions in isDefinitionAllowed.
     */
    private int minScreenBitType;
    private int maxScreenBitType;
    /**
     * Written by the second map in preparePlay and read in onNext of the same chain.
     */
    private boolean useLocalPlay;

    /**
     * Loads the bit-type thresholds here because play() depends on both the view and the
     * thresholds through computeDefinition and isDefinitionAllowed.
     */
    public void setPlayView(PlayView playView) {
        this.playView = playView;
        loadBitTypeConfig();
    }

    /**
     * Ranks the local copies first. A local copy is played when one exists and either its
     * definition clears the screen threshold, playView.isNetworkPlayAllowed() returns true, or no
     * network is available. Otherwise an online request starts with policy 0, bit type 1, fallback
     * and MD5 checking on.
     */
    public void play() {
        if (playView != null) {
            final VideoDetailBean bean = playView.getVideoDetail();
            if (bean != null) {
                computeDefinition(bean);
                //判断是否已经下载/缓存了
                boolean isHasCache = videoDefinition.getPlayType() != 0;
                // Example: small screen, minScreenBitType 360, cached definition "540".
                // "360".compareTo("540") is negative, so the cache plays even when the network is
                // up.
                boolean isCanPlayLocal = isHasCache && (isDefinitionAllowed(videoDefinition.getDefinition())
                        || playView.isNetworkPlayAllowed()
                        || !(NetworkUtils.isNetworkAvailable(BaseApplication.getContext())));

                Log.i("CompareDefinition", " 2. isCanPlayLocal = " + isCanPlayLocal
                        + " compareConfig = " + isDefinitionAllowed(videoDefinition.getDefinition()));

                if (isCanPlayLocal){
                    if (videoDefinition.getPlayType() == 1) {
                        if (playView != null) {
                            playView.playLocalDownload(bean);
                            Log.i("CompareDefinition", " 3. play local download ");
                        }
                        lastPlayUrl = "";
                    } else if (videoDefinition.getPlayType() == 2) {
                        if (playView != null) {
                            playView.playLocalCache(bean);
                            Log.i("CompareDefinition", " 3. play local cache ");
                        }
                        lastPlayUrl = "";
                    }
                }else{
                    // The online request is made only when the view asks for it; otherwise nothing
                    // starts.
                    if (playView.shouldRequestPlay()) {
                        int bitType = 1;
                        playVideo(bean, 0, bitType, true, true);
                    }
                }
            }
        }
    }

    /**
     * Disposes any pending audio request first, so a new video or audio request never overlaps an
     * earlier audio result.
     */
    public void playVideo(final VideoDetailBean bean, final int policyType, final int bitType, final Boolean isFallback, final Boolean isMd5Check) {
        if (audioDisposable != null && !audioDisposable.isDisposed()) {
            audioDisposable.dispose();
        }
        if (playView != null) {
            if (playView.isAudioOnly(bean)) {
                playAudioByPolicy(bean);
            } else {
                preparePlay(bean, policyType, bitType, isFallback, isMd5Check);
            }
        }
    }

    /**
     * 获取播放地址并播放
     *
     * @param bean          视频详情
     * @param policyType    策略类型
     * @param bitType       码率策略（清晰度）
     * @param isFallback    当播放失败时，是否进行冗余操作
     * @param isMd5Check    是否进行Md5校验
     */
    public void preparePlay(final VideoDetailBean bean, final int policyType, final int bitType, final boolean isFallback, final Boolean isMd5Check) {
        //取消上一次的播放
        cancelPlay();
        // Steps: fetch the URL, fill videoPolicy and check the signature, decide on local
        // playback, recover from errors, then map through PCDN before delivery to the view.
        VideoApi.getInstance()
                .forType("1")
                .getPlayUrl(bean.getID(), policyType, bitType)
                .map(new Function<HttpResponse<VideoUrlBean>, String>() {
                    // A null data field yields an empty URL and leaves videoPolicy unchanged.
                    @Override
                    public String apply(HttpResponse<VideoUrlBean> response) throws Exception {
                        String playUrl = "";
                        VideoUrlBean urlBean = response.data;

                        if (urlBean != null) {
                            videoPolicy.setAppKey(urlBean.getSdkKey());
                            videoPolicy.setAppSecret(urlBean.getSdkSecret());
                            videoPolicy.setAuthKey(urlBean.getAuthKey());
                            videoPolicy.setPolicyId(String.valueOf(urlBean.getCloudId()));
                            videoPolicy.setPolicyType(policyType);
                            videoPolicy.setDefinitionKey(String.valueOf(urlBean.getBitType()));

                            playUrl = resolvePlayUrl(response, isMd5Check);
                        }
                        return playUrl;
                    }
                }).map(new Function<String, String>() {
                    @Override
                    public String apply(String playUrl) throws Exception {
                        // Local playback wins only when a local copy exists and the server's
                        // definition key sorts at or below the local definition. Example: local
                        // "720", server "540": "540".compareTo("720") is at most 0, so
                        // useLocalPlay becomes true.
                        boolean isUseNet = videoDefinition.getPlayType() == 0;
                        boolean isUseNetDefinition = videoPolicy.getDefinitionKey() != null;
                        boolean isUseLocalDefinition = videoPolicy.getDefinitionKey().compareTo(videoDefinition.getDefinition()) <= 0;
                        useLocalPlay = !isUseNet && isUseNetDefinition && isUseLocalDefinition;

                        Log.i("CompareDefinition", " 3. isCanPlayLocal is false, isUseNet = " + isUseNet + " isUseLocalDefinition = " + isUseLocalDefinition);
                        return playUrl;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    // Catches errors from the request and from both maps. Without fallback the
                    // error goes straight to onError. An MD5 error plays the auth URL stored by
                    // resolvePlayUrl before it threw. Any other error retries with the policy
                    // raised by one and capped at 2 (0→1, 1→2, 2→2).
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        LogUtils.warn("test", " onErrorResumeNext " + throwable.getMessage());
                        boolean isMD5Error = throwable != null && PlayErrorReporter.MD5_ERROR_MESSAGE.equals(throwable.getMessage());
                        LogUtils.debug("test", "playPrepare apply " + throwable.getMessage());
                        //失败后：MD5校验失败则使用鉴权地址，否则按策略重新获取播放地址
                        if (!isFallback) {
                            return Observable.error(throwable);
                        } else {
                            AnalyticsTracker.getInstance().
                                    trackEvent(BaseApplication.getContext(), StringResUtils.getString(R.string.media_analyse_play_error), "play_error", "第一次请求失败");
                            if (isMD5Error) {
                                return Observable.just(videoUrl.getAuthUrl());
                            } else {
                                int newPolicyType = policyType + 1 > 2 ? 2 : policyType + 1;
                                return requestPlayUrl(bean, newPolicyType, bitType, isMd5Check);
                            }
                        }
                    }
                }).map(new Function<String, StringValueHolder>() {
                    // lastPlayUrl keeps the unmapped URL, while the view receives the address
                    // mapped by PcdnHelper with the response's cloud id.
                    @Override
                    public StringValueHolder apply(String playUrl) throws Exception {
                        lastPlayUrl = playUrl;
                        String urlStr = PcdnHelper.mapAddress(playUrl, String.valueOf(videoUrl.getCloudId()));
                        StringValueHolder holder = new StringValueHolder();
                        holder.setValue(urlStr);
                        return holder;
                    }
                })
                .compose(RxSchedulers.<StringValueHolder>ioToMain())
                .subscribe(new Observer<StringValueHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("zzzz", "playPrepare onSubscribe");
                        // Kept so cancelPlay, or the next preparePlay or playAudioByPolicy, can
                        // dispose this chain.
                        playDisposable = d;
                    }

                    @Override
                    public void onNext(StringValueHolder playUrl) {
                        // Plays the local copy when the server offered no higher definition, and
                        // clears lastPlayUrl because nothing is streamed.
                        if (useLocalPlay){
                            if (videoDefinition.getPlayType() == 1) {
                                if (playView != null) {
                                    playView.playLocalDownload(bean);
                                    Log.i("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local cache");
                                }
                                lastPlayUrl = "";
                            } else if (videoDefinition.getPlayType() == 2) {
                                if (playView != null) {
                                    playView.playLocalCache(bean);
                                    Log.i("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local download");
                                }
                                lastPlayUrl = "";
                            }
                        }else{
                            if (playView != null) {
                                playView.playOnline(playUrl, bean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told first; the error is reported with a cloud id only when
                        // a response was received.
                        playView.onPlayError(e);
                        if (videoUrl != null) {
                            PlayErrorReporter.reportPlayError(BaseApplication.getContext(), e, String.valueOf(videoUrl.getCloudId()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("zzzz", "vc onComplete");
                    }
                });
    }

    /**
     * Stores the response in videoUrl before any check, so the MD5 fallback can read its auth URL.
     * Cloud id 101 skips the check. For any other cloud with isMd5Check set, a mismatch throws an
     * Exception whose message is PlayErrorReporter.MD5_ERROR_MESSAGE, which preparePlay's error
     * handler matches by text.
     */
    private String resolvePlayUrl(HttpResponse<VideoUrlBean> response, Boolean isMd5Check) throws Exception {
        String playUrl = "";

        videoUrl = response.data;
        if (videoUrl != null) {
            playUrl = videoUrl.getPlayUrl();
            //云ID为101时标记为特殊云，不做验签
            if ("101".equals(String.valueOf(videoUrl.getCloudId()))) {
                specialCloud = true;
            } else {
                specialCloud = false;
                //验签
                if (isMd5Check && !VideoDownloadHelper.isMd5Matched(playUrl, videoUrl.getAuthKey())) {
                    throw new Exception(PlayErrorReporter.MD5_ERROR_MESSAGE);
                }
            }
        }
        return playUrl;
    }

    /**
     * Fallback request: it overwrites videoUrl but does no signature check and updates neither
     * videoPolicy nor specialCloud; null data yields an empty string.
     */
    private Observable<String> requestPlayUrl(VideoDetailBean bean, int policyType, int defaultBitType, Boolean isMd5Check) {
        return VideoApi.getInstance()
                .forType("1")
                .getPlayUrl(bean.getID(), policyType, defaultBitType)
                .map(new Function<HttpResponse<VideoUrlBean>, String>() {
                    @Override
                    public String apply(HttpResponse<VideoUrlBean> response) throws Exception {
                        videoUrl = response.data;
                        String playUrl = "";
                        if (videoUrl != null) {
                            playUrl = videoUrl.getPlayUrl();
                        }
                        return playUrl;
                    }
                });
    }

    /**
     * 播放在线音乐
     *
     * @param bean 视频详情
     */
    private void playAudioByPolicy(final VideoDetailBean bean) {
        //取消上一次的播放
        cancelPlay();

        AudioUrlRequester audioUrlRequester = new AudioUrlRequester();
        Log.i("test", "playAudioByPolicy = " + bean.getAudioV2_ID() + " type = " + bean.getAudioV2_SourceType());
        // Asks first by audio id with type 0. Any error other than AudioException retries once by
        // video id with type 1, while an AudioException reaches onError unchanged.
        audioUrlRequester.requestAudioUrl(bean.getAudioV2_ID(), 0, bean.getAudioV2_SourceType())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends OwnAudioUrlRetryBean>>() {
                    @Override
                    public ObservableSource<? extends OwnAudioUrlRetryBean> apply(Throwable throwable) throws Exception {
                        //不是AudioException时，改用视频ID重新请求
                        return !(throwable instanceof AudioException) ? new AudioUrlRequester()
                                .requestAudioUrl(bean.getID(), 1, bean.getAudioV2_SourceType()) : Observable.<OwnAudioUrlRetryBean>error(throwable);
                    }
                })
                .compose(RxSchedulers.<OwnAudioUrlRetryBean>ioToMain())
                .subscribe(new Observer<OwnAudioUrlRetryBean>() {

                    // Stored so the next playVideo disposes this audio request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        audioDisposable = disposable;
                    }

                    @Override
                    public void onNext(OwnAudioUrlRetryBean ownAudioUrlRetryBean) {
                        if (playView != null) {
                            playView.playAudio(ownAudioUrlRetryBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (playView != null) {
                            playView.onAudioError(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A download counts only in state FINISHED, and a cache counts only when its file exists and
     * its recorded length is positive.
     */
    private void computeDefinition(VideoDetailBean bean) {
        Log.i("CompareDefinition", "videoId = " + bean.getID());

        String downloadLocal = "";
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId("" + bean.getID());
        if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) {
            downloadLocal = downloadInfo.getVideoDefinition();
        }

        String cacheLocalDefinition = "";
        NewVideoCacheBean newVideoCacheBean = NewVideoCacheHelper.findCacheByVideoId(bean.getID());
        if (newVideoCacheBean != null) {
            File cacheFile = new File(newVideoCacheBean.getVideoCachePath());
            if (cacheFile.exists() && newVideoCacheBean.getVideoFileLength() > 0) {
                cacheLocalDefinition = newVideoCacheBean.getVideoDefinition();
            }
        }

        // Neither copy found: play type 0 with an empty definition.
        if (TextUtils.isEmpty(cacheLocalDefinition) && TextUtils.isEmpty(downloadLocal)) {
            videoDefinition.setDefinition(downloadLocal).setPlayType(0);
        } else {
            // View preferences override the ranking, and prefersCache is checked before
            // prefersDownload.
            if (playView.prefersCache()) {
                videoDefinition.setDefinition(cacheLocalDefinition).setPlayType(2);
            } else if (playView.prefersDownload()) {
                videoDefinition.setDefinition(downloadLocal).setPlayType(1);
            } else {
                // Otherwise the definition that sorts higher as a string wins, and ties go to the
                // cache. Example: "720" vs "540" picks the download, "540" vs "540" the cache, and
                // an empty value always loses to a present one.
                if (downloadLocal.compareTo(cacheLocalDefinition) > 0) {
                    videoDefinition.setDefinition(downloadLocal).setPlayType(1);
                } else {
                    videoDefinition.setDefinition(cacheLocalDefinition).setPlayType(2);
                }
            }
        }

        Log.i("CompareDefinition", " 1. downloadDefinition = " + downloadLocal + " cacheLocalDefinition = " + cacheLocalDefinition + " videoDefinitionBean = " + videoDefinition.toString());
    }

    /**
     * Uses the longer side, so orientation does not matter: 1080×2400 gives 2400 > 2000 (large),
     * while 720×1280 gives 1280 (small).
     */
    private boolean isLargeScreen() {
        int width = ScreenUtils.getScreenWidth(BaseApplication.getContext());
        int height = ScreenUtils.getScreenHeight(BaseApplication.getContext());

        return (width > height ? width : height) > 2000;
    }


    /**
     * On any exception in the config lookup, only the threshold that this screen size reads gets a
     * default: 540 for large screens, 360 otherwise.
     */
    private void loadBitTypeConfig() {
        try {
            minScreenBitType = com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager.getInstance().getConfig().getOtherConfig().getCacheVideoConfig().getMinScreenBitType();
            maxScreenBitType = com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager.getInstance().getConfig().getOtherConfig().getCacheVideoConfig().getMaxScreenBitType();

            Log.i("CompareDefinition", "mMinScreenBitType = " + minScreenBitType + " mMaxScreenBitType = " + maxScreenBitType);
        } catch (Exception e) {
            e.printStackTrace();
            if (isLargeScreen()) {
                maxScreenBitType = 540;
            } else {
                minScreenBitType = 360;
            }
        }
    }

    /**
     * Lexicographic string comparison: true only when the definition sorts strictly after the
     * threshold, so an equal value gives false. Example: threshold 540 on a large screen against
     * "720" gives true.
     */
    private boolean isDefinitionAllowed(String compareDefinition) {
        boolean should;
        if (isLargeScreen()) {
            should = String.valueOf(maxScreenBitType).compareTo(compareDefinition) < 0;
        } else {
            should = String.valueOf(minScreenBitType).compareTo(compareDefinition) < 0;
        }
        return should;
    }

    /**
     * Empty before any online play and after a local copy is chosen.
     */
    public String getLastPlayUrl() {
        return lastPlayUrl;
    }

    public boolean isSpecialCloud() {
        return specialCloud;
    }

    public VideoUrlBean getVideoUrl() {
        return videoUrl;
    }

    public VideoPolicyBean getVideoPolicy() {
        return videoPolicy;
    }

    /**
     * Disposes only the video chain; the audio request is disposed in playVideo.
     */
    public void cancelPlay() {
        if (playDisposable != null && !playDisposable.isDisposed()) {
            playDisposable.dispose();
        }
    }
}
