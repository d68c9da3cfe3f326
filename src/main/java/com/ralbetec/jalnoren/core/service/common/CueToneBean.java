/*
 * Holds six independent flags, one per cue tone, each false on a new row. The setters change only
 * this object; a change is stored when save() runs. CommonManager.initialize calls save() after
 * clearing the splash, no-net and error flags.
 */
package com.ralbetec.jalnoren.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * Which cue tones have already been played (each plays once until its flag is reset). Stored as
 * one LitePal row.
 */
public class CueToneBean extends DataSupport {

    private boolean playedSplash;
    private boolean playedNoNet;
    private boolean playedError;
    /**
     * CommonManager.initialize leaves this flag alone, so once saved as set it stays set across
     * app starts until some code clears it.
     */
    private boolean playedWatchTime;
    /**
     * Like the watch-time flag, the day and night flags are not cleared at start-up.
     */
    private boolean playedSleepDay;
    private boolean playedSleepNight;

    public boolean isPlayedSplash() {
        return playedSplash;
    }

    public void setPlayedSplash(boolean playedSplash) {
        this.playedSplash = playedSplash;
    }

    public boolean isPlayedNoNet() {
        return playedNoNet;
    }

    public void setPlayedNoNet(boolean playedNoNet) {
        this.playedNoNet = playedNoNet;
    }

    public boolean isPlayedError() {
        return playedError;
    }

    public void setPlayedError(boolean playedError) {
        this.playedError = playedError;
    }

    public boolean isPlayedWatchTime() {
        return playedWatchTime;
    }

    public void setPlayedWatchTime(boolean playedWatchTime) {
        this.playedWatchTime = playedWatchTime;
    }

    public boolean isPlayedSleepDay() {
        return playedSleepDay;
    }

    public void setPlayedSleepDay(boolean playedSleepDay) {
        this.playedSleepDay = playedSleepDay;
    }

    public boolean isPlayedSleepNight() {
        return playedSleepNight;
    }

    public void setPlayedSleepNight(boolean playedSleepNight) {
        this.playedSleepNight = playedSleepNight;
    }
}
