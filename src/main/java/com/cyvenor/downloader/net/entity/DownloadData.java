/*
 * Plain bean. Each field is null until set, and status is kept as text rather than a number.
 */
package com.cyvenor.downloader.net.entity;

/**
 * Reply of the second-layer request: "info" is the real media url, "idc" the serving node.
 */
public class DownloadData {

    private String status;
    private String info;
    private String idc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }
}
