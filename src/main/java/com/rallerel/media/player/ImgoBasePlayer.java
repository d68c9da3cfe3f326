/*
 * Defines the control calls every player driven by ImgoMediaPlayer must carry out, plus one
 * callback interface per event. Each callback receives the firing player as its first argument.
 * The setters only store the listener in a protected field. Subclasses read those fields to fire
 * events, and a subclass such as PlayerWrapper overrides the setters to pass listeners on to the
 * player it wraps. Only one listener is held per event: setting another replaces it, and null
 * clears it.
 */
package com.rallerel.media.player;

import android.media.MediaDataSource;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A player ImgoMediaPlayer drives: the system player, the native player or a wrapper of either.
 * Listener arguments carry the player that fired them.
 */
public abstract class ImgoBasePlayer {

    public interface PreparedListener {
        void onPrepared(ImgoBasePlayer mp);
    }

    public interface InfoListener {
        boolean onInfo(ImgoBasePlayer mp, int what, int extra);
    }

    public interface ErrorListener {
        boolean onError(ImgoBasePlayer mp, int what, int extra);
    }

    public interface CompletionListener {
        void onCompletion(ImgoBasePlayer mp, int currentPos, int gap);
    }

    public interface BufferingUpdateListener {
        void onBufferingUpdate(ImgoBasePlayer mp, int percent);
    }

    public interface BufferingTimeoutListener {
        boolean onBufferingTimeout(ImgoBasePlayer mp, int currentPos, int timeout);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(ImgoBasePlayer mp, int result, int seekPos);
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(ImgoBasePlayer mp, int width, int height, int sarNum, int sarDen);
    }

    /**
     * Paired with switchVideoSource: one call for a finished switch, one for an intermediate info
     * step, and one for a failure with two error codes.
     */
    public interface SwitchSourceListener {
        void onSwitchSourceComplete(ImgoBasePlayer mp, String url, int currentPos, int total);

        void onSwitchSourceInfo(ImgoBasePlayer mp, String url, int infoIdx, int infoArg);

        void onSwitchSourceFailed(ImgoBasePlayer mp, String url, int errcode, int errcodeEx);
    }

    /**
     * Network control of the source: onSourceNetCtrl answers a question of the player (true =
     * handled / retry), onSourceNetEvent reports what happened.
     */
    public interface SourceNetHandler {
        boolean onSourceNetCtrl(ImgoBasePlayer mp, int event, Bundle params);

        void onSourceNetEvent(ImgoBasePlayer mp, int event, Bundle params);
    }

    /**
     * Protected so subclasses can fire the stored listeners directly. Any of them may be null,
     * because the setters accept null.
     */
    protected PreparedListener preparedListener;
    protected InfoListener infoListener;
    protected ErrorListener errorListener;
    protected CompletionListener completionListener;
    protected BufferingUpdateListener bufferingUpdateListener;
    protected BufferingTimeoutListener bufferingTimeoutListener;
    protected SeekCompleteListener seekCompleteListener;
    protected VideoSizeListener videoSizeListener;
    protected SwitchSourceListener switchSourceListener;
    protected SourceNetHandler sourceNetHandler;

    /**
     * Two source forms: a url string, or a MediaDataSource that supplies bytes when asked.
     */
    public abstract void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract void setDataSource(MediaDataSource dataSource) throws IOException, IllegalArgumentException, IllegalStateException;

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void seekTo(int msec) throws IllegalStateException;

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    /**
     * Position and duration are long here, while seekTo and the listeners use int positions.
     */
    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract void setAudioStreamType(int streamType);

    /** Last buffering percentage reported. */
    public abstract int getBufferingPercent();

    /** Part of the media (percent) that is buffered ahead. */
    public abstract int getBufferedPercentage();

    public abstract void setPlaybackSpeed(float speed);

    public abstract float getPlaybackSpeed();

    /** Continues playback from currentPos on another url of the same media. */
    public abstract void switchVideoSource(String url, int currentPos, int what, int encryptFlag)
            throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Each setter only stores its listener; a later call replaces the earlier one.
     */
    public void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnBufferingTimeoutListener(BufferingTimeoutListener listener) {
        bufferingTimeoutListener = listener;
    }

    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    public void setOnSwitchSourceListener(SwitchSourceListener listener) {
        switchSourceListener = listener;
    }

    public void setOnSourceNetHandledListener(SourceNetHandler handler) {
        sourceNetHandler = handler;
    }
}
