/*
 * Holds one inbox message as flat fields with getters and setters. Which fields matter depends on
 * type, and nothing here checks that the filled fields match the type.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A message of the user's inbox; type is the list it shows in: 0 a like of the user's post
 * (digg_uname liked post title), 1 a reply to the user's post, 2 a system notice.
 */
public class MessageBean implements Serializable {

    private String id;
    /**
     * An int that defaults to 0, so a message whose type was never set counts as a like and lands
     * in the first list.
     */
    private int type;
    private String uid;
    private String uname;
    private String headimgurl;
    private String content;
    /**
     * Kept as the text received; nothing here parses or formats it.
     */
    private String create_at;
    /**
     * postid and title point to the user's post in the like and reply cases. They are plain
     * unchecked strings, so either can be null.
     */
    private String postid;
    private String title;
    private String digg_uname;
    /**
     * The like count is a string and is_thumpup a string flag. Updating after a tap means parsing
     * the count, for example "4" to 4, adding one, and writing back "5".
     */
    private String thumpupcount;
    private String is_thumpup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigg_uname() {
        return digg_uname;
    }

    public void setDigg_uname(String digg_uname) {
        this.digg_uname = digg_uname;
    }

    public String getThumpupcount() {
        return thumpupcount;
    }

    public void setThumpupcount(String thumpupcount) {
        this.thumpupcount = thumpupcount;
    }

    public String getIs_thumpup() {
        return is_thumpup;
    }

    public void setIs_thumpup(String is_thumpup) {
        this.is_thumpup = is_thumpup;
    }

}
