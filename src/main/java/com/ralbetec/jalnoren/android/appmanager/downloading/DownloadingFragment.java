/*
 * Lists the APK download tasks held by DownloadManager, leaving out the host app's own package,
 * and keeps the pause/resume/hidden button shown by AppManagerActivity in step with them. Data
 * flows from loadDownloadList, which rebuilds downloadList, into refreshView, which either shows
 * the empty view or binds and refreshes the adapter. updateDownloadStatus then recounts task
 * states into isDownloading and hasActiveTasks, and updateStopButton turns those flags and
 * isVisibleToUser into a STOP_BUTTON_* code. Package changes, dialog confirmations and EventBus
 * DownloadRequest events all go back through this reload-and-recount path. initView must run
 * first, because it registers for events and stores the packageName both loops compare against.
 */
package com.ralbetec.jalnoren.android.appmanager.downloading;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.appmanager.AppManagerActivity;
import com.ralbetec.jalnoren.android.appmanager.DownloadBaseFragment;
import com.ralbetec.jalnoren.android.appmanager.R;
import com.ralbetec.jalnoren.android.appmanager.R2;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.apk.ApkFileUtils;
import com.ralbetec.jalnoren.core.service.apk.ApkInstaller;
import com.ralbetec.jalnoren.core.service.apk.ApkUninstallCallback;
import com.ralbetec.jalnoren.core.service.apk.ApkUninstaller;
import com.ralbetec.jalnoren.core.service.common.ListUtils;
import com.ralbetec.jalnoren.core.service.util.DownloadConfirmHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends DownloadBaseFragment {

    /**
     * Filled in by DownloadingFragment_ViewBinding and set back to null by its unbind, so these
     * three views are only usable while the fragment is bound.
     */
    @BindView(R2.id.appmanager_rv_download_manager)
    RecyclerView recyclerView;
    @BindView(R2.id.appmanager_tv_all_install)
    TextView tvAllInstall;
    @BindView(R2.id.appmanager_rl_download_content)
    RelativeLayout appmanagerRlDownloadContent;
    /**
     * Stays null until refreshView first finds a non-empty downloadList.
     */
    private DownloadingAdapter adapter;
    /**
     * True when at least one APK task is STARTED or WAITING, as counted in updateDownloadStatus.
     * Pause-all and resume-all also set it directly. It picks between the PAUSE and RESUME button
     * codes.
     */
    private boolean isDownloading = false;
    /**
     * False only when updateDownloadStatus finds no active task and the finished count equals the
     * list size; false hides the stop button.
     */
    private boolean hasActiveTasks = false;

    /**
     * The single list backing the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps drawing the same instance.
     */
    private List<DownloadingBean> downloadList = new ArrayList<>();
    private boolean hasReportedView = false;//用于记录页面展示是否已经上报过
    /**
     * The host app's own package, set in initView; loadDownloadList and updateDownloadStatus call
     * equals on it, so they need initView to have run.
     */
    private String packageName;

    /**
     * Codes passed to AppManagerActivity.showStopbtn; updateStopButton chooses among HIDDEN,
     * RESUME and PAUSE.
     */
    public static int STOP_BUTTON_HIDDEN = 0;
    public static int STOP_BUTTON_RESUME = 1;
    public static int STOP_BUTTON_PAUSE = 2;
    public static int STOP_BUTTON_ALL = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_fragment_downloading;

    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter; the fragment calls DownloadManager directly.
        return null;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; it is what lets onEventMainThread receive
        // DownloadRequest events.
        EventBus.getDefault().register(this);
        packageName = mContext.getPackageName();
    }

    @Override
    public void loadData() {
        //用户第一次打开，上传一次打点统计
        if (!hasReportedView) {
            // Reported at most once per fragment instance, because the flag lives on the instance.
            AnalyticsTracker.getInstance().track(mContext, getString(R.string.appmanager_analyse_my_app_page), "my app-display", "");
            hasReportedView = true;
        }

        // Must come before refreshView, which reads downloadList.
        loadDownloadList();

        refreshView();
    }

    @Override
    protected void onPackageChanged(String packageName, String operation) {

        // Any package change gets the same reload and refresh as loadData, without the analytics
        // event.
        loadDownloadList();

        refreshView();

    }

    @Override
    protected void onPackageRemoved(String packageName) {

    }

    //更新列表，刷新adapter
    @Override
    protected void reloadData() {
        loadDownloadList();
        refreshView();
    }

    /**
     * On an empty list the tab count is first set to 0, then updateDownloadStatus sets it again
     * from the manager's full APK list. On a non-empty list the content view is shown and the
     * button state is recomputed.
     */
    private void refreshView() {
        if (ListUtils.isEmpty(downloadList)) {
            updateTabCount(0, AppManagerActivity.TAB_DOWNING);
            updateDownloadStatus();
            showEmptyView(R.drawable.appmanager_iv_download_empty);
        } else {
            //adapter为空的时候创建adapter
            if (ListUtils.isNull(adapter)) {
                createAdapter();
                adapter = createAdapter();
                //创建默认的线性LayoutManager
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
            } else { //如果adapter正在使用刷新下就好
                adapter.notifyDataSetChanged();
            }
            updateDownloadStatus();
            showContentView();
        }
    }

    /**
     * Builds the row adapter over downloadList and routes child clicks by view id: the uninstall
     * button goes to ApkUninstaller.handleClick, and the cancel icon opens showCancelDialog. Other
     * ids are ignored.
     */
    private DownloadingAdapter createAdapter() {
        DownloadingAdapter adapter = new DownloadingAdapter(R.layout.appmanager_item_downloading, downloadList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                //回调点击事件
                final DownloadingBean bean = downloadList.get(position);
                if (view.getId() == R.id.appmanager_btn_app_uninstall) {
                    ApkUninstaller.handleClick(mContext, bean, new ApkUninstallCallback() {
                        @Override
                        public void onClick() {
                            if (bean.getAppDownloadState() == 5) {
                                AnalyticsTracker.getInstance().track(mContext, getString(R.string.appmanager_analyse_my_app_page), "setup_click", bean.getAppName());
                            }
                        }

                        @Override
                        public void onResult(boolean result) {

                        }
                    });
                    // Recounts right after handing the click to ApkUninstaller, without waiting
                    // for onResult.
                    updateDownloadStatus();
                } else if (view.getId() == R.id.appmanager_iv_app_cancel) {

                    showCancelDialog(bean);

                }

            }
        });
        return adapter;
    }

    /**
     * On confirm, removes the matching DownloadInfo from the manager and then rebuilds and redraws
     * the list; cancel leaves everything unchanged.
     */
    private void showCancelDialog(final DownloadingBean bean) {
        new CommonDialog(getActivity(), getString(R.string.appmanager_text_download_task_cancel_btn), getString(R.string.appmanager_text_download_task_delete_btn),
                getString(R.string.appmanager_text_download_task_delete), new CommonDialogListener() {
            @Override
            public void onConfirm() {//删除
                // appKey holds the package name that loadDownloadList copied from the
                // DownloadInfo.
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByPackageName(bean.getAppKey());
                DownloadManager.getInstance().removeDownload(downloadInfo);
                loadDownloadList();
                refreshView();
            }

            @Override
            public void onCancel() {//取消

            }
        }, true, true, false, false, 0.86f).show();

    }


    /**
     * Removes every APK download in the manager, then clears the local list directly instead of
     * reloading it, so refreshView takes its empty branch.
     */
    @OnClick(R2.id.appmanager_tv_delete)
    public void onTvDeleteClicked() {

        new CommonDialog(getActivity(), getString(R.string.appmanager_cancel), getString(R.string.appmanager_sure),
                getString(R.string.appmanager_text_download_delete_all), new CommonDialogListener() {
            @Override
            public void onConfirm() {
                //取消任务
                DownloadManager.getInstance().removeAllApkDownload();
                downloadList.clear();
                refreshView();
            }

            @Override
            public void onCancel() {
                //取消dialog
            }
        }, true, true, false, false, 0.86f).show();
    }


    /**
     * Acts only when the manager has at least one APK task and the click is not too fast after the
     * last one. The size check uses the full APK list, including the host app's own entry. If
     * isDownloading is true it pauses everything; otherwise it runs the storage and network checks
     * before resuming.
     */
    public void toggleAllDownloads() {
        //直接控制,暂停or重启下载
        int downloadListSize = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK).size();
        if (downloadListSize > 0 && !ClickGuard.isFastClick()) {
            if (isDownloading) {//点击暂停全部所以下载
                long start = System.currentTimeMillis();
                // The stop call is timed and the elapsed milliseconds logged.
                DownloadManager.getInstance().stopAllApkDownload();
                Log.e("stopAllApkDownload", "use time" + (System.currentTimeMillis() - start));
                // Flags are updated right away, without waiting for download events, so the button
                // switches to RESUME immediately.
                isDownloading = false;
                updateStopButton();
                adapter.notifyDataSetChanged();
            } else {//重启所有下载,先做本地空间检测
                // Available bytes divided by 1024 twice gives MiB. For example, 150 MiB free shows
                // the storage dialog and resumes nothing, while 300 MiB moves on to the network
                // checks. Both dialog callbacks are empty, so the dialog only informs the user.
                if (((SDCardUtils.getAvailableBytes() / 1024L) / 1024L) <= 200L)
                    new FlowDownloadDialog(mContext, BaseApplication.getContext().getString(R.string.base_video_memory_dialog_title), new FlowDownloadDialog.FlowDownloadListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                else if (!NetworkUtils.isConnected(mContext)) {
                    ToastUtils.show(mContext, mContext.getString(R.string.common_no_net));
                } else if (!NetworkUtils.isWifi(mContext)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mContext,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {//确认继续
                                    resumeAllDownloads();
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onDismiss() {
                                }
                            }, true, "", "");
                    confirmDialog.show();
                } else {
                    resumeAllDownloads();
                }
            }
        }
    }

    /**
     * Walks the manager's APK list from last to first and passes every FINISHED task's file to
     * installApk; tasks in any other state are skipped.
     */
    @OnClick(R2.id.appmanager_tv_all_install)
    public void onTvInstallClicked() {
        AnalyticsTracker.getInstance().track(mContext, getString(R.string.appmanager_analyse_my_app_page), "one-key_setup_click", "");
        List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK);
        for (int i = downloadInfoList.size() - 1; i >= 0; i--) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (downloadInfo.getState() == DownloadState.FINISHED)
                installApk(downloadInfo.getFileSavePath());
        }
    }

    /**
     * A null path is silently ignored, and a file that fails the APK check produces an error toast
     * instead of an install.
     */
    private void installApk(String fileSavePath) {
        if (fileSavePath != null) {
            String path = fileSavePath;
            if (ApkFileUtils.isValidApk(path))
                ApkInstaller.install(mContext, path);
            else
                ToastUtils.show(mContext, getString(R.string.appmanager_apk_file_error));

        }
    }

    /**
     * Set by the visibility callbacks; updateStopButton changes the activity's button only while
     * this is true, so a hidden fragment leaves the button alone.
     */
    boolean isVisibleToUser = false;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        isVisibleToUser = true;
        updateStopButton();
    }

    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();
        isVisibleToUser = false;
        updateStopButton();
    }

    /**
     * hasActiveTasks false gives HIDDEN; true with isDownloading gives PAUSE; true without it
     * gives RESUME. Nothing is sent when the host is not an AppManagerActivity or the fragment is
     * hidden.
     */
    private void updateStopButton() {
        if (hasActiveTasks) {
            if (getActivity() instanceof AppManagerActivity && isVisibleToUser) {
                if (isDownloading) {
                    ((AppManagerActivity) getActivity()).showStopbtn(STOP_BUTTON_PAUSE);
                } else {
                    ((AppManagerActivity) getActivity()).showStopbtn(STOP_BUTTON_RESUME);
                }
            }
        } else {
            if (getActivity() instanceof AppManagerActivity && isVisibleToUser) {
                ((AppManagerActivity) getActivity()).showStopbtn(STOP_BUTTON_HIDDEN);
            }
        }
    }


    /**
     * Delivered on the main thread so it can touch views. Only APK events reporting a state other
     * than STARTED trigger a recount; downloadList itself is not rebuilt here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadRequest request) {
        if (request == null || request.info == null) return;
        DownloadInfo info = request.info;
        if (info.getType() == DownloadInfo.Type.APK) {
            if (info.getState() != DownloadState.STARTED) {
                updateDownloadStatus();
            }
        }
    }


    /**
     * When DownloadConfirmHelper asks for confirmation, resuming waits for the dialog's confirm.
     * Both paths resume all APK downloads, set isDownloading, update the button and redraw the
     * rows.
     */
    private void resumeAllDownloads() {
        if (DownloadConfirmHelper.needConfirm()) {
            new CommonDialog(mContext,
                    mContext.getString(R.string.common_cancel),
                    mContext.getString(R.string.common_confirm),
                    mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_download_check_download_apk_again), new CommonDialogListener() {
                @Override
                public void onConfirm() {//确认下载
                    DownloadManager.getInstance().resumeAllApkDownload();
                    isDownloading = true;
                    updateStopButton();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                    //取消下载
                }
            }, true, true, false, false, 0.8f).show();
        } else {
            long start = System.currentTimeMillis();
            DownloadManager.getInstance().resumeAllApkDownload();
            Log.e("resumeAllApkDownload", "use time" + (System.currentTimeMillis() - start));
            isDownloading = true;
            updateStopButton();

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Releases the adapter's item holders only if an adapter was ever created, then stops event
     * delivery.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null)
            adapter.releaseItemHolders();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds downloadList in place from the manager's APK tasks, skipping the host app's
     * package. Each task becomes one bean carrying its icon path, formatted size, package name,
     * URL and state. An empty app name falls back to the file name.
     */
    private void loadDownloadList() {

        downloadList.clear();

        List<DownloadInfo> apkDownloadInfoList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK);

        for (DownloadInfo info : apkDownloadInfoList) {
            //过滤掉自己
            if (packageName.equals(info.getPackageName())) {
                continue;
            }
            DownloadingBean bean = new DownloadingBean();
            bean.setAppLogo(info.getIconPath());
            bean.setAppSize(Formatter.formatFileSize(mContext, info.getFileLength()));
            if (TextUtils.isEmpty(info.getAppName())) {
                bean.setAppName(info.getFileName());
            } else {
                bean.setAppName(info.getAppName());
            }
            bean.setAppKey(info.getPackageName());
            bean.setAppDownloadUrl(info.getDownloadUrl());
            bean.setAppDownloadHttpState(info.getState());

            downloadList.add(bean);
        }

    }

    /**
     * Counts tasks, skipping the host app's package: any STARTED or WAITING task gives PAUSE. If
     * every task is FINISHED, or there are none, the button is HIDDEN; otherwise it is RESUME. For
     * example, [STARTED, FINISHED] gives active 1, so PAUSE. [FINISHED, FINISHED] gives finished 2
     * equal to total 2, so HIDDEN. A task in another state plus one FINISHED gives 1 versus 2, so
     * RESUME. totalCount is taken before the skip.
     */
    private void updateDownloadStatus() {

        List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK);
        //有下载中或等待中的任务时显示暂停按钮；全部下载完成(或列表为空)时隐藏按钮；否则显示开始下载按钮
        int activeCount = 0;
        int installedCount = 0;
        int totalCount = downloadInfoList.size();
        for (DownloadInfo downloadInfo : downloadInfoList) {
            //过滤掉自己
            if (packageName.equals(downloadInfo.getPackageName())) {
                continue;
            }
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                activeCount++;
            }
            if (downloadInfo.getState() == DownloadState.FINISHED) {
                installedCount++;
            }

        }

        if (activeCount > 0) {
            isDownloading = true;
            hasActiveTasks = true;
        } else if (installedCount == totalCount) {
            isDownloading = false;
            hasActiveTasks = false;
        } else {
            isDownloading = false;
            hasActiveTasks = true;
        }
        updateStopButton();

        // The content layout is shown only when at least one finished task exists.
        if (installedCount > 0) {
            appmanagerRlDownloadContent.setVisibility(View.VISIBLE);
        } else {
            appmanagerRlDownloadContent.setVisibility(View.GONE);
        }
        // The tab badge uses totalCount from the manager, not the size of downloadList.
        updateTabCount(totalCount, AppManagerActivity.TAB_DOWNING);
    }

}
