/*
 * Adds nothing to DownloadInfo. The package-private constructor leaves creating tasks to code in
 * the download package.
 */
package com.ralbetec.jalnoren.recommendapp.download;

/**
 * The OLD screens' name for a {@link DownloadInfo}: every download the engine holds is a
 * DownloadTask.
 */
public class DownloadTask extends DownloadInfo {

    DownloadTask() {
    }
}
