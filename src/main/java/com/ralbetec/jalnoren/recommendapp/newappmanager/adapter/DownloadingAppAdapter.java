/*
 * Binds DownloadInfo rows of the new app manager in BaseQuickAdapter.convert and drives the
 * download manager from each row's state button. The constructor registers taskListener with the
 * manager at once. The caller must call release() when the list goes away, or the manager keeps
 * calling into this adapter. The button label comes from the row's DownloadInfo state, but
 * onAction reads the live DownloadTask from the manager by app key. It resumes tasks with
 * taskListener, so their later changes come back here to redraw the list and reach stateListener.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadInfo;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.listener.TaskDeleteListener;

import java.util.List;
import java.util.Locale;

/**
 * The app downloads of the new app manager: icon, name, progress and one action button per task
 * (pause a running task, resume a paused or failed one, install a finished one), plus delete.
 * Every state change of a task started here redraws the list and is passed on to stateListener,
 * until release().
 */
public class DownloadingAppAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    private final TaskDeleteListener deleteListener;
    private final DownloadManager downloadManager;
    private final DownloadStateListener stateListener;
    /**
     * One listener serves two roles: the manager calls it for changes, and onAction passes it to
     * resumeTask. Either way it redraws the list first and then forwards to stateListener when one
     * was given.
     */
    private final DownloadStateListener taskListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            notifyDataSetChanged();
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }
    };

    public DownloadingAppAdapter(@LayoutRes int layoutResId, List<DownloadInfo> data, TaskDeleteListener deleteListener,
                                 DownloadManager downloadManager, DownloadStateListener stateListener) {
        super(layoutResId, data);
        this.deleteListener = deleteListener;
        this.downloadManager = downloadManager;
        this.stateListener = stateListener;
        // downloadManager is used without a null check here, so it must not be null. The listener
        // stays registered until release().
        downloadManager.addListener(taskListener);
    }

    /** Stops following the download manager. */
    public void release() {
        downloadManager.removeListener(taskListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DownloadInfo info) {
        helper.setText(R.id.tv_app_name, info.getApp_name());
        ImageView icon = helper.getView(R.id.iv_app_icon);
        Glide.with(mContext).load(AppUtils.getImageUrl(info.getApp_logo())).into(icon);
        long total = info.getFileLength();
        int percent = total > 0 ? (int) (info.getProgress() * 100 / total) : 0;
        ProgressBar bar = helper.getView(R.id.pb_download);
        // A max of 100 matches the percent scale. Percent is done*100/total in long, so 300 of
        // 1200 bytes gives 25, and an unknown total gives 0.
        bar.setMax(100);
        bar.setProgress(percent);
        // Locale.US keeps the digits Western whatever the device language, so 25 becomes "25%".
        helper.setText(R.id.tv_progress, String.format(Locale.US, "%d%%", percent));
        helper.setText(R.id.tv_state, stateText(info.getState()));
        // Listeners are set again on each bind because holders are reused. The final info makes
        // each click act on this row's current item.
        helper.getView(R.id.tv_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(info);
            }
        });
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(info);
                }
            }
        });
    }

    private String stateText(HttpHandler.State state) {
        // A null state gets the download label. If the manager also has no task for the key,
        // onAction ignores the tap.
        if (state == null) {
            return mContext.getString(R.string.text_state_download);
        }
        switch (state) {
            case WAITING:
                return mContext.getString(R.string.text_state_wait);
            case STARTED:
            case LOADING:
                return mContext.getString(R.string.text_state_pause);
            case SUCCESS:
                return mContext.getString(R.string.text_state_installation);
            // FAILURE and CANCELLED land here, matching onAction's resume branch.
            default:
                return mContext.getString(R.string.text_state_go_ahead);
        }
    }

    private void onAction(DownloadInfo info) {
        DownloadTask task = downloadManager.getTask(info.getApp_key());
        // With no task under this app key there is nothing to install, pause or resume.
        if (task == null) {
            return;
        }
        HttpHandler.State state = task.getState();
        if (state == HttpHandler.State.SUCCESS) {
            PackageHelper.installNormal(mContext, task.getFileSavePath());
        } else if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                || state == HttpHandler.State.LOADING) {
            downloadManager.pause(task.getApp_key());
        } else {
            // FAILURE, CANCELLED and any other state resume. Passing taskListener sends this
            // task's later changes back here to redraw the list.
            downloadManager.resumeTask(task, taskListener);
        }
        // Redraws and tells stateListener at once, without waiting for the manager's next change.
        notifyDataSetChanged();
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }
}
