/*
 * Holds one audio as the play page shows and downloads it, and exposes it through AudioPlayItem.
 * Most interface getters read stored fields: id, image, second name, length and content url.
 * Preview url, share url, new flag, sort order and lock return fixed values instead. Download
 * progress and the attached DownloadInfo are kept beside the audio data, and getDownloadState
 * reads its answer from that info.
 */
package com.ralbetec.jalnoren.core.service.audio.download;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioPlayItem;

/** The audio playing on the play page, as it is downloaded from there. */
public class CommonAudioDownloadBean implements AudioPlayItem {

    /**
     * Kept as int; getAudioLongId widens it, so both getters give the same number.
     */
    private int audioId;
    private String audioName;
    private String audioSecondName;
    private String audioImage;
    private String audioContentUrl;
    /** seconds */
    private int audioPlayLen;
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * Stored and returned as set; none of the interface getters here read it.
     */
    private int audioUrlSourceType;
    /**
     * A plain flag with no effect inside this class.
     */
    private boolean selected;
    /**
     * Held apart from downloadInfo; nothing here keeps the two in step, so whoever sets one must
     * update the other.
     */
    private int downloadProgress;
    private DownloadInfo downloadInfo;

    @Override
    public long getAudioLongId() {
        return audioId;
    }

    @Override
    public String getAudioPreviewUrl() {
        // No preview url is stored for this audio, so callers always get null.
        return null;
    }

    @Override
    public String getAudioCoverUrl() {
        return audioImage;
    }

    @Override
    public String getAudioArtist() {
        return audioSecondName;
    }

    @Override
    public String getAudioShareUrl() {
        // No share url is stored either; always null.
        return null;
    }

    @Override
    public int getAudioDuration() {
        return audioPlayLen;
    }

    @Override
    public int getAudioNewFlag() {
        // This bean carries no new flag, sort order or lock, so these three getters return 0, 0
        // and false.
        return 0;
    }

    @Override
    public int getAudioSortOrder() {
        return 0;
    }

    @Override
    public boolean isAudioLocked() {
        return false;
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

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    @Override
    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public int getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(int audioPlayLen) {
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

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    /** DownloadState value of its download task (5 finished), 0 without a task. */
    public int getDownloadState() {
        // Checks the info before its state, so neither null reaches value(); a missing task and a
        // task without a state both give 0.
        return downloadInfo == null || downloadInfo.getState() == null ? 0 : downloadInfo.getState().value();
    }
}
