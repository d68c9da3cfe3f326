/*
 * Describes one entry of a play list that screens read and change in place. The address, the
 * download state, the cache values and the two flags are separate fields with no link between
 * them, so a change to one never updates another. Callers have to keep them consistent, for
 * example setting realUrl after url changes.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.lidroid.xutils.http.HttpHandler;
import java.io.Serializable;

/**
 * A video of a play list. mediaType 1 is a song; realUrl is the playable address resolved from url;
 * state is its download state; selected and switched serve the cache list and the source switch.
 */
public class VideoDetailBean implements Serializable {

    private String sourceID;
    private String name;
    private String img;
    private String url;
    /**
     * Stays null until setRealUrl is called; url is kept unchanged beside it.
     */
    private String realUrl;
    private int mediaType;
    /**
     * Null until a download state is set, so readers must allow for a video that has no state.
     */
    private HttpHandler.State state;
    /**
     * cachePath and fileLength are plain values and are never checked against a file here.
     */
    private String cachePath;
    private long fileLength;
    /**
     * position is kept as text, and nothing in this class parses it.
     */
    private String position;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean selected;
    private boolean switched;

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

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSwitched() {
        return switched;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

}
