/*
 * Called on the heartbeat's timer thread as well as from play().
 */
package com.cyvenor.downloader.statistics.provider;

/**
 * Tells a heartbeat how many bytes of the file are on disk now.
 */
public interface IDownloadProvider {
    long getDownloadedSize();
}
