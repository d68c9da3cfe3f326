/*
 * Holds an album's details parsed by Gson: the Summary and TagsSystem keys fill two strings and
 * the List key fills the VideoDetailBean items.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoAlbumDetailBean {
    //Summary：简介    TagsSystem：标签（例：宝宝巴士儿歌、童声、循环播放、有声阅读）
    @SerializedName("Summary")
    private String            summary;
    /**
     * The tags are kept as one string, not as a list.
     */
    @SerializedName("TagsSystem")
    private String            tagsSystem;
    /**
     * Stays null when the reply has no List key.
     */
    @SerializedName("List")
    private List<VideoDetailBean> list;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTagsSystem() {
        return tagsSystem;
    }

    public void setTagsSystem(String tagsSystem) {
        this.tagsSystem = tagsSystem;
    }

    public List<VideoDetailBean> getList() {
        return list;
    }

    public void setList(List<VideoDetailBean> list) {
        this.list = list;
    }
}
