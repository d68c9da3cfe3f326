/*
 * Holds a title and share_details for serialization and returns them unchanged; neither setter
 * rejects null, so a share without details keeps null.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The share text of a page.
 */
public class ShareBean implements Serializable {

    private String title;
    private String share_details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_details() {
        return share_details;
    }

    public void setShare_details(String share_details) {
        this.share_details = share_details;
    }

}
