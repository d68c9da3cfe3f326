/*
 * A request body for an audio's CDN address, built from an audio ID, a policy ID and a rate key.
 * It has no accessors, so these values are fixed once it is constructed.
 */
package com.ralbetec.jalnoren.android.mainvideo.audio;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class OwnServerAudioCdnUrlBodyBean extends BaseModel {

    private int audioID;
    private String policyID;
    private String rateKey;

    public OwnServerAudioCdnUrlBodyBean(int audioID, String policyID, String rateKey) {
        this.audioID = audioID;
        this.policyID = policyID;
        this.rateKey = rateKey;
    }
}
