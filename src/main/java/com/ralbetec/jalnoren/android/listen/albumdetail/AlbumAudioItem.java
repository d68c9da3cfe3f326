package com.ralbetec.jalnoren.android.listen.albumdetail;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.core.adapter.entity.ItemTypeEntity;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioPlayItem;

/**
 * One audio row of the album detail list, also handed to the player as an AudioPlayItem. It has no
 * constructor, so every field starts as null, 0 or false. List state (itemType, selected) and
 * download state (progress, downloadInfo) live on the same object.
 */
public class AlbumAudioItem implements ItemTypeEntity, AudioPlayItem {
    private String coverUrl;
    private String subTitle;
    private int audioId;
    private int duration;
    private String audioName;
    private String albumName;
    private String albumDes;
    //用于Item的多类型
    private int itemType;
    private boolean selected;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumDes() {
        return albumDes;
    }

    public void setAlbumDes(String albumDes) {
        this.albumDes = albumDes;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Backed by the duration set through setDuration; this class has no getDuration of its own.
     */
    @Override
    public int getAudioDuration() {
        return this.duration;
    }

    @Override
    public String getAudioContentUrl() {
        return this.contentUrl;
    }

    @Override
    public String getAudioPreviewUrl() {
        return this.previewUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public int getAudioNewFlag() {
        return this.newFlag;
    }

    @Override
    public String getAudioCoverUrl() {
        return this.coverUrl;
    }

    /**
     * Items of this class are never reported as locked.
     */
    @Override
    public boolean isAudioLocked() {
        return false;
    }


    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    @Override
    public String getAudioArtist() {
        return artist;
    }

    /**
     * Widens the int audioId to long, e.g. 1024 becomes 1024L, so both ids always agree.
     */
    @Override
    public long getAudioLongId() {
        return audioId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * There is no getShareUrl; the value is read back through getAudioShareUrl.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public int getAudioSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int getDownloadProgress() {
        return progress;
    }

    /**
     * Stored exactly as given, with no clamping to a percentage range.
     */
    @Override
    public void setDownloadProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public String getAudioShareUrl() {
        return this.shareUrl;
    }

    //下载进度
    private int progress;
    //下载相关信息
    private DownloadInfo downloadInfo;
    private String contentUrl;
    private String previewUrl;
    private int newFlag;
    private String artist;
    private String lyric;
    private String imageUrl;
    private int playCount = 0;
    private String shareUrl;
    private int sortOrder;
    private int albumId;
    private String serialInfo;
    private int sourceType;
    //播放状态 (PlaybackStateCompat state of the current row, 0 for the others)
    private int playState;

    /**
     * The row's id as the download and cache records key it: the audio id.
     */
    public int getId() {
        return audioId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * The header row's cover; read back through getCoverUrl.
     */
    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.coverUrl = albumCoverUrl;
    }

    /**
     * The audio row's cover; read back through getCoverUrl and getAudioCoverUrl.
     */
    public void setAudioCoverUrl(String audioCoverUrl) {
        this.coverUrl = audioCoverUrl;
    }

    /**
     * The header row's subtitle; read back through getSubTitle.
     */
    public void setAlbumSubTitle(String albumSubTitle) {
        this.subTitle = albumSubTitle;
    }

    /**
     * The audio row's subtitle; read back through getSubTitle.
     */
    public void setAudioSubTitle(String audioSubTitle) {
        this.subTitle = audioSubTitle;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * true sets the new flag to 1 (the row shows the new mark), false to 0.
     */
    public void setNew(boolean isNew) {
        this.newFlag = isNew ? 1 : 0;
    }

    /**
     * The token the player knows this audio by. The fragment reads it back through getLyric, to
     * match the current audio and to play the row.
     */
    public void setAudioToken(String audioToken) {
        this.lyric = audioToken;
    }

    /**
     * The play queue the audio belongs to. The fragment reads it back through getImageUrl and
     * passes it to playAudio as the queue type.
     */
    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.imageUrl = audioBelongPlayQueueBeanString;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

}
