/*
 * Mutable holder: the constructor sets the public task field, and subscribers read it directly.
 */
package com.ralbetec.jalnoren.recommendapp.event;

import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;

/**
 * Carries a download task whose state or progress changed.
 */
public class DownloadEvent {

    public DownloadTask task;

    public DownloadEvent(DownloadTask task) {
        this.task = task;
    }
}
