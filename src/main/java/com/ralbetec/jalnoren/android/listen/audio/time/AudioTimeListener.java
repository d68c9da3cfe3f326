package com.ralbetec.jalnoren.android.listen.audio.time;

/**
 * What the sleep timer of the play page ({@link AudioTimeCounter}) asks the page.
 */
public interface AudioTimeListener {

    /** Milliseconds left of the audio playing now. */
    int getCurrentWatchTime();

    /** Goes on to the next audio if the time is up or the audio ended; true when it did. */
    boolean jumpNext();

    /** Whether the player is paused (or stopped). */
    boolean isPause();

    /** Whether the system's virtual navigation bar is shown now. */
    boolean isShowVirtualBar();
}
