/*
 * Plain row data for the play list of the play page: identity, display text, queue, download state
 * and player state, with getters and setters only.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.android.download.DownloadState;

/** One row of the play list on the audio play page. */
public class AudioColumnItemBean {

    /**
     * int id, while the album id is a long.
     */
    private int audioId;
    private String audioName;
    /** seconds, as text */
    private String audioPlayLen;
    /**
     * 0 until set.
     */
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * The player's media id for this row.
     */
    private String audioToken;
    /**
     * Queue type string that goes with the token when this row is played.
     */
    private String audioBelongPlayQueueBeanString;
    /** state of its download task, null without one */
    private DownloadState state;
    /** PlaybackStateCompat state when it is the audio playing */
    private int playbackState;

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

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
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

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }
}
