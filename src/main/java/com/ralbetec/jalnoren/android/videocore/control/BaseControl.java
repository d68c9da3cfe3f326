/*
 * Keeps the engine handed to attach and turns the public start and stop into the subclass's
 * startPlayback and stopPlayback; getPlayControl returns null until attach has run.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;

/**
 * A control that starts and stops playback on the engine it is attached to.
 */
public abstract class BaseControl {

    private PlayerControl playControl;

    public void attach(PlayerControl playControl) {
        this.playControl = playControl;
    }

    public PlayerControl getPlayControl() {
        return playControl;
    }

    public void start() {
        startPlayback();
    }

    public void stop() {
        stopPlayback();
    }

    protected abstract void startPlayback();

    protected abstract void stopPlayback();
}
