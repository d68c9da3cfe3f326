/*
 * One row of a LitePal table per cached audio: LitePal maps each field to a column, and the
 * accessors are plain reads and writes with no checks. AudioCacheProvider builds both the
 * cached-audio page row and the player metadata from it.
 */
package com.ralbetec.jalnoren.android.listen.audio.cache;

import org.litepal.crud.DataSupport;

/**
 * An audio kept whole in the play cache (LitePal table): the audio's id, name, cover and token,
 * the cached file, its play length in seconds (a string, as the server gives it), its size in
 * bytes and when it was last played (date, ms).
 */
public class AudioCacheBean extends DataSupport {

    /**
     * Used as both row position and audio id by the cached-audio page.
     */
    private int audioId;
    private String audioName;
    private String audioImage;
    private String audioToken;
    /**
     * May be null; the page then has no file to measure.
     */
    private String audioCachePath;
    /**
     * Copied unchanged into the player metadata as the play length.
     */
    private String audioPlayLen;
    /**
     * When 0 or less, the cached-audio page shows the file's length instead.
     */
    private long audioSize;
    private long date;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioCachePath() {
        return audioCachePath;
    }

    public void setAudioCachePath(String audioCachePath) {
        this.audioCachePath = audioCachePath;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
