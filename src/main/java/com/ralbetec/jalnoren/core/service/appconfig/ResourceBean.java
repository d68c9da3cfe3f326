/*
 * Holds one picture URL, read by Gson from an element of a resource list in ResourceConfigBean. A
 * missing Url key leaves it null.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One resource (picture) of the app config.
 */
public class ResourceBean implements Serializable {

    @SerializedName("Url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
