/*
 * Shows the download manager's tasks in an adapter list and keeps the rows in step with the
 * manager. The adapter listens to the manager only while a list has an observer registered on it.
 * Each manager change is posted to the main thread, redraws the rows and is passed on to the
 * screen callback. getView turns each task's HttpHandler state into a status text and a button
 * label, and onAction makes the matching manager call when that button is tapped. Deleting a task
 * is not done here; it is handed to the TaskActionListener.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.callback.TaskActionListener;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadCallback;

import java.util.List;

/**
 * The download manager's tasks: icon, name, progress and state, an action button (pause a running
 * task, continue a stopped or failed one, install a finished one) and a delete button (told to the
 * listener). While a list shows it, the adapter follows the download manager and passes each change
 * on to the screen's callback.
 */
public class DownloadListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DownloadTask> tasks;
    private final TaskActionListener actionListener;
    private final DownloadManager downloadManager;
    private final DownloadCallback screenCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Built once per adapter, so registerDataSetObserver and unregisterDataSetObserver hand the
     * same instance to the manager. Posting to the main-looper handler lets onChanged come from
     * any thread while notifyDataSetChanged and the screen callback run on the UI thread.
     */
    private final DownloadCallback managerCallback = new DownloadCallback() {
        @Override
        public void onChanged() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if (screenCallback != null) {
                        screenCallback.onChanged();
                    }
                }
            });
        }
    };

    public DownloadListAdapter(Context context, List<DownloadTask> tasks, TaskActionListener actionListener,
                               DownloadManager downloadManager, DownloadCallback screenCallback) {
        this.context = context;
        this.tasks = tasks;
        this.actionListener = actionListener;
        this.downloadManager = downloadManager;
        this.screenCallback = screenCallback;
    }

    /** The list shows the adapter: it follows the manager until the list lets it go. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (downloadManager != null) {
            downloadManager.addCallback(managerCallback);
        }
    }

    /** The list let the adapter go (another adapter, or its screen was closed). */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (downloadManager != null) {
            downloadManager.removeCallback(managerCallback);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row, and
        // both index tasks without a null check.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public DownloadTask getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so a task's id shifts when tasks before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false);
        }
        final DownloadTask task = tasks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(task.getApp_name());
        Glide.with(context).load(AppUtils.getImageUrl(task.getIconPath())).into((ImageView) convertView.findViewById(R.id.iv_app_logo));
        long length = task.getFileLength();
        // Percent of bytes done: 512 of 2048 bytes gives 512*100/2048 = 25. The product is
        // computed in long before the int cast, so large files do not overflow int. A length of 0
        // or less shows 0 and avoids a division by zero.
        int percent = length > 0 ? (int) (task.getProgress() * 100 / length) : 0;
        ((ProgressBar) convertView.findViewById(R.id.pb_download)).setProgress(percent);
        HttpHandler.State state = task.getState();
        String stateText;
        String actionText;
        // Each branch picks a status text and a button label that match onAction's branches. A
        // finished task opens or installs, a failed or cancelled one resumes, and WAITING,
        // STARTED, LOADING or any other state pauses.
        if (state == HttpHandler.State.SUCCESS) {
            stateText = "下载完成 " + Formatter.formatFileSize(context, length);
            actionText = PackageHelper.isCheckPackage(task.getPackageName()) ? "打开" : "安装";
        } else if (state == HttpHandler.State.FAILURE) {
            stateText = "下载失败";
            actionText = "重试";
        } else if (state == HttpHandler.State.CANCELLED) {
            stateText = "已暂停 " + percent + "%";
            actionText = "继续";
        } else if (state == HttpHandler.State.WAITING) {
            stateText = "等待中";
            actionText = "暂停";
        } else {
            stateText = Formatter.formatFileSize(context, task.getProgress()) + " / " + Formatter.formatFileSize(context, length);
            actionText = "暂停";
        }
        ((TextView) convertView.findViewById(R.id.tv_download_state)).setText(stateText);
        TextView action = (TextView) convertView.findViewById(R.id.tv_action);
        action.setText(actionText);
        // Listeners are set again on every bind because convertView is reused for other positions.
        // The final task captured here makes each click act on the task the row currently shows.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(task);
            }
        });
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(task);
                }
            }
        });
        return convertView;
    }

    private void onAction(DownloadTask task) {
        if (downloadManager == null) {
            return;
        }
        HttpHandler.State state = task.getState();
        if (state == HttpHandler.State.SUCCESS) {
            if (PackageHelper.isCheckPackage(task.getPackageName())) {
                PackageHelper.lanuchAppFromPackage(context, task.getPackageName());
            } else {
                PackageHelper.installNormal(context, task.getFileSavePath());
            }
        } else if (state == HttpHandler.State.FAILURE || state == HttpHandler.State.CANCELLED) {
            // A failed or paused task restarts with no listener of its own. The adapter still
            // hears of its progress through managerCallback while a list is registered.
            downloadManager.resumeTask(task, null);
        } else {
            // Pausing goes by package name, not by the task object.
            downloadManager.pause(task.getPackageName());
        }
        // Redraws at once so the label changes without waiting for the manager's callback.
        notifyDataSetChanged();
    }
}
