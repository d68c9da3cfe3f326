/*
 * Holds two strings with getters and setters. Either may be null when a reply carries only the
 * other.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The data part of small account replies: a verify code or a new head image url.
 */
public class DataBean implements Serializable {

    private String code;
    private String headimgurl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

}
