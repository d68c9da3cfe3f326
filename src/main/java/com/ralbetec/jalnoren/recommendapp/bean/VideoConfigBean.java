/*
 * Holds the play policy read from the PlayPolicy key and can be stored by LitePal; when the key is
 * absent the int stays 0, the first listed policy.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class VideoConfigBean extends DataSupport {
    @SerializedName("PlayPolicy")
    private int playPolicy;/*0:自动推荐  1:用户选择  2:仅限视频*/

    public int getPlayPolicy() {
        return playPolicy;
    }

    public void setPlayPolicy(int playPolicy) {
        this.playPolicy = playPolicy;
    }
}
