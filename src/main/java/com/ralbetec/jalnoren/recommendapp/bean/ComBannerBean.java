/*
 * Holds the banner list and a server timestamp with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The community banner reply: the banners and the server time they are checked against.
 */
public class ComBannerBean implements Serializable {

    /**
     * A long that stays 0 until set. It is spelled severTime, and its getter and setter follow
     * that spelling.
     */
    private long severTime;
    private List<ComBannerInfo> list;

    public long getSeverTime() {
        return severTime;
    }

    public void setSeverTime(long severTime) {
        this.severTime = severTime;
    }

    public List<ComBannerInfo> getList() {
        return list;
    }

    public void setList(List<ComBannerInfo> list) {
        this.list = list;
    }

}
