/*
 * A request body that holds a single video ID, set once by the constructor.
 */
package com.ralbetec.jalnoren.android.mainvideo.body;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class DownloadPolicyBody extends BaseModel {
    private int videoID;

    public DownloadPolicyBody(int videoID) {
        this.videoID = videoID;
    }
}
