/*
 * Contract for a playing-time budget: isPolicyEnabled tells whether it applies, and watched time
 * is reported in milliseconds for each played stretch.
 */
package com.ralbetec.jalnoren.android.videocore.policy;

/**
 * A budget of playing time: the player adds each played stretch with
 * {@link #onWatchTimeAdded(int)} and calls {@link #interrupt()} when {@link #getRemainingTime()}
 * milliseconds of play have passed. Integer.MAX_VALUE means no limit.
 */
public interface PlayTimePolicy {

    int getRemainingTime();

    void onWatchTimeAdded(int watchedMillis);

    boolean isPolicyEnabled();

    void interrupt();
}
