/*
 * Holds one snapshot of the parent's settings: a watch-time value, switches for caching,
 * mobile-network play and download, voice, blue filter and SD-first storage, and two rest windows
 * (night and day), each with a switch and rise and sleep time strings. Every getter returns the
 * field as last set, and every setter stores its argument unchanged, with no checks and no link
 * between fields. Until a setter runs, a boolean reads false, the watch time 0 and a time string
 * null, so a snapshot that was only partly filled reports those defaults instead of the real
 * setting.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

/**
 * A snapshot of the parent's settings, taken when a settings screen opens and when it closes, so
 * the changes can be reported.
 */
public class SettingBean {

    /**
     * Stored as given: the setter takes any int, negative included, and no unit is fixed by this
     * class.
     */
    private int watchTime;
    private boolean canCache;
    private boolean can4GOnPlayWholeApp;
    /**
     * Kept apart from can4GOnPlayWholeApp, so play and download over the mobile network are
     * switched on their own.
     */
    private boolean can4GOnDownloadWholeApp;
    private boolean canVoice;
    private boolean blueFilter;
    private boolean canSDFirst;
    private boolean canSleepNight;
    /**
     * The night window's times are kept as the strings passed in; nothing here parses them or
     * checks that the rise time and sleep time are in order, and null means not set.
     */
    private String sleepNightRiseTime;
    private String sleepNightSleepTime;
    private boolean canSleepDay;
    /**
     * The day window's times are unparsed strings like the night ones, and canSleepDay switches
     * this window without touching canSleepNight.
     */
    private String sleepDayRiseTime;
    private String sleepDaySleepTime;

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public boolean isCan4GOnPlayWholeApp() {
        return can4GOnPlayWholeApp;
    }

    public void setCan4GOnPlayWholeApp(boolean can4GOnPlayWholeApp) {
        this.can4GOnPlayWholeApp = can4GOnPlayWholeApp;
    }

    public boolean isCan4GOnDownloadWholeApp() {
        return can4GOnDownloadWholeApp;
    }

    public void setCan4GOnDownloadWholeApp(boolean can4GOnDownloadWholeApp) {
        this.can4GOnDownloadWholeApp = can4GOnDownloadWholeApp;
    }

    public boolean isCanVoice() {
        return canVoice;
    }

    public void setCanVoice(boolean canVoice) {
        this.canVoice = canVoice;
    }

    public boolean isBlueFilter() {
        return blueFilter;
    }

    public void setBlueFilter(boolean blueFilter) {
        this.blueFilter = blueFilter;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    public void setCanSDFirst(boolean canSDFirst) {
        this.canSDFirst = canSDFirst;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public void setCanSleepNight(boolean canSleepNight) {
        this.canSleepNight = canSleepNight;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        this.sleepNightRiseTime = sleepNightRiseTime;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        this.sleepNightSleepTime = sleepNightSleepTime;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public void setCanSleepDay(boolean canSleepDay) {
        this.canSleepDay = canSleepDay;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        this.sleepDayRiseTime = sleepDayRiseTime;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        this.sleepDaySleepTime = sleepDaySleepTime;
    }
}
