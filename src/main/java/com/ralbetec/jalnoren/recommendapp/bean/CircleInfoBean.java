/*
 * Holds one circle's detail as plain fields with getters and setters. The pinned posts are kept as
 * the very list object given to the setter, and the getter returns that same list, so changes made
 * through either reference reach this bean.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a community circle: counts, whether the user joined ("1") and its pinned posts.
 */
public class CircleInfoBean implements Serializable {

    private String id;
    private String name;
    private String img;
    /**
     * The three counts are strings. They can be shown without conversion, but adding to one, for
     * example after a join, needs parsing first, and a null count stays null.
     */
    private String membercount;
    private String postcount;
    private String replycount;
    /**
     * Null until set. Only the string "1" means joined, so any other value, null included, reads
     * as not joined when tested with "1".equals.
     */
    private String is_join;
    /**
     * Null until set; callers check it before iterating.
     */
    private List<CirclePostBean> postlist_top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public List<CirclePostBean> getPostlist_top() {
        return postlist_top;
    }

    public void setPostlist_top(List<CirclePostBean> postlist_top) {
        this.postlist_top = postlist_top;
    }

}
