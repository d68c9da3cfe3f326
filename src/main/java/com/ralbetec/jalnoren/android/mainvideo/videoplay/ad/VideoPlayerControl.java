/*
 * Exposes a video player's playing and overlay state and scale, and lets callers pause or play it.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.ad;

public interface VideoPlayerControl {
    boolean isVideoPlaying();

    boolean isShowVideoList();

    boolean isShowPopupWindow();

    boolean isShowRestPopupWindow();

    boolean isShowFailed();

    float getScaleValue();

    void pauseVideo();

    void playVideo();
}
