/*
 * Plain holder with public mutable fields; toString returns only the path, so a list of these
 * prints as a list of paths.
 */
package com.cyvenor.downloader.dir;

/**
 * One directory downloads can be saved in.
 */
public class DownloadDirInfo {

    public String path;
    /** true for the app's internal storage, false for external storage. */
    public boolean internal;

    public DownloadDirInfo(String path, boolean internal) {
        this.path = path;
        this.internal = internal;
    }

    @Override
    public String toString() {
        return path;
    }
}
