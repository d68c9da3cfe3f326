/*
 * Stores AudioPlayCountBean rows with LitePal's DataSupport, looking a row up by audio id together
 * with its createtime. Exceptions are caught and printed, so failures show up only as null results
 * or as no change. AudioCacheSync uploads the rows from findAll and deletes them after a
 * successful upload.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 统计播放数量DAO
 */
public class PlayCountDao {

    /**
     * 根据 audioId 以及 日期 查找音频播放的数量
     *
     * @param audioPlayCountBean 包含了audioId 以及 date
     * @return AudioPlayCountBean
     */
    public static AudioPlayCountBean findPlayCount(AudioPlayCountBean audioPlayCountBean) {
        try {
            // Both the audio id and the createtime must match; findLast returns the last such row,
            // or null.
            return DataSupport.where("audioId = ? and createtime = ?", audioPlayCountBean.getAudioId() + "",
                    audioPlayCountBean.getCreatetime()).findLast(AudioPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有播放的数量
     *
     * @return List<AudioPlayCountBean>
     */
    public static List<AudioPlayCountBean> findAll() {
        try {
            return DataSupport.findAll(AudioPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空数据库
     */
    public static void deleteAll() {
        try {
            DataSupport.deleteAll(AudioPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePlayCount(AudioPlayCountBean bean) {
        try {
            // The last row with the same audioId and createtime is deleted before bean is saved,
            // so the stored count is bean's own value and not a sum with the old row.
            AudioPlayCountBean local = findPlayCount(bean);
            if (local != null) {
                local.delete();
            }
            bean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
