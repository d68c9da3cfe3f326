/*
 * Holds everything the player keeps about one audio, as plain fields with getters and setters. The
 * one derived value is getAudioToken, built from the content url or the id. Setting the content
 * url therefore also changes which token the audio is looked up and played by.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import android.text.TextUtils;

/**
 * An audio as the player knows it (turned to and from MediaMetadataCompat by AudioProviderUtil).
 * Its token, the media id of the player, is its content url (or "audio_" + id without one).
 */
public class AudioDetailBean {

    /** The play policy an audio url came from. */
    public static class AudioPlayPolicyBean {
        /**
         * 0 until set.
         */
        private int playPolicyId;

        public int getPlayPolicyId() {
            return playPolicyId;
        }

        public void setPlayPolicyId(int playPolicyId) {
            this.playPolicyId = playPolicyId;
        }
    }

    /**
     * Used in the token only when there is no content url.
     */
    private int audioId;
    private String audioName;
    private String audioSecondName;
    /** seconds, as text */
    private String audioPlayLen;
    /**
     * Also the token when not empty; for a downloaded audio it is the local file path.
     */
    private String audioContentUrl;
    private String audioImage;
    private long audioAlbumId;
    private String audioAlbumName;
    /** page the audio was started from, e.g. "page_home_column" */
    private String audioSourceType;
    /**
     * Page the list belongs to; AudioPlayLauncher sets it, like the source type, to the download
     * page.
     */
    private String audioBelongPage;
    /** JSON of the AudioBelongPlayQueueBean of its queue */
    private String audioBelongPlayQueueBeanString;
    /** source of the content url (server SourceType) */
    private int audioUrlSourceType;
    /** 2 when it plays from a local file */
    private int netUsage;
    /** url requests made for the current play */
    private int currentRequestCount;
    /** policy the url came from */
    private AudioPlayPolicyBean currentAudioPlayPolicyBean;

    /**
     * Example: an empty url with id 12 gives "audio_12"; a set url is the token itself, so two
     * beans with the same url share a token whatever their ids.
     */
    public String getAudioToken() {
        return TextUtils.isEmpty(audioContentUrl) ? "audio_" + audioId : audioContentUrl;
    }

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

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    /**
     * Changes the token too, so an audio already stored under its old token is not found under the
     * new one.
     */
    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    public int getNetUsage() {
        return netUsage;
    }

    /**
     * AudioPlayLauncher sets 1 when the file is not local.
     */
    public void setNetUsage(int netUsage) {
        this.netUsage = netUsage;
    }

    public int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public void setCurrentRequestCount(int currentRequestCount) {
        // Starts at 0; it is not reset when the url changes.
        this.currentRequestCount = currentRequestCount;
    }

    public AudioPlayPolicyBean getCurrentAudioPlayPolicyBean() {
        return currentAudioPlayPolicyBean;
    }

    public void setCurrentAudioPlayPolicyBean(AudioPlayPolicyBean currentAudioPlayPolicyBean) {
        this.currentAudioPlayPolicyBean = currentAudioPlayPolicyBean;
    }
}
