/*
 * Holds seven string fields of one picture book app with getters and setters. ParentAppItemBean
 * extends it, so any field change here also changes that class and its serialized form.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A picture book app of the picture book list: its key (package), name, logo, picture, download url,
 * size and description.
 */
public class PictureBookListBean implements Serializable {

    /**
     * Null until set; matching it against a package name needs equals.
     */
    private String key;
    private String title;
    private String logo;
    private String img;
    private String url;
    /**
     * Kept as the text given. It can be shown directly but must be parsed before any sorting or
     * arithmetic by size.
     */
    private String size;
    private String desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
