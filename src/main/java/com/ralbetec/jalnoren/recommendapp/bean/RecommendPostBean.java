/*
 * Holds one listed post: ids, texts, author, times, counts and pictures, plus a layout type and an
 * optional circle list. Callers pick a layout from show_type, and which other fields are filled
 * then depends on that type. Nothing here checks that the filled fields match the type.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community post as listed; show_type picks the item layout (0 header, 1 text or up to two
 * pictures, 2 three pictures, 3 "no circle yet", 4 recommended circles, 5 my circles), mineCircle
 * carries the circles of the types 4 and 5.
 */
public class RecommendPostBean implements Serializable {

    private String postid;
    private String title;
    private String content;
    private String url;
    private String uname;
    private String headimgurl;
    private String thread_id;
    private String thread_name;
    /**
     * public_at and last_replytime are kept as the text received; nothing here parses or orders
     * them.
     */
    private String public_at;
    private String last_replytime;
    /**
     * readcount is a string while thumpupcount and replycount are ints, so only those two can be
     * incremented directly; for example, a new reply turns replycount 3 into 4.
     */
    private String readcount;
    private String is_thumpup;
    /**
     * The getter returns the held list, not a copy. Its size is what tells layout 1 (up to two
     * pictures) from layout 2 (three), so the picture count must agree with show_type.
     */
    private List<String> imglist;
    /**
     * An int defaulting to 0, so a post with no show_type set is taken as the header layout.
     */
    private int show_type;
    private int thumpupcount;
    private int replycount;
    /**
     * Null until set, so readers of layouts 4 and 5 check it before iterating. Serializing this
     * bean also writes this list and imglist, so their elements must be serializable or writing
     * throws NotSerializableException.
     */
    private List<BoonCircleBean> mineCircle;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getThread_name() {
        return thread_name;
    }

    public void setThread_name(String thread_name) {
        this.thread_name = thread_name;
    }

    public String getPublic_at() {
        return public_at;
    }

    public void setPublic_at(String public_at) {
        this.public_at = public_at;
    }

    public String getLast_replytime() {
        return last_replytime;
    }

    public void setLast_replytime(String last_replytime) {
        this.last_replytime = last_replytime;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getIs_thumpup() {
        return is_thumpup;
    }

    public void setIs_thumpup(String is_thumpup) {
        this.is_thumpup = is_thumpup;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getThumpupcount() {
        return thumpupcount;
    }

    public void setThumpupcount(int thumpupcount) {
        this.thumpupcount = thumpupcount;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public List<BoonCircleBean> getMineCircle() {
        return mineCircle;
    }

    public void setMineCircle(List<BoonCircleBean> mineCircle) {
        this.mineCircle = mineCircle;
    }

}
