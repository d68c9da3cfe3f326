/*
 * Shows the app list returned by a keyword search and lets each row be downloaded, paused,
 * cancelled, retried, installed or opened. reload reads the keyword from the arguments and asks
 * RequestPresenter for the search URL, and showResult passes the reply to parseResult, which drops
 * this app's own package, fills SearchResultAdapter and shows the content. Row callbacks change
 * the shared apps list through updateItemState or setItemState and then ask DownloadManager to
 * start or stop the task. Package broadcasts arrive in onPackageEvent, which removes the finished
 * task and refreshes the row. An empty or failed result hands control back to SearchActivity.
 */
package com.ralbetec.jalnoren.recommendapp.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lidroid.xutils.exception.DbException;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.PathConfig;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;
import com.ralbetec.jalnoren.recommendapp.search.adapter.SearchResultAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends DownloadBaseFragment implements ResultView {
    /**
     * 监听
     */
    private AppItemListener itemListener = new AppItemListener() {
        // Left empty: a row click does nothing on this page.
        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onTaskChanged(DownloadTask app) {

        }

        /**
         * 开始下载
         */
        @Override
        public void onDownload(int position, JalnoRenAppRespBean app, ImageView view) {
            // Reports a "A023" analytics event keyed by app name before queueing the download.
            HashMap<String,String> map = new HashMap<>();
            map.put("appname",app.getApp_name());
            MobclickAgent.onEvent(context,"A023",map);
            // Uses updateItemState, so a row already in state 4 or 5 keeps that state and the
            // progress is not reset.
            updateItemState(position, 2, false);
            // The logo URL is PRE_IMAGE_URL plus the app's logo path, and the app key is the
            // package name that getTask and onPackageEvent later look up.
            downloadManager.addDownload(AppApplication.PRE_IMAGE_URL + app.getApp_logo(), app.getApp_key(), app.getApp_download(), app.getApp_name(), "", position);
        }

        /**
         * 暂停下载
         */
        @Override
        public void onPause(int position, JalnoRenAppRespBean app) {
            // The row moves to state 3 before the task is stopped, so the UI changes even if
            // stopDownload throws.
            updateItemState(position, 3, false);
            DownloadTask target = downloadManager.getTask(app.getApp_key());
            try {
                // A DbException from stopping is only logged, and the row stays in state 3.
                downloadManager.stopDownload(target);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemLongClick(int position) {

        }

        /**
         * 重试下载
         */
        @Override
        public void onRetry(int position, JalnoRenAppRespBean app) {
            updateItemState(position, 2, false);
            downloadManager.addDownload(AppApplication.PRE_IMAGE_URL + app.getApp_logo(), app.getApp_key(), app.getApp_download(), app.getApp_name(), "", position);
        }

        /**
         * 取消下载
         */
        @Override
        public void onCancel(int position, JalnoRenAppRespBean app) {
            // Does the same as onPause: row to state 3, then stop the task found by app key.
            updateItemState(position, 3, false);
            DownloadTask target = downloadManager.getTask(app.getApp_key());
            try {
                downloadManager.stopDownload(target);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        /**
         * 打开应用
         */
        @Override
        public void onOpen(JalnoRenAppRespBean app) {
            // Launches the installed app by using the app key as its package name.
            PackageHelper.lanuchAppFromPackage(context, app.getApp_key());
        }

        /**
         * 安装应用，安装包无效时删除并恢复为可下载状态
         *
         * @param position 位置
         */
        @Override
        public void onInstall(int position, JalnoRenAppRespBean app) {
            // The APK is looked up under BASE_PATH/recommendApp/<app name>.apk, and the same path
            // is used to install it and to delete it.
            if (AppUtils.isApkValid(app.getApp_name())) {
                PackageHelper.installNormal(context, PathConfig.BASE_PATH + "recommendApp" + File.separator + app.getApp_name() + ".apk");
            } else {
                FileHelper.deleteFile(PathConfig.BASE_PATH + "recommendApp" + File.separator + app.getApp_name() + ".apk");
                // Uses setItemState, not updateItemState, so the row returns to state 1 even if it
                // was in state 4 or 5.
                setItemState(position, 1, false);
                ToastHelper.showToast("\u5b89\u88c5\u5305\u51fa\u9519\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\uff01");
            }
        }
    };
    /**
     * The list whose adapter is replaced on every successful parse.
     */
    private ListView listView;
    private SearchActivity activity2;
    private DownloadManager downloadManager;
    private String keyword;
    /**
     * The rows of the current search, shared by the adapter, the row callbacks and onPackageEvent;
     * it is null until the first successful parse.
     */
    private List<JalnoRenAppRespBean> apps;
    private RequestPresenter presenter;
    private SearchResultAdapter resultAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs a SearchActivity host, or this cast throws ClassCastException; parseResult calls
        // back into it when nothing is found.
        activity2 = (SearchActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_result);
        // Creates downloadManager and presenter before initializationData runs, so nothing that
        // follows finds them null.
        bindActivity();
        initializationData();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so that no late reply reaches the list after the fragment is
        // gone.
        presenter.cancelAll();
        // The adapter exists only after a successful search, so the null check is needed.
        if (Helper.isNotNull(resultAdapter)) {
            resultAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化网络请求，下载
     */
    private void bindActivity() {
        downloadManager = DownloadService.getDownloadManager();
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.lv_app);
    }

    @Override
    protected void reload() {
        super.reload();
        // Reads the keyword again on each reload, so the error and no-data retries search the same
        // argument.
        keyword = getArguments().getString("searchKeyWord");
        showLoading();
        requestSearch();
    }

    private void requestSearch() {
        String url = AppUtils.buildUrl("Daquan/search_app_by_name/name/%s", keyword);
        // The tag is the class name plus "_SEARCH_APP_BY_NAME".
        presenter.requestGet(url, getClass().getSimpleName() + "_SEARCH_APP_BY_NAME");
    }

    @Override
    public void showResult(String url, String data) {
        // Rebuilds the URL from the current keyword, so a reply for any other URL is ignored.
        if (url.equals(AppUtils.buildUrl("Daquan/search_app_by_name/name/%s", keyword))) {
            parseResult(data);
        }
    }

    @Override
    public void showError(String url) {
        showNetError();
    }


    /**
     * 点击“网络异常点击重试”时回调
     */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /**
     * 点击“暂无任何应用”时回调
     */
    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    /**
     * 解析搜索结果，无结果时切换到未找到页
     *
     * @param data json字符串
     */
    private void parseResult(String data) {
        BaseRespBean<List<JalnoRenAppRespBean>> result = AppUtils.parseAppList(data);
        // A null result, a failure flag or an empty list all count as "not found".
        if(Helper.isNotNull(result) && result.isSuccess() && Helper.isNotEmpty(result.getData())){
            apps = result.getData();
            // Runs before the adapter is built, so positions passed back by row callbacks index
            // the filtered list.
            removeInstalledApps();
            resultAdapter = new SearchResultAdapter(getActivity(), apps, itemListener);
            listView.setAdapter(resultAdapter);
            showContentFrame();
        }else {
            // The true argument asks SearchActivity to show its not-found hot word page instead of
            // this list.
            activity2.loadHotWordFragmentNotFind(true);
        }
    }

    /**
     * 从结果中移除本应用自身
     */
    private void removeInstalledApps() {
        // Uses the iterator's own remove so the list can be changed while it is walked without
        // ConcurrentModificationException.
        Iterator<JalnoRenAppRespBean> iterators = apps.iterator();
        // With no attached activity there is no package name to compare, so nothing is removed.
        if (Helper.isNotNull(getActivity())) {
            String packageName = getActivity().getApplicationContext().getPackageName();
            while (iterators.hasNext()) {
                JalnoRenAppRespBean app = iterators.next();
                if (Helper.isNotEmpty(packageName) && packageName.equals(app.getApp_key())) {
                    iterators.remove();
                }
            }
        }

    }

    /**
     * 子类实现监听
     *
     * @param action      事件类型
     * @param packageName 应用包名
     */
    @Override
    protected void onPackageEvent(String action, String packageName) {
        if (Helper.isNotEmpty(apps)) {
            for (int i = 0, j = apps.size(); i < j; i++) {
                JalnoRenAppRespBean app = apps.get(i);
                // Matches with endsWith, and the break stops at the first row whose app key ends
                // the broadcast package name.
                if (Helper.isNotEmpty(packageName) && packageName.endsWith(app.getApp_key())) {
                    DownloadTask task = downloadManager.getTask(app.getApp_key());
                    if (Helper.isNotNull(task)) {
                        // Drops the finished download task so getTask no longer returns it for
                        // this key.
                        downloadManager.removeTask(task);
                    }
                    // Switches to state 5 only when PackageHelper.isCheckPackage passes for the
                    // key; otherwise the state stays as it is.
                    app.setState(PackageHelper.isCheckPackage(app.getApp_key()) ? 5 : app.getState());
                    // Progress is reset to 0 only when the row ends up in state 5.
                    app.setProgress(5 == app.getState() ? 0 : app.getProgress());
                    resultAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onPackageEvent(String packageName) {

    }
    /**
     * 设置item状态
     *
     * @param position  位置
     * @param state     状态
     * @param isPercent 是否将进度清零
     */
    private void setItemState(int position, int state, boolean isPercent) {
        // Positions at or past the list size, or a null list, leave every row unchanged.
        if (Helper.isNotNull(apps) && apps.size() > position) {
            JalnoRenAppRespBean app = apps.get(position);
            if (Helper.isNotNull(app) && Helper.isNotNull(app)) {
                app.setState(state);
                app.setProgress(isPercent ? 0 : app.getProgress());
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新item状态，状态为4或5时不再改变
     *
     * @param position  位置
     * @param state     状态
     * @param isPercent 是否将进度清零
     */
    private void updateItemState(int position, int state, boolean isPercent) {
        if (Helper.isNotNull(apps) && apps.size() > position) {
            JalnoRenAppRespBean app = apps.get(position);
            if (Helper.isNotNull(app)) {
                if (state == 4 && app.getState() != 5 && app.getState() != 4) {
                    app.setState(state);
                    app.setProgress(isPercent ? 0 : app.getProgress());
                }
                // A row in state 4 or 5 is never changed here, whatever state is passed.
                if (app.getState() != 5 && app.getState() != 4) {
                    app.setState(state);
                    app.setProgress(!isPercent ? app.getProgress() : 0);
                }
                resultAdapter.notifyDataSetChanged();
            }
        }
    }
}
