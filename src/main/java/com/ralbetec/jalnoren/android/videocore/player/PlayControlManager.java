/*
 * Routes playback requests from the base manager to a video or audio controller and counts errors
 * per preparation. The base class calls the two init methods to create controllers, each given
 * this manager as its PlayerListener, so controller events come back here. preparePlay starts the
 * chosen controller with or without subtitles, and onPlayerError passes a running error count up.
 */
package com.ralbetec.jalnoren.android.videocore.player;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.videocore.VideoLogger;
import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;
import com.ralbetec.jalnoren.android.videocore.control.BaseControlManager;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * Title:多媒体播放控制，支持视频、音频
 */
public class PlayControlManager extends BaseControlManager {

    private static final String TAG = PlayControlManager.class.getSimpleName();

    /**
     * Errors seen since the last preparePlay; it is reset there, so the count covers the current
     * media only.
     */
    private int errorCount = 0;

    /**
     * 上下文
     */
    public PlayControlManager(Context context) {
        super(context);
    }


    @Override
    protected PlayerControl initVideoPlayControl(Context context) {
        VideoLogger.log(TAG, "initVideoPlayControl");
        return new VideoPlayControl(context, this);
    }

    @Override
    protected PlayerControl initAudioPlayControl(Context context) {
        VideoLogger.log(TAG, "initAudioPlayControl");
        return new AudioPlayControl(context, this);
    }

    @Override
    protected void preparePlay(String videoUrl, String subtitleUrl, String audioUrl) {
        errorCount = 0;
        // A null or empty subtitle URL plays the video alone; otherwise the controller builds a
        // merged video and subtitle source.
        if (TextUtils.isEmpty(subtitleUrl)) {
            getCurrentPlayControl().prepare(videoUrl);
        } else {
            getCurrentPlayControl().prepareWithSubtitle(videoUrl, subtitleUrl);
        }
    }

    @Override
    public void onPlayerError(int playerType, VideoException videoException) {
        VideoLogger.log(TAG, "onPlayerError: " + videoException.getMessage()
                + "_" + videoException);
        errorCount++;
        // The count takes the place of the playerType argument, so the first error after a prepare
        // reaches the base class as 1 and the second as 2.
        super.onPlayerError(errorCount, videoException);
    }

    @Override
    public void onChangePlayer() {
        super.onChangePlayer();
        VideoLogger.log(TAG, "----onChangePlayer");
        release();
    }

    /**
     * 是否暂停中
     */
    @Override
    public boolean isPaused() {
        // Paused means a ready player with playWhenReady off; a buffering or ended player does not
        // count as paused.
        return getCurrentPlayControl().isPaused();
    }
}
