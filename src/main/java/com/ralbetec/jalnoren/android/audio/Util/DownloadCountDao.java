/*
 * Reads and writes AudioDownloadCountBean rows with LitePal's DataSupport. Every method catches
 * exceptions and prints them, so a failure reaches callers only as a null result or as no change.
 * AudioCacheSync uploads the rows returned by findAll.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.core.service.downloadmanager.AudioDownloadCountBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 统计点击下载的数量DAO
 */
public class DownloadCountDao {

    /**
     * 根据 audioId 查找音频点击下载的数量
     *
     * @param audioId 音频的Id
     * @return AudioDownloadCountBean
     */
    public static AudioDownloadCountBean findByAudioId(int audioId) {
        try {
            // findLast returns the last row matching the audio id, or null if none matches; the
            // int id is turned into a string for the placeholder.
            return DataSupport.where("audioId = ?", audioId + "").findLast(AudioDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有点击下载的数量
     *
     * @return List<AudioDownloadCountBean>
     */
    public static List<AudioDownloadCountBean> findAll() {
        try {
            return DataSupport.findAll(AudioDownloadCountBean.class);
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
            DataSupport.deleteAll(AudioDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDownloadCount(AudioDownloadCountBean bean, boolean saveTime) {
        try {
            // With saveTime false, an existing row for the same audioId gives its createtime to
            // bean and is then deleted, so the new row replaces it but keeps the first time. With
            // saveTime true, nothing is looked up or deleted before the save.
            if (!saveTime) {
                AudioDownloadCountBean downloadCountBean = findByAudioId(bean.getAudioId());
                if (downloadCountBean != null) {
                    //时间使用之前的
                    bean.setCreatetime(downloadCountBean.getCreatetime());
                    //删除操作，覆盖数据作准备
                    downloadCountBean.delete();
                }
            }
            //保存
            bean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
