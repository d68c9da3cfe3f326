/*
 * An unchecked exception that carries playback error context: an error code, the IDs of the audio
 * and album involved, a policy ID, a rate key and a free-form extra string. Each constructor sets
 * more of these fields than the one before, and the setters let a catch site fill in the rest
 * later. Fields that are never set keep Java defaults, which are 0 for numbers and null for
 * strings.
 */
package com.ralbetec.jalnoren.android.mainvideo.audio;

/**
 * It extends RuntimeException, so methods that throw it do not need to declare it and callers do
 * not have to catch it.
 */
public class AudioException extends RuntimeException {

    private int errorCode;
    private String policyId;
    private int audioId;
    private long albumId;
    private String rateKey;
    private String extra;

    /**
     * Here errorCode stays 0, which is the same value an explicit code of 0 would give.
     */
    public AudioException(String message) {
        super(message);
    }

    public AudioException(String exception, int errorCode) {
        super(exception);
        this.errorCode = errorCode;
    }

    public AudioException(String exception, int errorCode, int audioId) {
        super(exception);
        this.errorCode = errorCode;
        this.audioId = audioId;
    }

    public AudioException(String exception, int errorCode, String policyId, int audioId, long albumId, String rateKey, String extra) {
        super(exception);
        this.errorCode = errorCode;
        this.policyId = policyId;
        this.audioId = audioId;
        this.albumId = albumId;
        this.rateKey = rateKey;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
