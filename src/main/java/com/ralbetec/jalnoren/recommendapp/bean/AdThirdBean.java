/*
 * Holds one ad's fields with plain getters and setters and no checks. It is Serializable with no
 * declared serialVersionUID, so its stream identity is computed from its structure. Adding or
 * renaming fields therefore makes earlier serialized copies fail to deserialize.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * An ad of the Mine tab's ad list: its title, picture and link; position is its place in that list
 * (set on the last one, so the list knows where it ends).
 */
public class AdThirdBean implements Serializable {

    private String title;
    private String img;
    private String url;
    /**
     * Defaults to 0 until set, so only items given a value here carry a meaningful position.
     */
    private int position;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
