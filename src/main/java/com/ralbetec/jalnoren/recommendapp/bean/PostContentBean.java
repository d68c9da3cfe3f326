/*
 * Holds a post's title, link, like count and two flags with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The detail of a community post; the flags are "1" when the user liked or collected it.
 */
public class PostContentBean implements Serializable {

    private String title;
    private String url;
    /**
     * The count is a string here, while RecommendPostBean keeps its count as an int. Copying
     * between the two needs Integer.parseInt or String.valueOf.
     */
    private String thumpupcount;
    /**
     * Both flags are null until set; tested with "1".equals, a null reads as not liked or not
     * collected.
     */
    private String is_thumpup;
    private String is_collect;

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

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

}
