/*
 * A LitePal row, since the class extends DataSupport. It has no declared constructor, so it is
 * built empty and then filled one field at a time through the setters.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/**
 * A play record: the last video played of an album or topic and when.
 */
public class VideoRecordBean extends DataSupport {

    private String sourceID;
    private String name;
    private String img;
    private String url;
    /**
     * albumId and topicId are separate fields; a record may fill either one or both, and nothing
     * here requires one of them.
     */
    private String albumId;
    private String albumName;
    private String topicId;
    /**
     * date is a plain long. It is neither set automatically nor checked.
     */
    private long date;

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
