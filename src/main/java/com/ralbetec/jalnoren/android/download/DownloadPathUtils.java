/*
 * Builds target file paths for downloaded videos, APKs and audio. Each method uses
 * SDCardUtils.getDefaultPath() when the directory is null or empty, appends File.separator unless
 * the directory already ends in '/', then adds the name and an extension.
 */
package com.ralbetec.jalnoren.android.download;

import android.net.Uri;

import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.FileNameUtils;

import java.io.File;

public class DownloadPathUtils {
    /**
     * 视频路径
     */
    public static final String getVideoPath(String localPath, String videoName) {
        if (localPath == null || localPath.isEmpty()) {
            localPath = SDCardUtils.getDefaultPath();
        }
        // For example, directory '/sdcard/dl' and a name that toFileName leaves as 'clip' give
        // '/sdcard/dl/clip.mp4'.
        StringBuffer videoPath = new StringBuffer();
        videoPath.append(localPath);
        if (!localPath.endsWith("/")) {
            videoPath.append(File.separator);
        }
        videoPath.append(FileNameUtils.toFileName(videoName));
        videoPath.append(".mp4");
        return videoPath.toString();
    }

    /**
     * 针对APK
     */
    public static final String getApkPath(String localPath, String videoName) {
        if (localPath == null || localPath.isEmpty()) {
            localPath = SDCardUtils.getDefaultPath();
        }
        StringBuffer videoPath = new StringBuffer();
        videoPath.append(localPath);
        if (!localPath.endsWith("/")) {
            videoPath.append(File.separator);
        }
        // Unlike the video and audio paths, the APK name is appended as given, without passing
        // through toFileName.
        videoPath.append(videoName);
        videoPath.append(".apk");
        return videoPath.toString();
    }

    /**
     * 音频路径，扩展名取自下载地址，缺省为 .mp3
     */
    public static final String getAudioPath(String localPath, String audioName, String zipUrl) {
        if (localPath == null || localPath.isEmpty()) {
            localPath = SDCardUtils.getDefaultPath();
        }
        StringBuffer audioPath = new StringBuffer();
        audioPath.append(localPath);
        if (!localPath.endsWith("/")) {
            audioPath.append(File.separator);
        }
        audioPath.append(FileNameUtils.toFileName(audioName));
        // The extension comes from the URL's last path segment, with any query excluded.
        // '.../x/song.m4a?k=1' yields '.m4a', dot included. A segment without a dot, or a URL with
        // no path, falls back to '.mp3'.
        Uri uri = Uri.parse(zipUrl);
        String name = uri.getLastPathSegment();
        if (name != null && name.lastIndexOf(".") > -1) {
            String ext = name.substring(name.lastIndexOf("."));
            audioPath.append(ext);
        } else {
            audioPath.append(".mp3");
        }

        return audioPath.toString();
    }
}
