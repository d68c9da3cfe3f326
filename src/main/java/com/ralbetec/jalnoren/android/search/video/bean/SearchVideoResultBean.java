/*
 * Holds one row of the video search list in a single flat bean. The item type decides which fields
 * the adapter reads, and the other fields stay at their defaults. The (title, itemType)
 * constructor suits rows that need only a title or nothing; album and video rows are filled
 * through the setters. lastItem is set by the list's owner after all rows are built.
 */
package com.ralbetec.jalnoren.android.search.video.bean;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

/**
 * A row of the video search result list. Item types: 0 spacer, 1 section title (title), 2 album
 * (topic fields), 3 video (video fields with its album), 4 "more albums".
 */
public class SearchVideoResultBean implements MultiItemEntity {

    /**
     * Returned by getItemType. The multi-type adapter picks the row's layout by this value, so it
     * must be one of the types registered there.
     */
    private int itemType;
    private String title;
    private int topicId;
    private String topicName;
    private String topicImg;
    private String topicDescribe;
    private int topicType;
    /**
     * False by default, so every album row shows its divider until the owner marks the last one.
     */
    private boolean lastItem;
    /**
     * Used by video rows. Of these fields the adapter shows only videoName; the rest travel with
     * the row.
     */
    private int videoId;
    private int videoType;
    private String videoName;
    private int topicCurrentNo;

    public SearchVideoResultBean() {
    }

    /**
     * Used for rows such as a section title (type 1) or a spacer (type 0).
     */
    public SearchVideoResultBean(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getTopicCurrentNo() {
        return topicCurrentNo;
    }

    public void setTopicCurrentNo(int topicCurrentNo) {
        this.topicCurrentNo = topicCurrentNo;
    }
}
