/*
 * Adds CanRetry to the play-url fields it inherits from VideoUrlBean. Its capitalised name follows
 * the same style as the inherited fields.
 */
package com.ralbetec.jalnoren.core.service.video.bean;

/**
 * Answer of the download-url request for a video: the play-url answer (server keys as the
 * getters) and whether another source may be tried.
 */
public class VideoDownloadBean extends VideoUrlBean {

    /** 1 when another source may be tried */
    private int CanRetry;

    public int getCanRetry() {
        return CanRetry;
    }

    public void setCanRetry(int CanRetry) {
        this.CanRetry = CanRetry;
    }

}
