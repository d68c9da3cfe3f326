/*
 * Holds four string fields of one article with getters and setters and no logic.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A recommended article: type "1" opens url in the web view, otherwise url holds a post id.
 */
public class ArticleBean implements Serializable {

    private String title;
    private String img;
    private String url;
    /**
     * A null type is not "1", so a test written as "1".equals(type) treats it as the post-id case.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
