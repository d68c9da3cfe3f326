/*
 * Stores and fetches the VideoItemDownloadPolicyBean for a video, keeping at most one row per
 * videoId as long as saves go through savePolicy.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import org.litepal.crud.DataSupport;

public class VideoItemDownloadPolicyHelper {
    public static VideoItemDownloadPolicyBean findByVideoId(int videoId){
        VideoItemDownloadPolicyBean bean = null;
        try{
            bean = DataSupport.where("videoId = ?", videoId + "").findLast(VideoItemDownloadPolicyBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    public static void savePolicy(VideoItemDownloadPolicyBean responseBean){
        try {
            DataSupport.deleteAll(VideoItemDownloadPolicyBean.class, "videoId = ?", responseBean.getVideoId() + "");
            // Clears LitePal's saved state so save() inserts a fresh row, even when this bean was
            // loaded from the row just deleted.
            responseBean.clearSavedState();
            responseBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
