package com.ralbetec.jalnoren.core.service.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * The app's settings (parental control, splash, network and cache), kept in the SharedPreferences
 * file {@value #PREFS_NAME}, one key each (the KEY_ constants). The screens of several module
 * versions read and write them under different method names; every name of one setting reads or
 * writes the same key. Times of day are "HH:mm" strings, durations are milliseconds.
 */
public class SettingManager {

    public static final String PREFS_NAME = "core_settings";
    /** The status bar takes the theme colour (else white). */
    public static final String KEY_THEME_STATUS_BAR = "theme_status_bar";
    /** Timed lock: the app is locked between the lock start and end times. */
    public static final String KEY_TIMED_LOCK = "timed_lock";
    /** Start of the timed lock, HH:mm. */
    public static final String KEY_LOCK_START = "lock_start";
    /** End of the timed lock, HH:mm (may be past midnight). */
    public static final String KEY_LOCK_END = "lock_end";
    /** A special splash shows between its start and end times. */
    public static final String KEY_SPECIAL_SPLASH = "special_splash";
    /** Start of the special splash, HH:mm. */
    public static final String KEY_SPECIAL_SPLASH_START = "special_splash_start";
    /** End of the special splash, HH:mm (same day). */
    public static final String KEY_SPECIAL_SPLASH_END = "special_splash_end";
    /** The normal splash shows whatever the lock and special splash say. */
    public static final String KEY_NORMAL_SPLASH_FORCED = "normal_splash_forced";
    /** How watching is limited: 0 by watch time, 1 by play count. */
    public static final String KEY_WATCH_LIMIT_MODE = "watch_limit_mode";
    /** Plays allowed in play-count mode; 0 = no limit. */
    public static final String KEY_PLAY_COUNT_LIMIT = "play_count_limit";
    /** Plays counted in play-count mode. */
    public static final String KEY_PLAY_COUNT = "play_count";
    /** Watch time allowed (ms); 0 = no limit. */
    public static final String KEY_WATCH_LIMIT = "watch_limit";
    /** Watch time used (ms). */
    public static final String KEY_WATCHED_TIME = "watched_time";
    /** Rest time still due (ms); 0 when the rest is over. */
    public static final String KEY_REST_TIME = "rest_time";
    /** A parent unlocked the sleep times: the sleep policies stay off. */
    public static final String KEY_SLEEP_UNLOCKED = "sleep_unlocked";
    /** Day rest (nap) is on. */
    public static final String KEY_DAY_SLEEP = "day_sleep";
    /** Day rest starts, HH:mm. */
    public static final String KEY_DAY_SLEEP_TIME = "day_sleep_time";
    /** Day rest ends, HH:mm. */
    public static final String KEY_DAY_RISE_TIME = "day_rise_time";
    /** Night rest is on. */
    public static final String KEY_NIGHT_SLEEP = "night_sleep";
    /** Night rest starts, HH:mm (24:00 = midnight). */
    public static final String KEY_NIGHT_SLEEP_TIME = "night_sleep_time";
    /** Night rest ends, HH:mm. */
    public static final String KEY_NIGHT_RISE_TIME = "night_rise_time";
    /** Voice cue tones are on. */
    public static final String KEY_CUE_TONE = "cue_tone";
    /** The rest cue tone was played for the current rest times. */
    public static final String KEY_CUE_TONE_PLAYED = "cue_tone_played";
    /** Eye care: the blue-light filter is on. */
    public static final String KEY_BLUE_FILTER = "blue_filter";
    /** Videos and audio are cached while they play. */
    public static final String KEY_CACHE = "cache";
    /** Downloads go to the removable storage first. */
    public static final String KEY_SD_FIRST = "sd_first";
    /** Playing over mobile data is allowed. */
    public static final String KEY_MOBILE_PLAY = "mobile_play";
    /** The mobile data hint was confirmed (play this time). */
    public static final String KEY_MOBILE_NET_CONFIRMED = "mobile_net_confirmed";
    /** Downloading over mobile data is allowed. */
    public static final String KEY_MOBILE_DOWNLOAD = "mobile_download";
    /** The mobile data download hint was confirmed (download this time). */
    public static final String KEY_MOBILE_DOWNLOAD_CONFIRMED = "mobile_download_confirmed";
    /** Mobile data may be used for downloads of the player. */
    public static final String KEY_MOBILE_DATA = "mobile_data";
    /** Downloads in the video list may use mobile data. */
    public static final String KEY_FLOW_DOWNLOAD = "flow_download";
    /** The mobile data download hint of the video list was confirmed. */
    public static final String KEY_FLOW_DOWNLOAD_HINT_CONFIRMED = "flow_download_hint_confirmed";
    /** The mobile data download hint of the video list shows. */
    public static final String KEY_FLOW_DOWNLOAD_HINT = "flow_download_hint";

    /** Day (yyyy-MM-dd) the used watch time was last reset. */
    public static final String KEY_LAST_RESET_DATE = "last_reset_date";

    private static volatile SettingManager instance;

    private SharedPreferences prefs;

    private SettingManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    /** Reads the settings again (another process or screen may have written them). */
    public void refresh() {
        prefs = BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The status bar takes the theme colour (else white). */
    public boolean isThemeStatusBarEnabled() {
        return prefs.getBoolean(KEY_THEME_STATUS_BAR, true);
    }

    /** Timed lock: the app is locked between the lock start and end times. */
    public boolean isTimedLockEnabled() {
        return prefs.getBoolean(KEY_TIMED_LOCK, false);
    }

    /** Start of the timed lock, HH:mm. */
    public String getLockStartTime() {
        return prefs.getString(KEY_LOCK_START, "21:00");
    }

    /** End of the timed lock, HH:mm (may be past midnight). */
    public String getLockEndTime() {
        return prefs.getString(KEY_LOCK_END, "07:00");
    }

    /** A special splash shows between its start and end times. */
    public boolean isSpecialSplashEnabled() {
        return prefs.getBoolean(KEY_SPECIAL_SPLASH, false);
    }

    /** Start of the special splash, HH:mm. */
    public String getSpecialSplashStartTime() {
        return prefs.getString(KEY_SPECIAL_SPLASH_START, "00:00");
    }

    /** End of the special splash, HH:mm (same day). */
    public String getSpecialSplashEndTime() {
        return prefs.getString(KEY_SPECIAL_SPLASH_END, "00:00");
    }

    /** The normal splash shows whatever the lock and special splash say. */
    public boolean isNormalSplashForced() {
        return prefs.getBoolean(KEY_NORMAL_SPLASH_FORCED, false);
    }

    /** How watching is limited: 0 by watch time, 1 by play count. */
    public int getWatchLimitMode() {
        return prefs.getInt(KEY_WATCH_LIMIT_MODE, 0);
    }

    /** Plays allowed in play-count mode; 0 = no limit. */
    public int getPlayCountLimit() {
        return prefs.getInt(KEY_PLAY_COUNT_LIMIT, 0);
    }

    /** Plays counted in play-count mode. */
    public int getPlayCount() {
        return prefs.getInt(KEY_PLAY_COUNT, 0);
    }

    public void setPlayCount(int value) {
        prefs.edit().putInt(KEY_PLAY_COUNT, value).apply();
    }

    /** Watch time allowed (ms); 0 = no limit. */
    public int getWatchLimit() {
        return prefs.getInt(KEY_WATCH_LIMIT, 0);
    }

    /** Watch time allowed (ms); 0 = no limit. */
    public int getWatchTime() {
        return prefs.getInt(KEY_WATCH_LIMIT, 0);
    }

    public void setWatchTime(int value) {
        prefs.edit().putInt(KEY_WATCH_LIMIT, value).apply();
    }

    /** Watch time used (ms). */
    public int getWatchedTime() {
        return prefs.getInt(KEY_WATCHED_TIME, 0);
    }

    public void setWatchedTime(int value) {
        prefs.edit().putInt(KEY_WATCHED_TIME, value).apply();
    }

    public void setWatchedDuration(int value) {
        prefs.edit().putInt(KEY_WATCHED_TIME, value).apply();
    }

    public void setUsedWatchTime(int value) {
        prefs.edit().putInt(KEY_WATCHED_TIME, value).apply();
    }

    public void setRestTime(int value) {
        prefs.edit().putInt(KEY_REST_TIME, value).apply();
    }

    /** A parent unlocked the sleep times: the sleep policies stay off. */
    public boolean isSleepLimitDisabled() {
        return prefs.getBoolean(KEY_SLEEP_UNLOCKED, false);
    }

    public void setSleepUnlocked(boolean value) {
        prefs.edit().putBoolean(KEY_SLEEP_UNLOCKED, value).apply();
    }

    /** Day rest (nap) is on. */
    public boolean isCanSleepDay() {
        return prefs.getBoolean(KEY_DAY_SLEEP, false);
    }

    /** Day rest (nap) is on. */
    public boolean isDaySleepEnabled() {
        return prefs.getBoolean(KEY_DAY_SLEEP, false);
    }

    /** Day rest (nap) is on. */
    public boolean isSleepEndEnabled() {
        return prefs.getBoolean(KEY_DAY_SLEEP, false);
    }

    public void setCanSleepDay(boolean value) {
        prefs.edit().putBoolean(KEY_DAY_SLEEP, value).apply();
    }

    /** Day rest starts, HH:mm. */
    public String getSleepDaySleepTime() {
        return prefs.getString(KEY_DAY_SLEEP_TIME, "12:30");
    }

    /** Day rest starts, HH:mm. */
    public String getDaySleepStartTime() {
        return prefs.getString(KEY_DAY_SLEEP_TIME, "12:30");
    }

    /** Day rest starts, HH:mm. */
    public String getSleepEnd() {
        return prefs.getString(KEY_DAY_SLEEP_TIME, "12:30");
    }

    public void setSleepDaySleepTime(String value) {
        prefs.edit().putString(KEY_DAY_SLEEP_TIME, value).apply();
    }

    /** Day rest ends, HH:mm. */
    public String getSleepDayRiseTime() {
        return prefs.getString(KEY_DAY_RISE_TIME, "14:00");
    }

    /** Day rest ends, HH:mm. */
    public String getDaySleepEndTime() {
        return prefs.getString(KEY_DAY_RISE_TIME, "14:00");
    }

    public void setSleepDayRiseTime(String value) {
        prefs.edit().putString(KEY_DAY_RISE_TIME, value).apply();
    }

    /** Night rest is on. */
    public boolean isCanSleepNight() {
        return prefs.getBoolean(KEY_NIGHT_SLEEP, false);
    }

    /** Night rest is on. */
    public boolean isNightSleepEnabled() {
        return prefs.getBoolean(KEY_NIGHT_SLEEP, false);
    }

    /** Night rest is on. */
    public boolean isSleepStartEnabled() {
        return prefs.getBoolean(KEY_NIGHT_SLEEP, false);
    }

    public void setCanSleepNight(boolean value) {
        prefs.edit().putBoolean(KEY_NIGHT_SLEEP, value).apply();
    }

    /** Night rest starts, HH:mm (24:00 = midnight). */
    public String getSleepNightSleepTime() {
        return prefs.getString(KEY_NIGHT_SLEEP_TIME, "21:00");
    }

    /** Night rest starts, HH:mm (24:00 = midnight). */
    public String getNightSleepStartTime() {
        return prefs.getString(KEY_NIGHT_SLEEP_TIME, "21:00");
    }

    /** Night rest starts, HH:mm (24:00 = midnight). */
    public String getSleepStart() {
        return prefs.getString(KEY_NIGHT_SLEEP_TIME, "21:00");
    }

    public void setSleepNightSleepTime(String value) {
        prefs.edit().putString(KEY_NIGHT_SLEEP_TIME, value).apply();
    }

    /** Night rest ends, HH:mm. */
    public String getSleepNightRiseTime() {
        return prefs.getString(KEY_NIGHT_RISE_TIME, "07:00");
    }

    /** Night rest ends, HH:mm. */
    public String getNightSleepEndTime() {
        return prefs.getString(KEY_NIGHT_RISE_TIME, "07:00");
    }

    public void setSleepNightRiseTime(String value) {
        prefs.edit().putString(KEY_NIGHT_RISE_TIME, value).apply();
    }

    /** Voice cue tones are on. */
    public boolean isCanVoice() {
        return prefs.getBoolean(KEY_CUE_TONE, true);
    }

    /** Voice cue tones are on. */
    public boolean isCueToneEnabled() {
        return prefs.getBoolean(KEY_CUE_TONE, true);
    }

    public void setCanVoice(boolean value) {
        prefs.edit().putBoolean(KEY_CUE_TONE, value).apply();
    }

    public void setCueTonePlayed(boolean value) {
        prefs.edit().putBoolean(KEY_CUE_TONE_PLAYED, value).apply();
    }

    /** Eye care: the blue-light filter is on. */
    public boolean isBlueFilter() {
        return prefs.getBoolean(KEY_BLUE_FILTER, false);
    }

    /** Eye care: the blue-light filter is on. */
    public boolean isBlueFilterOn() {
        return prefs.getBoolean(KEY_BLUE_FILTER, false);
    }

    /** Eye care: the blue-light filter is on. */
    public boolean isBlueFilterEnabled() {
        return prefs.getBoolean(KEY_BLUE_FILTER, false);
    }

    public void setBlueFilter(boolean value) {
        prefs.edit().putBoolean(KEY_BLUE_FILTER, value).apply();
    }

    /** Videos and audio are cached while they play. */
    public boolean isCanCache() {
        return prefs.getBoolean(KEY_CACHE, true);
    }

    /** Videos and audio are cached while they play. */
    public boolean isCacheEnabled() {
        return prefs.getBoolean(KEY_CACHE, true);
    }

    /** Videos and audio are cached while they play. */
    public boolean isAutoCacheEnabled() {
        return prefs.getBoolean(KEY_CACHE, true);
    }

    public void setCanCache(boolean value) {
        prefs.edit().putBoolean(KEY_CACHE, value).apply();
    }

    public void setCacheEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_CACHE, value).apply();
    }

    /** Downloads go to the removable storage first. */
    public boolean isCanSDFirst() {
        return prefs.getBoolean(KEY_SD_FIRST, false);
    }

    /** Downloads go to the removable storage first. */
    public boolean isRemovableStorageSelected() {
        return prefs.getBoolean(KEY_SD_FIRST, false);
    }

    public void setCanSDFirst(boolean value) {
        prefs.edit().putBoolean(KEY_SD_FIRST, value).apply();
    }

    /** Playing over mobile data is allowed. */
    public boolean isMobilePlayAllowed() {
        return prefs.getBoolean(KEY_MOBILE_PLAY, false);
    }

    /** Playing over mobile data is allowed. */
    public boolean isPlayWithMobileData() {
        return prefs.getBoolean(KEY_MOBILE_PLAY, false);
    }

    /** Playing over mobile data is allowed. */
    public boolean isFirstNetworkAuthorized() {
        return prefs.getBoolean(KEY_MOBILE_PLAY, false);
    }

    public void setMobilePlayAllowed(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_PLAY, value).apply();
    }

    /** The mobile data hint was confirmed (play this time). */
    public boolean isMobileNetTipClosed() {
        return prefs.getBoolean(KEY_MOBILE_NET_CONFIRMED, false);
    }

    /** The mobile data hint was confirmed (play this time). */
    public boolean isPlayWithMobileDataOnce() {
        return prefs.getBoolean(KEY_MOBILE_NET_CONFIRMED, false);
    }

    /** The mobile data hint was confirmed (play this time). */
    public boolean isThirdNetworkAuthorized() {
        return prefs.getBoolean(KEY_MOBILE_NET_CONFIRMED, false);
    }

    public void setMobileNetConfirmed(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_NET_CONFIRMED, value).apply();
    }

    /**
     * Downloading over mobile data is allowed, or the video page's hint was confirmed (play this
     * time), the flag its confirm button sets with {@link #setMobileNetConfirmed(boolean)}.
     */
    public boolean isMobileDownloadAllowed() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false) || prefs.getBoolean(KEY_MOBILE_NET_CONFIRMED, false);
    }

    /** Downloading over mobile data is allowed. */
    public boolean isMobileDownloadEnabled() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    /** Downloading over mobile data is allowed. */
    public boolean isMobileDownloadSwitchOn() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    /** Downloading over mobile data is allowed. */
    public boolean isMobileDownloadAlwaysAllowed() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    /** Downloading over mobile data is allowed. */
    public boolean isDownloadWithMobileData() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    /** Downloading over mobile data is allowed. */
    public boolean isSecondNetworkAuthorized() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    public void setMobileDownloadEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_DOWNLOAD, value).apply();
    }

    /** The mobile data download hint was confirmed (download this time). */
    public boolean isMobileDownloadConfirmed() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD_CONFIRMED, false);
    }

    /** The mobile data download hint was confirmed (download this time). */
    public boolean isDownloadWithMobileDataOnce() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD_CONFIRMED, false);
    }

    /** The mobile data download hint was confirmed (download this time). */
    public boolean isFourthNetworkAuthorized() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD_CONFIRMED, false);
    }

    public void setMobileDownloadConfirmed(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_DOWNLOAD_CONFIRMED, value).apply();
    }

    /** Mobile data may be used for downloads of the player. */
    public boolean isMobileDataAllowed() {
        return prefs.getBoolean(KEY_MOBILE_DATA, false);
    }

    public void setMobileDataAllowed(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_DATA, value).apply();
    }

    /** Downloads in the video list may use mobile data. */
    public boolean isFlowDownloadAllowed() {
        return prefs.getBoolean(KEY_FLOW_DOWNLOAD, false);
    }

    public void setFlowDownloadAllowed(boolean value) {
        prefs.edit().putBoolean(KEY_FLOW_DOWNLOAD, value).apply();
    }

    /** The mobile data download hint of the video list was confirmed. */
    public boolean isFlowDownloadHintConfirmed() {
        return prefs.getBoolean(KEY_FLOW_DOWNLOAD_HINT_CONFIRMED, false);
    }

    public void setFlowDownloadHintConfirmed(boolean value) {
        prefs.edit().putBoolean(KEY_FLOW_DOWNLOAD_HINT_CONFIRMED, value).apply();
    }

    /** The mobile data download hint of the video list shows. */
    public boolean isFlowDownloadHintEnabled() {
        return prefs.getBoolean(KEY_FLOW_DOWNLOAD_HINT, true);
    }

    /** Playing over mobile data is allowed in the whole app (same setting as isMobilePlayAllowed). */
    public boolean isCan4GOnPlayWholeApp() {
        return prefs.getBoolean(KEY_MOBILE_PLAY, false);
    }

    public void setCan4GOnPlayWholeApp(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_PLAY, value).apply();
    }

    /** Downloading over mobile data is allowed in the whole app (the switch isMobileDownloadAllowed reads). */
    public boolean isCan4GOnDownloadWholeApp() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, false);
    }

    public void setCan4GOnDownloadWholeApp(boolean value) {
        prefs.edit().putBoolean(KEY_MOBILE_DOWNLOAD, value).apply();
    }

    /** One-key downloads of a video list may use mobile data (same setting as isFlowDownloadAllowed). */
    public void setCan4GOneKeyDownload(boolean value) {
        prefs.edit().putBoolean(KEY_FLOW_DOWNLOAD, value).apply();
    }

    public void setLastResetDate(String date) {
        prefs.edit().putString(KEY_LAST_RESET_DATE, date).apply();
    }
}
