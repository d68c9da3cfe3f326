/*
 * Gson model for an app's comment response. It holds the user's scoring state, the overall score
 * and its title, and the list of comments. Each field is bound to a capitalised JSON key through
 * @SerializedName, so renaming a Java field does not change the key it reads.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * app评论bean
 *
 *
 */
public class AppCommentBean {
    @SerializedName("IsScore")
    private int isScore;
    @SerializedName("MyScore")
    private int myScore;
    /**
     * The overall score is kept as a string, while the user's own score is an int.
     */
    @SerializedName("Score")
    private String score;
    @SerializedName("ScoreTitle")
    private String scoreTitle;

    /**
     * Stays null when the JSON has no CommentList key.
     */
    @SerializedName("CommentList")
    private List<AppCommentListBean> commentList;

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTitle() {
        return scoreTitle;
    }


    public List<AppCommentListBean> getCommentList() {
        return commentList;
    }

}
