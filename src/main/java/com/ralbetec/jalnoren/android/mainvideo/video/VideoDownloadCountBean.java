/*
 * A LitePal-persisted row that VideoDownloadCountHelper looks up by videoId, lists, replaces and
 * clears; it adds only an all-fields constructor and plain accessors.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import org.litepal.crud.DataSupport;

public class VideoDownloadCountBean extends DataSupport {

    private int topicId;
    /**
     * The field name is the column the helper's "videoId = ?" queries match on, so renaming it
     * breaks those queries.
     */
    private int videoId;
    private int iscomplete;
    /**
     * Kept as a string; VideoDownloadCountHelper.saveCount copies it from an existing row, so a
     * replaced record keeps its earlier creation time.
     */
    private String createtime;
    private String definitionKey;
    private String policyID;
    private int mediaType;

    /**
     * Arguments follow field order, and the leading three ints and the two trailing strings before
     * mediaType can be swapped without a compile error.
     */
    public VideoDownloadCountBean(int topicId, int videoId, int iscomplete, String createtime, String definitionKey, String policyID, int mediaType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
