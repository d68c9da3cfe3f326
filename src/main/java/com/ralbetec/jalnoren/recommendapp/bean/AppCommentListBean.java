/*
 * Gson model for one comment: its id, head, nickname, content, CountDigg count, comment time and
 * IsDigg flag. Only the two digg values have setters, so those can change after construction while
 * the other fields stay as built.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

public class AppCommentListBean {
    @SerializedName("ID")
    private String commentId;
    @SerializedName("Head")
    private String head;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("Content")
    private String content;
    @SerializedName("CountDigg")
    private int countDigg;
    @SerializedName("CommentTime")
    private String commentTime;
    /**
     * The field name ssDigg differs from the JSON key IsDigg. The annotation keeps them bound, and
     * getSsDigg and setSsDigg follow the field name.
     */
    @SerializedName("IsDigg")
    private int ssDigg;


    /**
     * Sets every field, in the same order as the declarations.
     */
    public AppCommentListBean(String commentId, String head, String nickName, String content, int countDigg, String commentTime, int ssDigg) {
        this.commentId = commentId;
        this.head = head;
        this.nickName = nickName;
        this.content = content;
        this.countDigg = countDigg;
        this.commentTime = commentTime;
        this.ssDigg = ssDigg;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getHead() {
        return head;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getCountDigg() {
        return countDigg;
    }

    public void setCountDigg(int countDigg) {
        this.countDigg = countDigg;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getSsDigg() {
        return ssDigg;
    }

    public void setSsDigg(int ssDigg) {
        this.ssDigg = ssDigg;
    }
}
