/*
 * Wraps one resource URL that starts as an empty string, so the getter returns "" rather than null
 * until a setter call changes it.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 云图片url
 */

public class PreImageUrlBean {
    private String resource_url = "";

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }
}
