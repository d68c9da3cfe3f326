/*
 * Holds one row of the recent list as plain mutable fields with no logic of their own.
 * RecentPresenter fills them from a play record and the player's current state.
 */
package com.ralbetec.jalnoren.android.listen.recent;

/**
 * A row of the recent list: an audio played before (token, name, album as subtitle, cover, length
 * in seconds, the queue it was played in) and its play state now (a PlaybackStateCompat state).
 */
public class RecentItem {

    /**
     * Never null and unique within one list built by RecentPresenter.
     */
    private String audioToken;
    private String audioName;
    private String subTitle;
    private String coverUrl;
    /**
     * Seconds parsed from the record's play length; 0 when that length is missing or not a number.
     */
    private long duration;
    /**
     * The player's state if this is the audio now in the player, otherwise
     * PlaybackStateCompat.STATE_NONE.
     */
    private int playbackState;
    private String belongPlayQueue;

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public String getBelongPlayQueue() {
        return belongPlayQueue;
    }

    public void setBelongPlayQueue(String belongPlayQueue) {
        this.belongPlayQueue = belongPlayQueue;
    }
}
