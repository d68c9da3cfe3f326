/*
 * Plain data holder with one getter and one setter per field. The field names are capitalised like
 * the keys of the answer they hold.
 */
package com.ralbetec.jalnoren.core.service.video.bean;

/**
 * Answer of the play-url request for a video (server keys as the getters).
 */
public class VideoUrlBean {

    /**
     * PlayUrl, AuthUrl and AuthKey stay null until set. The getters return them as they are, with
     * no checks.
     */
    private String PlayUrl;
    private String AuthUrl;
    private String AuthKey;
    private String SdkKey;
    private String SdkSecret;
    /**
     * CloudId and BitType are ints and read 0 when never set, so a 0 cannot be told apart from an
     * absent value.
     */
    private int CloudId;
    private int BitType;

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String PlayUrl) {
        this.PlayUrl = PlayUrl;
    }

    public String getAuthUrl() {
        return AuthUrl;
    }

    public void setAuthUrl(String AuthUrl) {
        this.AuthUrl = AuthUrl;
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

}
