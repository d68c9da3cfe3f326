/*
 * Events a playback engine reports to whoever plays through it. Engines call onPlayerStateChanged
 * and onPlayerError, whose defaults pass straight to onPlayStateChanged and onPlayFailed, so an
 * implementer needs only the latter pair unless it overrides the former.
 */
package com.ralbetec.jalnoren.android.videocore.base;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * Player events. States are the player's: 1 idle, 2 buffering, 3 ready, 4 ended.
 * The engines report through onPlayerStateChanged / onPlayerError, which by default are the
 * same events as onPlayStateChanged / onPlayFailed.
 */
public interface PlayerListener {

    void onLoadingChanged(boolean isLoading);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onPlayFailed(int what, VideoException error);

    /** Download speed of the stream, in KB/s. */
    void onNetSpeed(double speed);

    void onTracksChanged();

    /**
     * An override that does not call onPlayStateChanged keeps the state from ever reaching that
     * method.
     */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onPlayStateChanged(playWhenReady, playbackState);
    }

    default void onPlayerError(int what, VideoException error) {
        onPlayFailed(what, error);
    }

    /** The engine asks to be replaced by another one. */
    default void onChangePlayer() {
    }
}
