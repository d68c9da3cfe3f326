package com.ralbetec.jalnoren.core.service.video.bean;

/**
 * Answer of the download-url request for a video (server keys as the getters).
 */
public class VideoDownloadBean {

    private String PlayUrl;
    private String AuthKey;
    private String SdkKey;
    private String SdkSecret;
    private int CloudId;
    private int BitType;
    /** 1 when another source may be tried */
    private int CanRetry;

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String PlayUrl) {
        this.PlayUrl = PlayUrl;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public void setAuthKey(String AuthKey) {
        this.AuthKey = AuthKey;
    }

    public String getSdkKey() {
        return SdkKey;
    }

    public void setSdkKey(String SdkKey) {
        this.SdkKey = SdkKey;
    }

    public String getSdkSecret() {
        return SdkSecret;
    }

    public void setSdkSecret(String SdkSecret) {
        this.SdkSecret = SdkSecret;
    }

    public int getCloudId() {
        return CloudId;
    }

    public void setCloudId(int CloudId) {
        this.CloudId = CloudId;
    }

    public int getBitType() {
        return BitType;
    }

    public void setBitType(int BitType) {
        this.BitType = BitType;
    }

    public int getCanRetry() {
        return CanRetry;
    }

    public void setCanRetry(int CanRetry) {
        this.CanRetry = CanRetry;
    }

}
