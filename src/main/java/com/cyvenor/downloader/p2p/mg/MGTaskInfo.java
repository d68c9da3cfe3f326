/*
 * Plain counters with no logic. toString prints only id, type, key, progress as
 * downloadSize/fileSize, http speed and the error code, e.g. downloadSize=500/1000.
 */
package com.cyvenor.downloader.p2p.mg;

/**
 * Counters of one P2P task as the native layer reports them (see MgP2pMgr.getTaskInfo).
 */
public class MGTaskInfo {
    public int taskID;
    public int taskType;
    public String keyID;
    /** bytes per second */
    public int httpSpeed;
    public int p2pSpeed;
    public int uploadSpeed;
    /**
     * Bytes fetched from the CDN and bytes from peers are counted separately, with uploaded bytes
     * kept apart again.
     */
    public long cdnDownloadBytes;
    public long p2pDownloadBytes;
    public long p2pUploadBytes;
    public int totalTsNum;
    public int playableTsNum;
    public int playableTime;
    public long fileSize;
    public long downloadSize;
    public int offlineErrorCode;
    public int checkMD5Success;

    @Override
    public String toString() {
        return "MGTaskInfo{taskID=" + taskID + ", taskType=" + taskType + ", keyID=" + keyID
                + ", downloadSize=" + downloadSize + "/" + fileSize + ", httpSpeed=" + httpSpeed
                + ", offlineErrorCode=" + offlineErrorCode + "}";
    }
}
