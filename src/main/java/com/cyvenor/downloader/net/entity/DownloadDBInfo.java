/*
 * Mutable record of one download task, passed to listeners and log lines. Fields are public and
 * also have getters and setters, so both styles reach the same value. Sizes, status, definition
 * and media type are boxed and may be null, while speed and clickContinueDownload are primitives
 * that start at 0 and false. The copy constructor gives a separate object, so one copy can change
 * without affecting the other.
 */
package com.cyvenor.downloader.net.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One download task as the engine keeps it: what to fetch (video id, definition, cxid, file id),
 * where it goes (file path, media type) and how far it is (complete/total size, status, speed).
 * Status values are the Downloader constants (1 downloading, 2 block, 3 pause, 4 complete, ...).
 */
public class DownloadDBInfo {

    public String videoId;
    public String filePath;
    /**
     * Both sizes are Long, so they are null until set. Arithmetic on them must check for null
     * first, since unboxing null throws NullPointerException.
     */
    public Long completeSize;
    public Long totalSize;
    /**
     * Compare with equals or after a null check: status == 4 on a null value throws when it is
     * unboxed.
     */
    public Integer status;
    public int speed;
    public String idc;
    public String nid;
    /**
     * setDomains stores the caller's list itself and getDomains hands that same list back, so
     * changes made by either side are seen by this object. Only the copy constructor makes a new
     * list.
     */
    public List<String> domains;
    public Integer definition;
    /**
     * Kept as text, unlike the numeric totalSize.
     */
    public String fileSize;
    public String fileMD5;
    public String fileMD5Calc;
    public String fileID;
    public Integer mediaType;
    public boolean clickContinueDownload;
    public String cxid;

    public DownloadDBInfo() {
    }

    /**
     * Copies every field; the domain list is copied too, so the two objects never share it.
     */
    public DownloadDBInfo(DownloadDBInfo other) {
        // A null source leaves every field at its default: nulls, speed 0 and
        // clickContinueDownload false.
        if (other == null) {
            return;
        }
        videoId = other.videoId;
        filePath = other.filePath;
        // Sharing boxed numbers and strings between the two objects is enough, since neither kind
        // can be changed in place.
        completeSize = other.completeSize;
        totalSize = other.totalSize;
        status = other.status;
        speed = other.speed;
        idc = other.idc;
        nid = other.nid;
        domains = other.domains == null ? null : new ArrayList<>(other.domains);
        definition = other.definition;
        fileSize = other.fileSize;
        fileMD5 = other.fileMD5;
        fileMD5Calc = other.fileMD5Calc;
        fileID = other.fileID;
        mediaType = other.mediaType;
        clickContinueDownload = other.clickContinueDownload;
        cxid = other.cxid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public Integer getDefinition() {
        return definition;
    }

    public void setDefinition(Integer definition) {
        this.definition = definition;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileMD5Calc() {
        return fileMD5Calc;
    }

    public void setFileMD5Calc(String fileMD5Calc) {
        this.fileMD5Calc = fileMD5Calc;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public boolean getClickContinueDownload() {
        return clickContinueDownload;
    }

    public void setClickContinueDownload(boolean clickContinueDownload) {
        this.clickContinueDownload = clickContinueDownload;
    }

    public String getCxid() {
        return cxid;
    }

    public void setCxid(String cxid) {
        this.cxid = cxid;
    }

    @Override
    public String toString() {
        // Shows only id, definition, status, progress and path. Progress reads
        // completeSize/totalSize, e.g. 512/1024, or null/null before the sizes are known.
        return "DownloadDBInfo{videoId=" + videoId + ", definition=" + definition + ", status=" + status
                + ", " + completeSize + "/" + totalSize + ", filePath=" + filePath + "}";
    }
}
