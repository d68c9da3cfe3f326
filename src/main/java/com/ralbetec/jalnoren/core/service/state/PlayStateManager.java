/*
 * One process-wide volatile flag with a plain setter and getter. Volatile makes a write on one
 * thread visible to reads on any other thread, and the flag starts as false.
 */
package com.ralbetec.jalnoren.core.service.state;

/** Whether the video play page is showing, so other players can hold back meanwhile. */
public class PlayStateManager {

    private static final PlayStateManager INSTANCE = new PlayStateManager();
    private volatile boolean videoPageShowing;

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPageShowing(boolean showing) {
        this.videoPageShowing = showing;
    }

    public boolean isVideoPageShowing() {
        return videoPageShowing;
    }
}
