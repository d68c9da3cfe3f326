/*
 * Builds each engine through the subclass's factory method the first time it is switched to, and
 * keeps both once built, so switching back and forth reuses them. play has the subclass prepare
 * the URLs, then starts whichever engine is current, picking the video engine if none was chosen.
 * As a PlayerListener it forwards every engine event to the listener set with setPlayerListener.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;

import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * Holds a video engine and an audio engine (built by the subclass), plays through the current
 * one and passes the engines' events on to the listener.
 */
public abstract class BaseControlManager implements PlayerListener {

    protected final Context context;
    /**
     * Built by initVideoPlayControl on the first switchToVideo; release releases it but keeps the
     * reference.
     */
    private PlayerControl videoPlayControl;
    private PlayerControl audioPlayControl;
    /**
     * Points at videoPlayControl or audioPlayControl, or is null before either switch method has
     * run.
     */
    private PlayerControl currentPlayControl;
    private PlayerListener listener;

    public BaseControlManager(Context context) {
        this.context = context;
    }

    protected abstract PlayerControl initVideoPlayControl(Context context);

    protected abstract PlayerControl initAudioPlayControl(Context context);

    protected abstract void preparePlay(String videoUrl, String subtitleUrl, String audioUrl);

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** The engine in use; the video engine unless audio was chosen. */
    public PlayerControl getCurrentPlayControl() {
        // A null current engine means no switch has happened yet, so the video engine is chosen,
        // and built if needed, here.
        if (currentPlayControl == null) {
            switchToVideo();
        }
        return currentPlayControl;
    }

    public void switchToVideo() {
        if (videoPlayControl == null) {
            videoPlayControl = initVideoPlayControl(context);
        }
        currentPlayControl = videoPlayControl;
    }

    public void switchToAudio() {
        if (audioPlayControl == null) {
            audioPlayControl = initAudioPlayControl(context);
        }
        currentPlayControl = audioPlayControl;
    }

    /** Prepares the URLs on the current engine and starts playing. */
    public void play(String videoUrl, String subtitleUrl, String audioUrl) {
        // preparePlay runs first so the URLs are loaded before play; if preparePlay switches to
        // audio, the audio engine is the one that plays.
        preparePlay(videoUrl, subtitleUrl, audioUrl);
        getCurrentPlayControl().play();
    }

    public boolean isPaused() {
        // False while no engine has been chosen, rather than building one just to ask.
        return currentPlayControl != null && currentPlayControl.isPaused();
    }

    public void release() {
        // Releases each engine that was built, current or not; an engine never built is not
        // created here.
        if (videoPlayControl != null) {
            videoPlayControl.release();
        }
        if (audioPlayControl != null) {
            audioPlayControl.release();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Every forwarder checks the listener first, so events that arrive before
        // setPlayerListener are dropped, not queued.
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        if (listener != null) {
            listener.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayFailed(int what, VideoException error) {
        if (listener != null) {
            listener.onPlayFailed(what, error);
        }
    }

    /**
     * Overrides the default so engine errors reach the listener's onPlayFailed rather than its
     * onPlayerError.
     */
    @Override
    public void onPlayerError(int what, VideoException error) {
        onPlayFailed(what, error);
    }

    @Override
    public void onNetSpeed(double speed) {
        if (listener != null) {
            listener.onNetSpeed(speed);
        }
    }

    @Override
    public void onTracksChanged() {
        if (listener != null) {
            listener.onTracksChanged();
        }
    }

    @Override
    public void onChangePlayer() {
        if (listener != null) {
            listener.onChangePlayer();
        }
    }
}
