/*
 * Holds one forum post as a flat set of fields, with a getter and setter pair for each, and
 * implements Serializable so a whole post can be written out and read back by Java serialization.
 * No method computes anything: every getter returns the stored reference or number, and every
 * setter overwrites it. Counts are split in type, with likes and replies held as int and reads
 * held as String. equals and hashCode are not overridden, so two posts with the same postid are
 * still distinct objects in sets and lists.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新论坛-帖子信息
 */

public class CirclePostBean implements Serializable {
    private String postid;//帖子ID
    private String uid;//用户ID
    private String type;//帖子内容类型
    private String title;//文章标题
    private String url;//文章webview链接
    private String content;//帖子内容
    /**
     * Ints start at 0 when never set, so a post built without these values reports zero likes and
     * zero comments rather than an unknown count.
     */
    private int thumpupcount;//帖子点赞数量
    private int replycount;//帖子评论数
    /**
     * Kept as a String, unlike the two int counts above, so it is handed back exactly as stored,
     * and any arithmetic on it needs parsing first.
     */
    private String readcount;//文章阅读量
    private String thread_id;//帖子分类ID
    private String thread_name;//帖子分类名
    private String last_replytime;//最后回复评论时间
    private String public_at;//帖子发布时间
    private String uname;//用户名
    private String headimgurl;//用户头像
    private String babyinfo;//宝宝信息

    /**
     * The two image lists are separate references, and nothing keeps them the same length or
     * order; each stays null until assigned.
     */
    private List<String> raw_image_list;//原图列表
    private List<String> imglist;//压缩图列表

    private String is_elite;//是否精选

    /**
     * These two fields carry initial values of 1 and 3, so a post that never receives them still
     * reports those numbers instead of 0.
     */
    private int show_type = 1;//展示类型
    private int time_type = 3;//时间类型
    private String is_thumpup;//是否点赞

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public String getIs_thumpup() {
        return is_thumpup;
    }

    public void setIs_thumpup(String is_thumpup) {
        this.is_thumpup = is_thumpup;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getLast_replytime() {
        return last_replytime;
    }

    public void setLast_replytime(String last_replytime) {
        this.last_replytime = last_replytime;
    }

    public String getPublic_at() {
        return public_at;
    }

    public void setPublic_at(String public_at) {
        this.public_at = public_at;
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

    public String getBabyinfo() {
        return babyinfo;
    }

    public void setBabyinfo(String babyinfo) {
        this.babyinfo = babyinfo;
    }

    public String getIs_elite() {
        return is_elite;
    }

    public void setIs_elite(String is_elite) {
        this.is_elite = is_elite;
    }

    public String getThread_name() {
        return thread_name;
    }

    public void setThread_name(String thread_name) {
        this.thread_name = thread_name;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public List<String> getRaw_image_list() {
        return raw_image_list;
    }
}
