/*
 * Adapter interface. An implementer writes only the abstract methods declared here, and each
 * default method maps one PlayView method straight onto one of them, so a class implementing this
 * can be used wherever PlayView is expected. The defaults add no logic: arguments and results pass
 * through unchanged, so null handling and threading are left to the implementer. A class that
 * overrides a PlayView method directly goes around its mapped method.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.StringValueHolder;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;

/**
 * {@link PlayView} under the names the video page implements it with.
 */
public interface VideoPlayCallback extends PlayView {

    VideoDetailBean getCurrentVideo();

    boolean isPlayLocalVideo();

    void playVideoByDownload(VideoDetailBean videoDetail);

    void playVideoByCache(VideoDetailBean videoDetail);

    void playVideoByNet(StringValueHolder url, VideoDetailBean currentVideo);

    void onPlayPrepareError(Throwable e);

    void playAudioByPolicy(OwnAudioUrlRetryBean audioBean);

    void onPlayAudioError(Throwable e);

    boolean isPlayAudio(VideoDetailBean videoDetail);

    boolean checkNetwork();

    boolean isFromCachePage();

    boolean isFromDownloadPage();

    @Override
    default VideoDetailBean getVideoDetail() {
        return getCurrentVideo();
    }

    /**
     * PlayView's isNetworkPlayAllowed answers from isPlayLocalVideo; the two are paired only here,
     * so a change to either side changes what the presenter sees.
     */
    @Override
    default boolean isNetworkPlayAllowed() {
        return isPlayLocalVideo();
    }

    @Override
    default void playLocalDownload(VideoDetailBean videoDetail) {
        playVideoByDownload(videoDetail);
    }

    @Override
    default void playLocalCache(VideoDetailBean videoDetail) {
        playVideoByCache(videoDetail);
    }

    /**
     * The network check runs again on every shouldRequestPlay call; nothing is cached here.
     */
    @Override
    default boolean shouldRequestPlay() {
        return checkNetwork();
    }

    @Override
    default boolean isAudioOnly(VideoDetailBean videoDetail) {
        // Audio-only detection is delegated per video to isPlayAudio.
        return isPlayAudio(videoDetail);
    }

    @Override
    default void playOnline(StringValueHolder url, VideoDetailBean videoDetail) {
        playVideoByNet(url, videoDetail);
    }

    @Override
    default void onPlayError(Throwable e) {
        onPlayPrepareError(e);
    }

    @Override
    default void playAudio(OwnAudioUrlRetryBean audioBean) {
        playAudioByPolicy(audioBean);
    }

    @Override
    default void onAudioError(Throwable e) {
        onPlayAudioError(e);
    }

    @Override
    default boolean prefersCache() {
        return isFromCachePage();
    }

    @Override
    default boolean prefersDownload() {
        return isFromDownloadPage();
    }
}
