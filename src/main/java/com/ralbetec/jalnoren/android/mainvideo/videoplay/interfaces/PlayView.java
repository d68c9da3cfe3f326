/*
 * Pure contract between the play presenter and the page, with no state of its own. One group of
 * methods answers questions: which video, whether a cache or download copy is preferred, whether
 * the network allows a request now, and whether the item is audio only. Another group receives the
 * chosen source: a local download, a local cache, an online URL or an audio bean. Failures on the
 * video path and the audio path are reported apart. VideoPlayCallback supplies every method here
 * as a forwarding default.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.StringValueHolder;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;

/**
 * The player page as {@link com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.VideoPlayPresenter}
 * sees it: the video to play, where it may come from, and where the chosen source goes.
 */
public interface PlayView {

    /**
     * The video whose source is being chosen.
     */
    VideoDetailBean getVideoDetail();

    /** Whether a local copy is to be played whatever its definition. */
    boolean isNetworkPlayAllowed();

    /**
     * Called when a downloaded copy is chosen.
     */
    void playLocalDownload(VideoDetailBean videoDetail);

    /**
     * Called when a cached copy is chosen.
     */
    void playLocalCache(VideoDetailBean videoDetail);

    /** Whether the network lets an online URL be requested now. */
    boolean shouldRequestPlay();

    boolean isAudioOnly(VideoDetailBean videoDetail);

    /**
     * The URL comes wrapped in a StringValueHolder together with the video it belongs to.
     */
    void playOnline(StringValueHolder url, VideoDetailBean videoDetail);

    /**
     * Failure while getting a video source.
     */
    void onPlayError(Throwable e);

    void playAudio(OwnAudioUrlRetryBean audioBean);

    /**
     * Failure on the audio path, kept apart from onPlayError.
     */
    void onAudioError(Throwable e);

    /** Opened from the cache page: a cached copy is preferred. */
    boolean prefersCache();

    /** Opened from the download page: a downloaded copy is preferred. */
    boolean prefersDownload();
}
