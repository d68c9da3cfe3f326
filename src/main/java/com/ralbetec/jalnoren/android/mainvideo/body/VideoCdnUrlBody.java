/*
 * A request body for a video's CDN address, made up of a video ID, a policy ID, a definition key
 * and a spare flag, all set in the constructor.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class VideoCdnUrlBody extends BaseModel {

    private int videoID;
    private String policyID;
    private String definitionKey;
    /**
     * isSpare is an int, so it keeps whatever number the caller passes in.
     */
    private int isSpare;

    public VideoCdnUrlBody(int videoID, String policyID, String definitionKey, int isSpare) {
        this.videoID = videoID;
        this.policyID = policyID;
        this.definitionKey = definitionKey;
        this.isSpare = isSpare;
    }

}
