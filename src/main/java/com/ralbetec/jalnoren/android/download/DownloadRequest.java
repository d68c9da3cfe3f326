package com.ralbetec.jalnoren.android.download;

/**
 * Pairs a DownloadInfo with a resumable flag; setResumable returns this so it can be chained after
 * construction.
 */
public class DownloadRequest {
    public DownloadInfo info;
    public boolean resumable;
    public DownloadRequest(DownloadInfo downloadInfo) {
        info = downloadInfo;
    }
    public DownloadRequest setResumable(boolean resumable){
        this.resumable = resumable;
        return this;
    }

}
