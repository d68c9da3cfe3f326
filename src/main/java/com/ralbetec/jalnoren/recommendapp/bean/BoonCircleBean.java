/*
 * Model for one circle, with its id, name, join flag, description, image and member, post and
 * reply counts. It is mapped by Gson, stored as a LitePal row because it extends DataSupport, and
 * implements Serializable. Every field has a plain getter and setter.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/***
 * 果果圈
 *
 *
 */
public class BoonCircleBean extends DataSupport implements Serializable {
    /**
     * The JSON key id maps to threadid, so the Java name differs from the key.
     */
    @SerializedName("id")
    private String threadid;//圈子id

    private String name;//名字
    /**
     * A string flag that starts as "0", not a boolean, so checks compare string values.
     */
    private String is_join = "0";
    private String desc;//描述
    private String img;//图片
    /**
     * Counts are kept as the strings received, so they need parsing before any arithmetic.
     */
    private String membercount;//会员数
    private String postcount;//帖子数
    private String replycount;//回复数
    private boolean addcircle = false;

    public String getThreadid() {
        return threadid;
    }

    public void setThreadid(String threadid) {
        this.threadid = threadid;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getPostcount() {
        return postcount;
    }

    public void setPostcount(String postcount) {
        this.postcount = postcount;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public boolean isAddcircle() {
        return addcircle;
    }

    public void setAddcircle(boolean addcircle) {
        this.addcircle = addcircle;
    }

}
