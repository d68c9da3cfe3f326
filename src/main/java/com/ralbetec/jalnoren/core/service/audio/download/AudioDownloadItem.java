/*
 * Contract for a row of the offline lists, giving display data, file paths, transfer progress and
 * a state that can be set.
 */
package com.ralbetec.jalnoren.core.service.audio.download;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/** A downloaded (or downloading) audio row of the offline lists. */
public interface AudioDownloadItem {

    int getIndex();

    String getTitle();

    String getImageUrl();

    String getThumbnail();

    /**
     * AudioPlayLauncher plays from this path; a missing file there counts as not local and is
     * treated as streamed.
     */
    String getFilePath();

    String getSavePath();

    long getSpeed();

    int getProgress();

    boolean isFinished();

    /**
     * Read and written as a plain int; its values are not defined here.
     */
    int getState();

    void setState(int state);

    int getSortOrder();

    DownloadInfo getDownloadInfo();

    void setDownloadInfo(DownloadInfo info);
}
