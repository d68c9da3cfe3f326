/*
 * Cancelable xUtils download callback. cancel() sets a flag and forwards to the Cancelable given
 * through setCancelable, if there is one. onFinished clears the flag. The waiting, progress and
 * result callbacks are empty, so callers override only the ones they need.
 */
package com.ralbetec.jalnoren.android.download;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 可取消的下载回调
 */
public class DownloadCallback implements Callback.Cancelable, Callback.CommonCallback<File>, Callback.ProgressCallback<File> {
    private Cancelable cancelable;
    private boolean cancelled = false;

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Stays null until setCancelable is called, so cancelling before then only sets the flag.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onError(Throwable throwable, boolean b) {

    }

    @Override
    public void onCancelled(CancelledException e) {
    }

    @Override
    public void onFinished() {
        cancelled = false;
    }
}
