/*
 * Plain holder of a url with its policy id and rate; the fields and accessors keep capitalized
 * names.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

/**
 * An own-source audio url to play instead of a video, with the policy and rate it comes from.
 */
public class OwnAudioUrlRetryBean {

    /**
     * Upper-case field names, used as they are by the accessors.
     */
    private String Url;
    private int PolicyID;
    private int Rate;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int PolicyID) {
        this.PolicyID = PolicyID;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int Rate) {
        this.Rate = Rate;
    }

}
