/*
 * Holds one picture URL of a column's icon animation, read by Gson from an element of
 * AnimationPicList in ColumnConfigBean. A missing PicUrl leaves it null.
 */
package com.ralbetec.jalnoren.core.service.appconfig.column;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One picture of a column icon animation.
 */
public class AnimationPicBean implements Serializable {

    @SerializedName("PicUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
