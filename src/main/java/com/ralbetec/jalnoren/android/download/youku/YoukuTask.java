/*
 * Holds the DownloadInfo of a cache download added through the Youku manager.
 */
package com.ralbetec.jalnoren.android.download.youku;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

public class YoukuTask {
    private DownloadInfo info;

    public YoukuTask(DownloadInfo info) {
        this.info = info;
    }
}
