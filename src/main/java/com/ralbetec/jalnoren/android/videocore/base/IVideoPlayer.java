/*
 * Adds to the PlayerControl engine contract a definition string for the next prepared URL and a
 * call that turns on hardware decoding.
 */
package com.ralbetec.jalnoren.android.videocore.base;

/**
 * A player engine that {@link com.ralbetec.jalnoren.android.videocore.VideoPlayerManager} holds
 * under a player type (1 native, 2 external, 3 mango).
 */
public interface IVideoPlayer extends PlayerControl {

    /** The definition (bit type) of the URL prepared next. */
    void setDefinition(String definition);

    void enableHardwareDecode();
}
