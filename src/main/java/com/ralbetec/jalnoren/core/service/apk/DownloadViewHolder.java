/*
 * A row holder that tracks one download task and maps its state to one callback per step. The
 * constructor finds the views through initView, then subscribes to EventBus, so events never
 * arrive before the views are set. Each DownloadRequest passes isSameTask and is shown through
 * showState with force false; subclasses call showState themselves with force true when binding.
 * release() ends the subscription.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.view.View;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row holder that follows one download task: its views are found once in initView, and each
 * download event for its task (see isSameTask) is shown through the state callbacks. Registered
 * with EventBus until release().
 */
public abstract class DownloadViewHolder implements Releasable {

    protected final View itemView;

    protected DownloadViewHolder(View itemView) {
        this.itemView = itemView;
        // initView runs inside this constructor, before the subclass constructor body, so subclass
        // fields assigned there or in field initialisers are not yet set while it runs.
        initView(itemView);
        EventBus.getDefault().register(this);
    }

    protected abstract void initView(View view);

    /** Whether the event's task is the one this row shows. */
    protected abstract boolean isSameTask(DownloadInfo info);

    protected abstract void onIdle();

    protected abstract void onWaiting(DownloadInfo info, boolean force);

    protected abstract void onDownloading(DownloadInfo info, boolean force);

    protected abstract void onPaused(DownloadInfo info, boolean force);

    protected abstract void onFailed(DownloadInfo info, boolean force);

    protected abstract void onFinished(DownloadInfo info, boolean force);

    /** Shows the task's state; null (no task) shows the idle state. force: shown on bind, not from an event. */
    protected void showState(DownloadInfo info, boolean force) {
        // No task, or a task without a state, is drawn as idle.
        if (info == null || info.getState() == null) {
            onIdle();
            return;
        }
        // Mapping: WAITING to waiting, STARTED to downloading, STOPPED to paused, ERROR to failed,
        // FINISHED to finished; any other state shows idle.
        switch (info.getState()) {
            case WAITING:
                onWaiting(info, force);
                break;
            case STARTED:
                onDownloading(info, force);
                break;
            case STOPPED:
                onPaused(info, force);
                break;
            case ERROR:
                onFailed(info, force);
                break;
            case FINISHED:
                onFinished(info, force);
                break;
            default:
                onIdle();
                break;
        }
    }

    /**
     * Delivered on the main thread, so the state callbacks can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadRequest event) {
        if (event != null && event.info != null && isSameTask(event.info)) {
            showState(event.info, false);
        }
    }

    @Override
    public void release() {
        // Guarded so a repeated release() does not try to unregister a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
