/*
 * Represents one user comment. Gson SerializedName maps the keys ID, Name, Head, Content, IsTop,
 * CountDigg, IsDigg, My and Date onto descriptive field names. Flags are stored as ints, not
 * booleans. Only the thumbs-up count and the thumbs-up flag have setters, so those two are the
 * only values that can change after construction.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppCommentBean implements Serializable {

    /**
     * The Java field can be renamed freely while its SerializedName stays the same; changing the
     * annotation value stops that key from filling the field.
     */
    @SerializedName("ID")
    private int appCommentId;
    @SerializedName("Name")
    private String appCommentUserName;
    @SerializedName("Head")
    private String appCommentUserHead;
    @SerializedName("Content")
    private String appCommentContent;
    /**
     * An int flag rather than a boolean, so callers compare it against numbers; this class
     * enforces no range.
     */
    @SerializedName("IsTop")
    private int appCommentIsTop;
    @SerializedName("CountDigg")
    private int appCommentThumbsUpCount;
    @SerializedName("IsDigg")
    private int appCommentIsThumbsUp;
    @SerializedName("My")
    private int appCommentMine;
    @SerializedName("Date")
    private String appCommentDate;

    public AppCommentBean(int appCommentId, String appCommentUserName, String appCommentUserHead,
                          String appCommentContent, int appCommentIsTop, int appCommentThumbsUpCount,
                          int appCommentIsThumbsUp, int appCommentMine, String appCommentDate) {
        this.appCommentId = appCommentId;
        this.appCommentUserName = appCommentUserName;
        this.appCommentUserHead = appCommentUserHead;
        this.appCommentContent = appCommentContent;
        this.appCommentIsTop = appCommentIsTop;
        this.appCommentThumbsUpCount = appCommentThumbsUpCount;
        this.appCommentIsThumbsUp = appCommentIsThumbsUp;
        this.appCommentMine = appCommentMine;
        this.appCommentDate = appCommentDate;
    }

    public int getAppCommentId() {
        return appCommentId;
    }

    public String getAppCommentUserName() {
        return appCommentUserName;
    }

    public String getAppCommentUserHead() {
        return appCommentUserHead;
    }

    public String getAppCommentContent() {
        return appCommentContent;
    }

    public int getAppCommentIsTop() {
        return appCommentIsTop;
    }

    public int getAppCommentThumbsUpCount() {
        return appCommentThumbsUpCount;
    }

    /**
     * The class does not keep the count and the thumbs-up flag in step, so callers have to update
     * both with their own setters.
     */
    public void setAppCommentThumbsUpCount(int appCommentThumbsUpCount) {
        this.appCommentThumbsUpCount = appCommentThumbsUpCount;
    }

    public int getAppCommentIsThumbsUp() {
        return appCommentIsThumbsUp;
    }

    public void setAppCommentIsThumbsUp(int appCommentIsThumbsUp) {
        this.appCommentIsThumbsUp = appCommentIsThumbsUp;
    }

    public int getAppCommentMine() {
        return appCommentMine;
    }

    public String getAppCommentDate() {
        return appCommentDate;
    }
}
