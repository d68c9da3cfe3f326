/*
 * Shows the download manager's tasks in a list, lets the user delete one task or all of them, and
 * pauses or resumes every download from one button. initViews copies the manager's task list into
 * downloadList, and the adapter is built on that same list, so every update changes downloadList
 * in place and then calls refreshList. The adapter reports state changes through stateListener and
 * delete requests through taskDeleteListener. Each deletion posts an AppChangeEvent, and an
 * AppInstalledEvent reloads the copy from the manager. allDownloading records what the bottom
 * button does next and must stay in step with its label.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.AppChangeEvent;
import com.ralbetec.jalnoren.recommendapp.event.AppInstalledEvent;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.listener.ResumeConfirmListener;
import com.ralbetec.jalnoren.recommendapp.listener.TaskDeleteListener;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadInfo;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.newappmanager.adapter.DownloadingAppAdapter;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.NewDownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:正在下载管理界面fragment
 */
public class DownloadingManagerFragment extends NewDownloadBaseFragment {

    @BindView(R.id.rv_download_manager) RecyclerView recyclerView;
    @BindView(R.id.tv_download) DrawableCenterTextView tv_download;
    private DownloadManager downloadManager;
    private DownloadingAppAdapter adapter;
    /**
     * True when the button offers pause-all. refreshPauseButton recomputes it from task states,
     * and onTvDownloadClicked sets it directly after it pauses or resumes.
     */
    private boolean allDownloading = true;
    /**
     * The adapter is given this exact list object, so the list must be changed with clear, addAll
     * or remove and never reassigned, or the adapter would go on showing the old list.
     */
    private List<DownloadInfo> downloadList = new ArrayList<>();
    /**
     * The adapter calls this when a task's state changes, so the pause-all/start-all label follows
     * the tasks.
     */
    private DownloadStateListener stateListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            refreshPauseButton();
        }
    };
    private TaskDeleteListener taskDeleteListener = new TaskDeleteListener() {
        @Override
        public void onDelete(final DownloadInfo info) {
            // A single task is deleted only after the user confirms; cancel leaves everything as
            // it was.
            new ConfirmDialog(getActivity(), getString(R.string.text_download_task_cancel_btn) , getString(R.string.text_download_task_delete_btn),
                    getString(R.string.text_download_task_delete), new ConfirmListener() {
                @Override
                public void confirmClick() {
                    // The task is removed from the manager first and then from the local copy, so
                    // the two stay equal. The posted AppChangeEvent makes InstalledFragment redraw
                    // its list.
                    downloadManager.removeDownload(info);
                    downloadList.remove(info);
                    AppChangeEvent changeEvent = new AppChangeEvent();
                    EventBus.getDefault().post(changeEvent);
                    refreshList();
                }

                @Override
                public void cancelClick() {

                }
            }, true, true, false, false, 0.86f).show();
        }
    };

    /**
     * Any task whose state is not FAILURE, CANCELLED or SUCCESS counts as still running, and the
     * first such task sets pause-all and returns. An empty list, or one where every task finished,
     * failed or was cancelled, falls through to start-all.
     */
    private void refreshPauseButton() {
        for (DownloadInfo info : downloadList) {
            if (info.getState() != HttpHandler.State.FAILURE
                    && info.getState() != HttpHandler.State.CANCELLED && info.getState() != HttpHandler.State.SUCCESS) {
                allDownloading = true;
                tv_download.setText(R.string.action_all_pause);
                return;
            }
        }
        tv_download.setText(R.string.action_all_start);
        allDownloading = false;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen works on the download manager directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appmanager_downloading_manager;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        loadDownloadList();
    }

    private void loadDownloadList() {
        // Registration is undone in onDestroy. It happens before the first load, so an
        // AppInstalledEvent posted afterwards reaches onEventMainThread.
        EventBus.getDefault().register(this);
        downloadManager= DownloadService.getDownloadManager();
        downloadList.clear();
        downloadList.addAll(downloadManager.getDownloadInfoList());
        refreshList();
    }

    @Override
    protected void onPackageReplaced(String oldPackageName, String newPackageName) {
        // The task is looked up by the new package name, because a replaced package that is now
        // installed no longer needs its download entry.
        DownloadInfo info = downloadManager.getDownloadInfo(newPackageName);
        if (Helper.isNotNull(info)){
            downloadManager.removeDownload(info);
        }
        downloadList.remove(info);
        refreshList();
    }

    @Override
    protected void onPackageRemoved(String oldPackageName) {

    }

    /**
     * An empty list shows the empty-download placeholder. The adapter and layout manager are
     * created only on the first non-empty refresh; later refreshes only notify the adapter,
     * because it reads downloadList directly.
     */
    private void refreshList() {
        if (Helper.isEmpty(downloadList)){
            showEmptyView(R.mipmap.iv_download_empty);
        }else {
            if (Helper.isNull(adapter)) {
                adapter = new DownloadingAppAdapter(R.layout.item_appmanager_downloading_manager, downloadList, taskDeleteListener, downloadManager, stateListener);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
            showContentView();
        }
    }

    @Override
    protected void onVisible() {
        // Records an analytics event each time this page becomes visible.
        AppHelper.logEvent(context, "B013", "my apps-exhibition", "正在下载页展示");
    }

    /**
     * 删除全部下载任务
     */
    @OnClick(R.id.tv_delete)
    public void onTvDeleteClicked() {
        // On confirm, all tasks are removed from the manager, AppChangeEvent is posted, and the
        // local copy is cleared, so refreshList switches to the empty view.
        new ConfirmDialog(getActivity(), "取消", "确认", "删除全部下载？", new ConfirmListener() {
            @Override
            public void confirmClick() {
                downloadManager.removeAllDownloads();
                AppChangeEvent changeEvent = new AppChangeEvent();
                EventBus.getDefault().post(changeEvent);
                downloadList.clear();
                refreshList();
            }

            @Override
            public void cancelClick() {

            }
        }, true, true, false, false, 0.86f).show();
    }

    @OnClick(R.id.tv_download)
    public void onTvDownloadClicked() {
        // Nothing happens when the manager has no tasks.
        if (downloadManager.getDownloadInfoListCount() > 0) {
            // Pausing takes effect at once. Resuming goes through a confirmation first, and the
            // flag, label and list change only after the user confirms.
            if (allDownloading) {
                downloadManager.stopAllDownloads();
                allDownloading = false;
                tv_download.setText(R.string.action_all_start);
                adapter.notifyDataSetChanged();
            } else {
                AppHelper.showResumeConfirm(getActivity(), new ResumeConfirmListener() {
                    @Override
                    public void onConfirm() {
                        downloadManager.resumeAllDownloads();
                        allDownloading = true;
                        tv_download.setText(R.string.action_all_pause);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in loadDownloadList. The adapter is released only if it was
        // created; it never is when the list stayed empty.
        EventBus.getDefault().unregister(this);
        if (Helper.isNotNull(adapter)) {
            adapter.release();
        }
    }

    /**
     * EventBus delivers this on the main thread. InstalledFragment posts this event just before it
     * launches an uninstall. The whole task list is reloaded from the manager rather than patched.
     */
    public void onEventMainThread(AppInstalledEvent event) {
        downloadList.clear();
        downloadList.addAll(downloadManager.getDownloadInfoList());
        refreshList();
    }
}
