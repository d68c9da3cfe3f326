/*
 * Holds one headline's text, link, flag, display window and layout type, plus an optional nested
 * post, with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A "baby headline" item: a post (is_key "1") or an ad link (url), shown from begin_date to end_date (ms).
 */
public class HeadlineBean implements Serializable {

    private String title;
    private String url;
    /**
     * A string flag: only "1" marks the post case, so a null is_key falls to the link case when
     * tested with "1".equals.
     */
    private String is_key;
    /**
     * Both bounds are longs that default to 0. For example, with the check begin_date <= now <=
     * end_date, an unset end_date of 0 lies before any current time, so the item would never show.
     */
    private long begin_date;
    private long end_date;
    private int show_type;
    /**
     * Null when no post is set. RecommendPostBean is Serializable too, so a set post is written
     * along with this bean.
     */
    private RecommendPostBean post;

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

    public String getIs_key() {
        return is_key;
    }

    public void setIs_key(String is_key) {
        this.is_key = is_key;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(long begin_date) {
        this.begin_date = begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public RecommendPostBean getPost() {
        return post;
    }

    public void setPost(RecommendPostBean post) {
        this.post = post;
    }

}
