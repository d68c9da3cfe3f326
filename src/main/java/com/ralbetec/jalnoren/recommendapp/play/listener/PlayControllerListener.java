/*
 * Implementers must supply play, previous, next and completion; the Video variants and the hidden
 * hook have defaults, so overriding onPreviousVideo or onNextVideo skips the plain method unless
 * the override calls it.
 */
package com.ralbetec.jalnoren.recommendapp.play.listener;

/**
 * What the OLD song player's controls tell the screen: play, previous, next, playback finished,
 * and that the controls were hidden. The controller view calls onPreviousVideo / onNextVideo,
 * which go on to onPrevious / onNext.
 */
public interface PlayControllerListener {

    void onPlay();

    void onPrevious();

    void onNext();

    /** The current song has played to its end. */
    void onCompletion();

    default void onPreviousVideo() {
        onPrevious();
    }

    default void onNextVideo() {
        onNext();
    }

    default void onControllerHidden() {
    }
}
