package com.ralbetec.jalnoren.recommendapp.listener;

import com.ralbetec.jalnoren.recommendapp.download.DownloadInfo;

/**
 * Told when the delete button of a download item was tapped.
 */
public interface TaskDeleteListener {

    void onDelete(DownloadInfo info);
}
