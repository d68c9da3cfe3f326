/*
 * Plain data holder for one watched video of an album. VideoRecordHelper turns it into JSON with
 * Gson and back, so the field names are the JSON keys of stored records.
 */
package com.ralbetec.jalnoren.core.service.video;

/**
 * A video watched, remembered per album (topic) so playback can go on from it; see VideoRecordHelper.
 */
public class VideoRecordBean {

    /**
     * Used as the storage key of the record: a later save with the same topic id replaces this
     * one.
     */
    private int topicId;
    private String albumName;
    /**
     * Id of the video watched last in this album.
     */
    private int videoId;
    private String videoName;
    /**
     * Renaming a field changes its JSON key, so records saved under the old name would read back
     * as null or 0.
     */
    private String videoToken;
    private int videoType;
    private String videoImg;
    /** when it was watched, ms */
    private long date;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
