/*
 * A one-method listener that receives the tapped row's DownloadTask itself.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;

/**
 * Told when the delete button of a download task item was tapped.
 */
public interface TaskActionListener {

    void onDeleteClick(DownloadTask task);
}
