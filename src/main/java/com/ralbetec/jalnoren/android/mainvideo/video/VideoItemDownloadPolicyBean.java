/*
 * Carries the download policy for one video, filled from JSON by Gson through the SerializedName
 * keys and stored as a LitePal row. VideoItemDownloadPolicyHelper saves it, replacing earlier rows
 * with the same videoId, and reads it back by videoId.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class VideoItemDownloadPolicyBean extends DataSupport {
    /**
     * LitePal ignores this column, so the Url from JSON lives only in memory; a bean read back
     * from the database has a null downloadUrl.
     */
    @Column(ignore = true)
    @SerializedName("Url")
    private String downloadUrl;
    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named videoId; otherwise the
     * constructor or setter sets it, and the helper's queries match on this column name.
     */
    private int videoId;
    @SerializedName("PolicyID")
    private String downloadPolicyId;
    @SerializedName("DefinitionKey")
    private String videoDefinition;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;
    @SerializedName("MgTvKey")
    private String mgTvKey;

    /**
     * Takes no download URL; set it through setDownloadUrl.
     */
    public VideoItemDownloadPolicyBean(int videoId, String downloadPolicyId, String videoDefinition, String appKey, String appSecret, String mgTvKey) {
        this.videoId = videoId;
        this.downloadPolicyId = downloadPolicyId;
        this.videoDefinition = videoDefinition;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.mgTvKey = mgTvKey;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMgTvKey() {
        return mgTvKey;
    }

    public void setMgTvKey(String mgTvKey) {
        this.mgTvKey = mgTvKey;
    }
}
