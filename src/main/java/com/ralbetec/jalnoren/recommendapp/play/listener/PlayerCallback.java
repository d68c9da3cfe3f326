/*
 * Both methods use an index into the play list: play takes one, and getPlayPos gives the one now
 * playing.
 */
package com.ralbetec.jalnoren.recommendapp.play.listener;

/**
 * The OLD song player as its play list sees it: which song plays, and playing another one.
 */
public interface PlayerCallback {

    void play(int index);

    int getPlayPos();
}
