/*
 * Saves and reads playback positions in the play_record preferences file, one long per audio under
 * position_ plus its token, and remembers the token saved last. savePosition writes both keys in
 * one edit, so getLastPosition pairs the last token with that audio's own position.
 */
package com.ralbetec.jalnoren.core.service.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * Where playing stopped: the position (ms) of each audio by its token, and which audio was played
 * last, in SharedPreferences. A new position of an audio replaces its old one.
 */
public class PlayRecordManager {

    private static final String PREFS = "play_record";
    private static final String KEY_LAST_TOKEN = "last_token";
    private static final String PREFIX_POSITION = "position_";
    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    public void savePosition(String audioToken, long positionMs) {
        if (audioToken == null) {
            return;
        }
        // Negative positions are stored as 0, e.g. -250 becomes 0. apply updates the in-memory
        // values at once and writes the file in the background.
        prefs().edit()
                .putLong(PREFIX_POSITION + audioToken, Math.max(0, positionMs))
                .putString(KEY_LAST_TOKEN, audioToken)
                .apply();
    }

    /** Position of the audio, 0 when none is saved. */
    public long getPosition(String audioToken) {
        return audioToken == null ? 0L : prefs().getLong(PREFIX_POSITION + audioToken, 0L);
    }

    /** Token of the audio played last, or null. */
    public String getLastAudioToken() {
        return prefs().getString(KEY_LAST_TOKEN, null);
    }

    /** Position of the audio played last, 0 when nothing is saved. */
    public long getLastPosition() {
        // With no last token saved, getPosition receives null and returns 0.
        return getPosition(getLastAudioToken());
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
