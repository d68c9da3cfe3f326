/*
 * Plain data holder for the play policy of a video, filled and read through its getters and
 * setters. No field is checked or derived here.
 */
package com.ralbetec.jalnoren.core.service.video;

/**
 * The play policy in force for a video: SDK keys from the play-url answer, the policy id and type, and the definition it plays.
 */
public class VideoPolicyBean {

    /**
     * The string fields start null and policyType starts 0 until a setter is called.
     */
    private String appKey;
    private String appSecret;
    private String authKey;
    private String policyId;
    /**
     * Read as 0 when never set.
     */
    private int policyType;
    private String definitionKey;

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

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

}
