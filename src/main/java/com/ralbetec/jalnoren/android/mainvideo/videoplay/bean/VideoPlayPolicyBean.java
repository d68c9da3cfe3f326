/*
 * Plain model for a play policy: a policy id, a definition key, and an app key and app secret,
 * each a string with a getter and setter. It extends BaseModel and adds only a toString that
 * prints all four fields in declaration order.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class VideoPlayPolicyBean extends BaseModel {
	
	/**
	 * Field names keep their capitalized spelling, so any name-based mapping uses these exact
	 * spellings.
	 */
	private String PolicyID;

    private String DefinitionKey;

    private String AppKey;

    private String AppSecret;

	public String getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(String value) {
        this.PolicyID = value;
    }

    public String getDefinitionKey() {
        return DefinitionKey;
    }

    public void setDefinitionKey(String value) {
        this.DefinitionKey = value;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String value) {
        this.AppKey = value;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String value) {
        this.AppSecret = value;
    }


    @Override
    public String toString() {
        return "VideoPlayPolicyBean{" +
                "PolicyID='" + PolicyID + '\'' +
                ", DefinitionKey='" + DefinitionKey + '\'' +
                ", AppKey='" + AppKey + '\'' +
                ", AppSecret='" + AppSecret + '\'' +
                '}';
    }
}
