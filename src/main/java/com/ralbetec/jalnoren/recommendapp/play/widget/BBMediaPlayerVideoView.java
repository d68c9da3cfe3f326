/*
 * Counts played seconds by adding up stretches between a start and a pause or stop. start opens a
 * stretch on the elapsed-realtime clock, endStretch closes it into playtime, and getPlaytime adds
 * the open stretch when read. setPlaytime resets the total without losing track of a running
 * stretch.
 */
package com.ralbetec.jalnoren.recommendapp.play.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of the OLD song player: a VideoView that also keeps the name of the song it
 * plays and how many seconds of it were played (for the play-time statistics), and seeks by a
 * long position too.
 */
public class BBMediaPlayerVideoView extends VideoView {

    /**
     * Kept only for callers through the getter and setter; nothing here reads it.
     */
    private String curPlayName;
    /** Seconds played of the current song, not counting the running stretch. */
    private int playtime;
    /** When the running stretch began (elapsed realtime), or 0 while not playing. */
    private long playingSince;

    public BBMediaPlayerVideoView(Context context) {
        super(context);
    }

    public BBMediaPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCurPlayName() {
        return curPlayName;
    }

    public void setCurPlayName(String curPlayName) {
        this.curPlayName = curPlayName;
    }

    /** Seconds played of the current song so far. */
    public int getPlaytime() {
        // Example: playtime 30 with a stretch begun 12.8 s ago gives 30 + 12 = 42, because the
        // partial second is dropped.
        int running = playingSince > 0 ? (int) ((SystemClock.elapsedRealtime() - playingSince) / 1000) : 0;
        return playtime + running;
    }

    /** Sets the seconds played (0 after they were reported); a running stretch starts again now. */
    public void setPlaytime(int playtime) {
        this.playtime = playtime;
        // Restarting an open stretch at the current time keeps the seconds before the reset from
        // being counted again.
        if (playingSince > 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void start() {
        super.start();
        // A second start while playing keeps the first timestamp, so the running stretch is not
        // cut short.
        if (playingSince == 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        super.pause();
        endStretch();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        endStretch();
    }

    public void seekTo(long msec) {
        // Casts to int and delegates to VideoView's own seekTo.
        seekTo((int) msec);
    }

    private void endStretch() {
        if (playingSince > 0) {
            // Adds the whole seconds of the stretch and clears the clock, so a later pause or stop
            // adds nothing twice.
            playtime += (int) ((SystemClock.elapsedRealtime() - playingSince) / 1000);
            playingSince = 0;
        }
    }
}
