/*
 * Stores one playback record for a video as a LitePal row, holding ids, timing, definition and
 * policy strings and several int fields whose values callers choose. It adds only an all-fields
 * constructor and plain accessors. LitePal maps each non-static field to a column of the same
 * name, so renaming a field renames its column.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import org.litepal.crud.DataSupport;

public class VideoPlayCountBean extends DataSupport {

    private int topicId;
    /**
     * No uniqueness is declared on this column, so several rows may share one videoId.
     */
    private int videoId;
    private int iscomplete;
    private int playtime;
    /**
     * A string rather than a numeric time, so any ordering or parsing depends on the format
     * callers pass in.
     */
    private String createtime;
    private String definitionKey;
    private String policyID;
    private int downloadCache;
    private int oneOfThree;
    private int twoOfThree;
    private int netUsage;
    private int mediaType;

    /**
     * Twelve arguments in field order, nine of them ints; the compiler cannot catch two swapped
     * ints, so check the order at each call.
     */
    public VideoPlayCountBean(int topicId, int videoId, int iscomplete, int playtime, String createtime, String definitionKey, String policyID, int downloadCache, int oneOfThree, int twoOfThree, int netUsage, int mediaType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
        this.downloadCache = downloadCache;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
        this.netUsage = netUsage;
        this.mediaType = mediaType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getPolicyID() {
        return policyID;
    }

    public void setPolicyID(String policyID) {
        this.policyID = policyID;
    }

    public int getDownloadCache() {
        return downloadCache;
    }

    public void setDownloadCache(int downloadCache) {
        this.downloadCache = downloadCache;
    }

    public int getOneOfThree() {
        return oneOfThree;
    }

    public void setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
    }

    public int getTwoOfThree() {
        return twoOfThree;
    }

    public void setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
    }

    public int getNetUsage() {
        return netUsage;
    }

    public void setNetUsage(int netUsage) {
        this.netUsage = netUsage;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
