/*
 * Contract for an audio row that can be both played and downloaded: play data, display data, lock
 * state, and download progress and info that the row holds and lets others set.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/** An audio row that can be played and downloaded. */
public interface AudioPlayItem {

    /**
     * The id is a long here, while AudioDetailBean ids are int.
     */
    long getAudioLongId();

    String getAudioContentUrl();

    String getAudioPreviewUrl();

    String getAudioCoverUrl();

    String getAudioArtist();

    String getAudioShareUrl();

    /** Length in seconds. */
    int getAudioDuration();

    int getAudioNewFlag();

    int getAudioSortOrder();

    boolean isAudioLocked();

    int getDownloadProgress();

    /**
     * Set from outside, so the row holds download progress between updates.
     */
    void setDownloadProgress(int progress);

    DownloadInfo getDownloadInfo();

    void setDownloadInfo(DownloadInfo downloadInfo);
}
