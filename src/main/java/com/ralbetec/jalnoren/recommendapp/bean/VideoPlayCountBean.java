/*
 * A LitePal row, since the class extends DataSupport, that holds a count for one sourceID. The
 * count is stored as given, so adding a play means reading the count, raising it and setting it
 * back.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/**
 * The number of plays of a video, reported to the server in batches.
 */
public class VideoPlayCountBean extends DataSupport {

    private String sourceID;
    private String name;
    private int count;

    public VideoPlayCountBean() {
    }

    /**
     * Stores the three values as passed; a count of zero or a negative count is not rejected.
     */
    public VideoPlayCountBean(String sourceID, String name, int count) {
        this.sourceID = sourceID;
        this.name = name;
        this.count = count;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
