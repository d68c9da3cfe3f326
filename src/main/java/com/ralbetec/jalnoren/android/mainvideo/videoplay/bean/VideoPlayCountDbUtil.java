/*
 * Static helpers over LitePal's DataSupport for VideoPlayCountBean rows: find the last row for a
 * video id and creation time, read all rows, delete all rows, and save a bean after removing its
 * matching row. Each helper catches any exception and only prints it, so a failure shows up as a
 * null return or a silent no-op.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.bean;

import com.ralbetec.jalnoren.android.mainvideo.video.VideoPlayCountBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoPlayCountDbUtil {

    /**
     * 按 videoId 和 createtime 查找最后一条
     */
    public static VideoPlayCountBean findLatest(VideoPlayCountBean bean) {
        VideoPlayCountBean playCountBean = null;
        try {

            // The video id is concatenated with an empty string to pass it as a query argument;
            // findLast picks the last row among those matching both fields.
            playCountBean = DataSupport.where("videoId = ? and createtime = ?", bean.getVideoId() + "",
                    bean.getCreatetime()).findLast(VideoPlayCountBean.class);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return playCountBean;
    }


    /**
     * 获取全部
     */
    public static List<VideoPlayCountBean> findAll() {
        // Stays null if the query throws.
        List<VideoPlayCountBean> list = null;
        try {
            list = DataSupport.findAll(VideoPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 删除全部
     */
    public static void deleteAll() {
        try {
            DataSupport.deleteAll(VideoPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 替换存储
     */
    public static void saveReplacing(VideoPlayCountBean playCountBean) {
        try {

            // Only the latest row matching videoId and createtime is deleted before the save, so
            // earlier duplicates with the same keys remain.
            VideoPlayCountBean bean = findLatest(playCountBean);
            if (bean != null) {
                bean.delete();
            }
            playCountBean.save() ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
