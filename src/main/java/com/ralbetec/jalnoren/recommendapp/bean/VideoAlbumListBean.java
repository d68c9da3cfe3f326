/*
 * Holds one album row's name, position, image and ids as text. Only name and position can be
 * changed through methods; image and ids are read-only here.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * An album (or a fixed entry such as the play record or downloads) of the OLD cartoon page.
 */
public class VideoAlbumListBean implements Serializable {

    private String name;
    private String albumPosition;
    private String img;
    private String TopicID;
    private String AlbumID;

    public VideoAlbumListBean() {
    }

    /**
     * Builds a row that has only a name; position, image and both ids stay null.
     */
    public VideoAlbumListBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumPosition() {
        return albumPosition;
    }

    public void setAlbumPosition(String albumPosition) {
        this.albumPosition = albumPosition;
    }

    /** The album's cover image (relative to the image host). */
    public String getImg() {
        return img;
    }

    /**
     * TopicID and AlbumID have getters but no setters.
     */
    public String getTopicID() {
        return TopicID;
    }

    public String getAlbumID() {
        return AlbumID;
    }
}
