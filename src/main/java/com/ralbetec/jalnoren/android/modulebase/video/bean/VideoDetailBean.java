/*
 * Holds one episode as Gson parses it from the server, with fields mapped by SerializedName, plus
 * local state the app sets through setters. Because the class is Serializable, the whole bean,
 * local state included, can travel in an Intent or Bundle.
 */
package com.ralbetec.jalnoren.android.modulebase.video.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One episode of a video album as the media server lists it (ID, No, Name, Img, MediaType, Flag,
 * audio twin AudioV2_ID), with the local state the download and cache pages keep on it.
 */
public class VideoDetailBean implements Serializable {

    /**
     * Each SerializedName gives the JSON key the field is read from and written to, so renaming
     * the Java field leaves parsing unchanged.
     */
    @SerializedName("ID")
    private int ID;
    /**
     * Has a getter but no setter, so its value comes only from the parsed JSON.
     */
    @SerializedName("No")
    private int no;
    @SerializedName("Name")
    private String name;
    @SerializedName("Img")
    private String img;
    @SerializedName("ImgType")
    private int imgType;
    @SerializedName("MediaType")
    private int mediaType;
    @SerializedName("Flag")
    private int flag;
    @SerializedName("Duration")
    private int duration;
    /**
     * The audio twin fields likewise have getters only and are filled by parsing.
     */
    @SerializedName("AudioV2_ID")
    private int audioV2_ID;
    @SerializedName("AudioV2_SourceType")
    private int audioV2_SourceType;

    /** Local state (not sent by the server). */
    private String videoDefinition;
    /**
     * These fields carry no annotation but are ordinary fields, so Gson still writes and reads
     * them under their Java names, and Java serialization keeps them as well.
     */
    private String videoCachePath;
    /**
     * Stored as a long, so sizes beyond 2 GiB still fit.
     */
    private long videoFileLength;
    private int state;
    private int progress;
    private String position;
    /**
     * selected and switched start false on every new or parsed bean unless the JSON carries them.
     */
    private boolean selected;
    private boolean switched;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNo() {
        return no;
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getAudioV2_ID() {
        return audioV2_ID;
    }

    public int getAudioV2_SourceType() {
        return audioV2_SourceType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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
