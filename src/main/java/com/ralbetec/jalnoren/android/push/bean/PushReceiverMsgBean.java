/*
 * Maps the four JSON keys of a received push message onto fields for Gson. For image and url the
 * field names differ from the keys, so renaming a field does not change parsing, but changing a
 * @SerializedName value changes which key is read.
 */
package com.ralbetec.jalnoren.android.push.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A push message as the receivers get it: the JSON extra of a JPush custom message, or the extra
 * map of a MiPush pass-through message (keys title, description, image, url). The url is the
 * action, with its kind in the query parameter songviewcode.
 */
public class PushReceiverMsgBean {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Gson leaves a field null when its key is missing from the JSON.
     */
    @SerializedName("image")
    private String imageUrl;

    @SerializedName("url")
    private String urlAction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(String urlAction) {
        this.urlAction = urlAction;
    }
}
