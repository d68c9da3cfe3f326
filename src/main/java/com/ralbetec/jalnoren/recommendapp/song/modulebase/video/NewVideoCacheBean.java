/*
 * A LitePal row built on DataSupport, which maps the private fields to columns. The full
 * constructor fills a row to save, and the no-argument one lets LitePal build rows when reading
 * them back. There are no setters, so a row's values come only from the constructor or from the
 * database.
 */
package com.ralbetec.jalnoren.recommendapp.song.modulebase.video;

import org.litepal.crud.DataSupport;

/**
 * A video the player cached while playing (LitePal row): which video, its name, image, media type
 * and definition, the cache file and its length, and when it was cached or last played.
 */
public class NewVideoCacheBean extends DataSupport {

    private int videoId;
    private String videoName;
    private String videoImg;
    private int videoType;
    private String videoDefinition;
    private String videoCachePath;
    private long videoFileLength;
    /**
     * Time of caching or last play, as a long whose unit is set by the code that builds the row.
     */
    private long date;

    /**
     * Required by LitePal to instantiate rows from query results.
     */
    public NewVideoCacheBean() {
    }

    public NewVideoCacheBean(int videoId, String videoName, String videoImg, int videoType, String videoDefinition,
                             String videoCachePath, long videoFileLength, long date) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public long getDate() {
        return date;
    }
}
