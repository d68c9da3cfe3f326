/*
 * Static LitePal helpers for VideoDownloadCountBean rows: lookup by videoId, list all, delete all
 * and save. Each catches exceptions and prints the stack trace, so callers get null or a silent
 * no-op instead.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoDownloadCountHelper {
    public static VideoDownloadCountBean findByVideoId(int videoId){
        VideoDownloadCountBean bean = null;
        try{
            bean = DataSupport.where("videoId = ?", videoId + "").findLast(VideoDownloadCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    public static List<VideoDownloadCountBean> findAllCounts(){
        List<VideoDownloadCountBean> countList = null;
        try{
            countList = DataSupport.findAll(VideoDownloadCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return countList;
    }

    public static void deleteAllCounts(){
        try{
            DataSupport.deleteAll(VideoDownloadCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With alwaysAdd false, an existing row for the same videoId is deleted and its createtime
     * carried onto the new bean before saving; with true, the bean is saved as another row beside
     * any with that videoId.
     */
    public static void saveCount(VideoDownloadCountBean countBean, boolean alwaysAdd){
        try {
            if (!alwaysAdd) {
                VideoDownloadCountBean old = findByVideoId(countBean.getVideoId());
                if(old != null){
                    countBean.setCreatetime(old.getCreatetime());
                    old.delete();
                }
            }
            countBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
