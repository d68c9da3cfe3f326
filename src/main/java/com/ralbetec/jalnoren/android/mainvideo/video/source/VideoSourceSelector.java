/*
 * Chooses, for one video, which stored copy to keep: the finished download, the play cache or the
 * cache-policy record. It picks the one with the highest definition string. The copies that lose
 * are deleted, and a winning cache file is moved into the download directory as a finished
 * download. The method returns the chosen type, "download", "cache" or "policy", and the caller
 * acts on it.
 */
package com.ralbetec.jalnoren.android.mainvideo.video.source;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.video.NewVideoCacheHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoItemDownloadPolicyBean;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoItemDownloadPolicyHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载和播放缓存冲突,处理逻辑
 */

public class VideoSourceSelector {

    /**
     * videoDetailBean must be non-null. The same ID is used as the download source id, the cache
     * key and the policy key.
     */
    public static String chooseSource(Context context, VideoDetailBean videoDetailBean) {
        int id = videoDetailBean.getID();
        // Set to 1 only when a download record exists and its state is FINISHED. Unfinished
        // downloads count as absent.
        int downloadState = 0;
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId("" + id);
        if (downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState()) {
            //有下载完成的数据，视频已下载
            downloadState = 1;
        }
        int cacheState = 0;
        NewVideoCacheBean newVideoCacheBean = NewVideoCacheHelper.findCacheByVideoId(id);
        if (null != newVideoCacheBean && !TextUtils.isEmpty(newVideoCacheBean.getVideoCachePath())) {
            //有播放缓存数据
            cacheState = 1;
        }

        // Options are added in the order download, cache, policy. A later one wins only when its
        // definition is strictly greater.
        List<SourceOption> finalOption = new ArrayList<>();
        //已下载
        if (downloadState != 0) {
            finalOption.add(new SourceOption("download", downloadInfo.getVideoDefinition()));
        }
        //已播放缓存
        if (cacheState != 0) {
            finalOption.add(new SourceOption("cache", newVideoCacheBean.getVideoDefinition()));
        }
        //新缓存策略数据,可能为空
        VideoItemDownloadPolicyBean videoItemBean = VideoItemDownloadPolicyHelper.findByVideoId(videoDetailBean.getID());
        if (videoItemBean != null) {
            finalOption.add(new SourceOption("policy", videoItemBean.getVideoDefinition()));
        }
        String finalChoose;
        // When nothing is stored, "policy" is returned. Its branch then deletes nothing, because
        // both flags are 0.
        if (finalOption.size() == 0) {//默认走新缓存策略下载,当前视频没有任何匹配存储时触发
            finalChoose = "policy";

        } else {
            int definitionIndex = 0;
            // Definitions are compared in lexicographic String order and must be non-null, or
            // compareTo throws. For example, definitions "a", "c" and "c" pick the cache option,
            // because the tie keeps the earlier entry.
            String standard = finalOption.get(definitionIndex).definition;
            for (int i = 1; i < finalOption.size(); i++) {
                String compare = finalOption.get(i).definition;
                //选择清晰度最好的视频
                if (standard.compareTo(compare) < 0) {
                    standard = compare;
                    definitionIndex = i;
                }
            }
            finalChoose = finalOption.get(definitionIndex).type;


        }
        //最佳清晰度策略
        switch (finalChoose) {
            // The download wins, so any play cache is removed, first its record and then its file.
            case "download":
                if (cacheState != 0) {
                    //删除cache
                    newVideoCacheBean.delete();
                    FileUtils.deleteFile(newVideoCacheBean.getVideoCachePath());
                }
                break;
            case "cache":
                // Free space is turned from bytes into whole megabytes. For example, 209715200
                // bytes gives 200, which shows the dialog and stops here. Nothing is deleted or
                // copied, yet "cache" is still returned.
                long videoCacheSpaceNeedNew = SDCardUtils.getAvailableSize() / 1024 / 1024;//剩余空间单位M
                if (videoCacheSpaceNeedNew <= 200) {
                    VideoDownloadHelper.showMemoryWarningDialog(context);
                    break;
                }
                // The old download is removed before the copy, so if the copy fails the cache
                // stays and the download is already gone.
                if (downloadState != 0) {
                    //删除下载的视频
                    DownloadManager.getInstance().removeDownload(downloadInfo);
                }

                // The cache file is copied to the download path built for this video ID.
                String downloadPath = DownloadPathUtils.getVideoPath(VideoDownloadHelper.getDownloadPath(), "" + id);
                boolean isSuccess = FileUtils.copyFile(newVideoCacheBean.getVideoCachePath(), downloadPath);
                // On failure, the cache record and file are kept and no download record is added.
                if (isSuccess) {
                    //删除播放缓存记录并删除文件
                    newVideoCacheBean.delete();
                    FileUtils.deleteFile(newVideoCacheBean.getVideoCachePath());
                    //保存DownloadInfoBean
                    try {
                        // Records the copied file as a FINISHED download that uses the cache's
                        // definition and file length. The empty fourth argument is passed as
                        // given.
                        DownloadManager.getInstance().addVideoDownloadFromAction("" + videoDetailBean.getID(), videoDetailBean
                                .getName(), videoDetailBean.getImg(), "", videoDetailBean.getMediaType(), newVideoCacheBean.getVideoDefinition(), downloadPath, newVideoCacheBean.getVideoFileLength(), DownloadState.FINISHED);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;
            // The policy record wins, so any finished download and any play cache are both
            // removed.
            case "policy":
                if (downloadState != 0) {
                    //删除下载的视频
                    DownloadManager.getInstance().removeDownload(downloadInfo);
                }
                if (cacheState != 0) {
                    //删除cache
                    newVideoCacheBean.delete();
                    FileUtils.deleteFile(newVideoCacheBean.getVideoCachePath());
                }
                break;
            default:
                break;
        }
        return finalChoose;
    }

    /**
     * Pairs a source type string with its definition string for the highest-definition selection
     * above.
     */
    private static class SourceOption {
        private String type;//类型
        private String definition; //清晰度

        public SourceOption(String type, String definition) {
            this.type = type;
            this.definition = definition;
        }

    }

}
