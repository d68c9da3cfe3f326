/*
 * A LitePal row, since the class extends DataSupport: each field is a column. A saved video is
 * created once through the six-argument constructor and read back through the getters. The class
 * does not check path or fileLength against the file on disk.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/**
 * A video saved for offline play: file path, size and when it was saved.
 */
public class VideoCacheBean extends DataSupport {

    private String sourceID;
    private String name;
    private String img;
    private String path;
    private long fileLength;
    private long date;

    /**
     * Declaring the six-argument constructor removes Java's default constructor, so this empty one
     * keeps a no-argument way to create the object.
     */
    public VideoCacheBean() {
    }

    /**
     * Stores all six values exactly as passed, without checking them; a null path or a zero length
     * is kept as is.
     */
    public VideoCacheBean(String sourceID, String name, String img, String path, long fileLength, long date) {
        this.sourceID = sourceID;
        this.name = name;
        this.img = img;
        this.path = path;
        this.fileLength = fileLength;
        this.date = date;
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
