/*
 * A mutable record of one task's state in the library: sizes, status and speed, plus what is
 * needed to rebuild the task, namely ids, domains, definition, file hashes and media type. Each
 * setter assigns one field and returns the same object, for example new
 * DownloadMgInfo().setVideoId(id).setStatus(s).setCompleteSize(n). There is no validation, and no
 * logic beyond toString.
 */
package com.ralbetec.jalnoren.android.download.mg;

import java.util.List;

/**
 * The MG downloader's saved view of one task (one row per video id), written on every progress
 * event by MgDownloader and read back to rebuild the library's task after a restart. Setters
 * return this so a save can be written as one chain.
 */
public class DownloadMgInfo {

    private String videoId;
    private String filePath;
    /**
     * Sizes, status, definition and media type are boxed, so they are null until set. Unboxing an
     * unset one into a long or int throws NullPointerException.
     */
    private Long completeSize;
    private Long totalSize;
    private Integer status;
    /**
     * Unlike the boxed fields, speed is a primitive and reads 0 until set.
     */
    private int speed;
    private String idc;
    private String nid;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getDomains.
     */
    private List<String> domains;
    private Integer definition;
    /**
     * fileSize is a string kept beside the numeric totalSize; nothing here relates the two.
     */
    private String fileSize;
    /**
     * Two hash strings are kept side by side, and this class never compares them.
     */
    private String fileMD5;
    private String fileMD5Calc;
    private String fileID;
    private Integer mediaType;
    private String cxid;
    /**
     * A primitive flag, false until set.
     */
    private boolean isClickContinueDownload;

    public String getVideoId() {
        return videoId;
    }

    public DownloadMgInfo setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadMgInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Long getCompleteSize() {
        return completeSize;
    }

    public DownloadMgInfo setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
        return this;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public DownloadMgInfo setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public DownloadMgInfo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public int getSpeed() {
        return speed;
    }

    public DownloadMgInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public String getIdc() {
        return idc;
    }

    public DownloadMgInfo setIdc(String idc) {
        this.idc = idc;
        return this;
    }

    public String getNid() {
        return nid;
    }

    public DownloadMgInfo setNid(String nid) {
        this.nid = nid;
        return this;
    }

    public List<String> getDomains() {
        return domains;
    }

    public DownloadMgInfo setDomains(List<String> domains) {
        this.domains = domains;
        return this;
    }

    public Integer getDefinition() {
        return definition;
    }

    public DownloadMgInfo setDefinition(Integer definition) {
        this.definition = definition;
        return this;
    }

    public String getFileSize() {
        return fileSize;
    }

    public DownloadMgInfo setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public DownloadMgInfo setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
        return this;
    }

    public String getFileMD5Calc() {
        return fileMD5Calc;
    }

    public DownloadMgInfo setFileMD5Calc(String fileMD5Calc) {
        this.fileMD5Calc = fileMD5Calc;
        return this;
    }

    public String getFileID() {
        return fileID;
    }

    public DownloadMgInfo setFileID(String fileID) {
        this.fileID = fileID;
        return this;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public DownloadMgInfo setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public String getCxid() {
        return cxid;
    }

    public DownloadMgInfo setCxid(String cxid) {
        this.cxid = cxid;
        return this;
    }

    public boolean getIsClickContinueDownload() {
        return isClickContinueDownload;
    }

    public DownloadMgInfo setIsClickContinueDownload(boolean isClickContinueDownload) {
        this.isClickContinueDownload = isClickContinueDownload;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the id, status and the two sizes. Null boxed values print as "null" rather
        // than throwing.
        return "DownloadMgInfo{videoId=" + videoId + ", status=" + status + ", completeSize=" + completeSize
                + ", totalSize=" + totalSize + "}";
    }
}
