/*
 * Plain holder of the queue an audio belongs to, made of getters and setters only; an audio
 * carries it as a string in audioBelongPlayQueueBeanString.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

/**
 * Which play queue an audio belongs to (sent along as JSON): the page it was started from, the page the list belongs to and the album (ID).
 */
public class AudioBelongPlayQueueBean {

    private String audioSourcePage;
    private String audioBelongPage;
    /**
     * 0 until set.
     */
    private long ID;
    /**
     * false until set, so a queue counts as not an album by default.
     */
    private boolean album;

    public String getAudioSourcePage() {
        return audioSourcePage;
    }

    public void setAudioSourcePage(String audioSourcePage) {
        this.audioSourcePage = audioSourcePage;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public boolean isAlbum() {
        return album;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

}
