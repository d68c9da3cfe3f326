/*
 * Shows the installed apps in a list that can be sorted by install date or by size, in either
 * direction. It also uninstalls the checked apps one after another through the system uninstall
 * screen, and keeps the host activity's update button in step with the apps' download states.
 * appList is the one list shared by the adapter, the sort code and both background passes, so
 * every change is made in place on that list. The sort mode is a signed int: 2 and -2 mean install
 * date, 1 and -1 mean size, and the sign picks the down or up label. The event-bus registration
 * made in initViews is undone in onDestroy.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.appmanager.AppManagerActivity;
import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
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
import com.ralbetec.jalnoren.core.service.apk.ApkOperationCallback;
import com.ralbetec.jalnoren.core.service.apk.ApkOperations;
import com.ralbetec.jalnoren.core.service.apk.ProtectedPackages;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.jalnoren.core.service.callback.AppStatusListener;
import com.ralbetec.jalnoren.core.service.common.CollectionUtils;
import com.ralbetec.jalnoren.core.service.util.AppEnvironment;
import com.ralbetec.jalnoren.core.service.util.PackageUtils;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailLauncher;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialogListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Description：已安装页面
 * 负责相关逻辑的处理
 */
public class InstalledFragment extends DownloadBaseFragment implements View.OnClickListener, InstalledContract.InstalledView {
    /**
     * Header button; clicking it collects every checked row and starts the chained uninstall.
     */
    @BindView(R2.id.appmanager_tv_uninstall)
    TextView tvUninstall;
    /**
     * Label naming the current sort field; tapping it or the arrow beside it opens the sort popup.
     */
    @BindView(R2.id.appmanager_tv_check_sort)
    TextView tv_check_sort;
    /**
     * Label for the sort direction; tapping it or its icon flips the sign of sortMode and re-sorts
     * the list.
     */
    @BindView(R2.id.appmanager_tv_arraymode)
    TextView tv_arraymode;
    @BindView(R2.id.appmanager_iv_arraymode)
    ImageView iv_arraymode;
    @BindView(R2.id.appmanager_iv_sort_arrow)
    ImageView iv_sort_arrow;

    @BindView(R2.id.appmanager_rl_root)
    RelativeLayout rlRootview;
    @BindView(R2.id.appmanager_rl_sort)
    RelativeLayout rlSort;
    @BindView(R2.id.appmanager_list_view)
    RecyclerView rvApp;
    /**
     * 排序视图id
     */
    private int lastSortViewId;
    /**
     * 排序模式
     */
    private int sortMode;
    /**
     * Adapter
     */
    private InstalledAdapter adapter;
    /**
     * 首选项
     */
    private PreferenceHelper preferences;
    /**
     * 数据源
     */
    private List<AppManagerBean> appList = new ArrayList<>();
    /**
     * PopupWindow排序菜单
     */
    private PopupWindow sortPopup;
    /**
     * 是否已经加载进来过
     */
    private boolean hasLoaded = false;
    /**
     * 待卸载应用包名
     */
    private String pendingUninstallPackage;
    /**
     * 选中列表
     */
    private List<String> selectedPackages;

    /**
     * Handle of the running download-state scan; refreshDownloadStates disposes it before starting
     * a new one, so only the latest scan updates the counters.
     */
    private Disposable loadDisposable;
    /**
     * Handle of the running download check started by checkDownloadedApps, disposed before a new
     * one starts and in onDestroy.
     */
    Disposable checkDisposable;
    /**
     * Set by updateUpdateButton to whether any app is pending; onUpdateButtonClick stops all APK
     * downloads when it is true and starts the download checks when it is false.
     */
    private boolean hasUpdatable = false;
    private boolean hasUpdates = false;
    /**
     * Values handed to the host activity's showUpdatebtn: none, update, or update all.
     */
    public static int STATUS_NONE = 0;
    public static int STATUS_UPDATE = 1;
    public static int STATUS_UPDATE_ALL = 2;

    /**
     * Counters reset to zero on the main thread, incremented on the scan thread, and read in
     * onComplete back on the main thread.
     */
    private int downloadingCount = 0;
    private int pendingCount = 0;


    @Override
    protected IPresenter getPresenter() {
        // Delegates to the protected createPresenter hook, so a subclass can supply its own
        // presenter.
        return createPresenter();
    }


    @Override
    protected void onPackageChanged(String packageName, String info) {
        // Any package change reloads the whole list from the scanner instead of patching one row.
        loadInstalledApps();
    }

    @Override
    protected void onPackageRemoved(String packageName) {
        loadInstalledApps();
    }

    @Override
    protected void reloadData() {
        // Only re-renders the current list; nothing is re-read from the device.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Description:创建Presenter
     */
    protected InstalledPresenter createPresenter() {
        return new InstalledPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_fragment_installed;
    }

    /**
     * Description:界面上组件的绑定、点击事件的绑定
     */
    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // Registration must be paired with the unregister in onDestroy, otherwise the bus keeps a
        // reference to this fragment.
        EventBus.getDefault().register(this);
        preferences = new PreferenceHelper(BaseApplication.getContext(), "user_config_preferences");
        // The value read here is not assigned; every start sets sortMode to -2 (install date with
        // the up label), while onDestroy saves the current mode under this same key.
        preferences.get("sp_key_appmanager_installed_sort_mode", 2);
        sortMode = -2;
        // Brings the header icon and labels in line with the starting mode before any data
        // arrives.
        updateSortView(sortMode);
        tvUninstall.setOnClickListener(this);
        tv_check_sort.setOnClickListener(this);
        tv_arraymode.setOnClickListener(this);
        iv_sort_arrow.setOnClickListener(this);
        iv_arraymode.setOnClickListener(this);
        // Filled on each uninstall request and drained one entry per onActivityResult.
        selectedPackages = new ArrayList<>();

    }

    /**
     * 更新排序方式视图
     *
     * @param sortMode 排序方式
     */
    private void updateSortView(int sortMode) {
        // Maps the signed mode to the header views: 2 and -2 show the install-date label, 1 and -1
        // the size label; positive values get the down arrow and text, negative the up ones. Other
        // values leave the views unchanged.
        switch (sortMode) {
            case 2:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);

                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;
            case -2:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);

                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;
            case 1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);

                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
            case -1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);

                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
        }
    }

    /**
     * Description:初始化数据
     */
    @Override
    public void loadData() {
        // The page-display event is tracked only once per fragment instance, not on every reload.
        if (!hasLoaded) {
            AnalyticsTracker.getInstance().track(activity, getString(R.string.appmanager_analyse_my_app_page), "my app-display", "");
            hasLoaded = true;
        }

        // The loading view stays up until showApps or loadInstalledApps reaches refreshAppList,
        // which switches to content or empty.
        showLoadingView();
        // 查询本地数据库是否存在应用，如果不存在，则由Presenter加载
        if (DataSupport.findAll(AppInfoBean.class).size() == 0) {
            ((InstalledContract.Presenter) presenter).loadInstalledApps();
        } else {
            this.loadInstalledApps();
        }
    }

    /**
     * Description:由P取回appInfoList回调
     */
    @Override
    public void showApps(List<AppManagerBean> appInfoList) {
        // The contents are replaced in place because the adapter holds this same list object, so
        // notifyDataSetChanged shows the new data.
        appList.clear();
        appList.addAll(appInfoList);
        refreshAppList();
    }

    /**
     * Runs the scanner on the calling thread, refreshes, and logs the elapsed milliseconds.
     */
    private void loadInstalledApps() {
        long t1 = System.currentTimeMillis();
        appList.clear();
        appList.addAll(InstalledAppScanner.getInstalledApps(activity));
        refreshAppList();
        long t2 = System.currentTimeMillis();
        Log.e("refreshUpdateBtn", "updateData=" + (t2 - t1));
    }

    /**
     * The single render path: shows the empty view with a zero tab count, or sorts, binds and
     * shows content. Either way it ends by rescanning download states.
     */
    private void refreshAppList() {
        if (CollectionUtils.isEmpty(appList)) {
            showEmptyView(R.drawable.appmanager_iv_jalnoren_empty);
            updateTabCount(0, AppManagerActivity.TAB_INSTALLED);
        } else {
            // Each bean is told the current mode before sorting, so Collections.sort orders by the
            // chosen field and direction.
            for (AppManagerBean bean : appList) {
                bean.setSortMode(sortMode);
            }
            Collections.sort(appList);
            // The adapter and its listeners are built only on the first non-empty load; later
            // loads only notify it, because it already wraps appList.
            if (CollectionUtils.isNull(adapter)) {
                adapter = new InstalledAdapter(R.layout.appmanager_item_installed, appList);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes appList directly, which is valid because the
                        // adapter displays this very list.
                        AppManagerBean bean = appList.get(position);
                        if (view.getId() == R.id.appmanager_btn_app_uninstall) {

                            ApkOperations.uninstall(activity, bean, new ApkOperationCallback() {
                                @Override
                                public void onDone(boolean success) {

                                }

                                @Override
                                public void onDone() {
                                    // Only beans whose download state is 6 when the operation
                                    // reports done are tracked as an open click.
                                    if (bean.getAppDownloadState() == 6) {
                                        AnalyticsTracker.getInstance()
                                                .track(activity, getString(R.string.appmanager_analyse_my_app_page),
                                                        "open_click", bean.getAppName());
                                    }
                                }
                            });
                            // The rescan starts right after the operation is launched, not from
                            // its callback.
                            refreshDownloadStates();

                        }
                    }
                });
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // When the flag is on, the app is opened through ApkOperations; otherwise
                        // a detail page is launched with the bean's key and analysis page and
                        // position.
                        if (AppEnvironment.isDetailPageEnabled()) {
                            AppManagerBean bean = appList.get(position);
                            AnalyticsTracker.getInstance()
                                    .track(activity, getString(R.string.appmanager_analyse_details_display), "details_display", bean.getAppName());
                            // 调起详情页
                            ApkOperations.open(activity, bean);
                        } else {
                            AppManagerBean bean = appList.get(position);
                            AppDetailParam param = new AppDetailParam();
                            param.setAppKey(bean.getAppKey());
                            param.setOwnAnalysisPage(bean.getAppOwnAnalysisPage());
                            param.setOwnAnalysisPosition4Page(bean.getAppOwnAnalysisPosition4Page());
                            AppDetailLauncher.launch(param);
                        }
                    }
                });

                // The layout manager and adapter are attached once, together with the adapter's
                // creation.
                LinearLayoutManager mgr = new LinearLayoutManager(activity);
                rvApp.setLayoutManager(mgr);
                rvApp.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showContentView();
            updateTabCount(appList.size(), AppManagerActivity.TAB_INSTALLED);
        }
        // Runs for empty and non-empty lists alike, so the update button is recomputed after every
        // load.
        refreshDownloadStates();
    }

    /**
     * One handler serves both the header views and the popup rows; the popup rows get this
     * listener in showSortPopup.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.appmanager_tv_uninstall) {
            // 卸载
            uninstallSelected();
        } else if (id == R.id.appmanager_tv_check_sort || id == R.id.appmanager_iv_sort_arrow) {
            // 排序
            showSortPopup();
        } else if (id == R.id.appmanager_ll_install_date || id == R.id.appmanager_ll_size) {
            // 切换排序视图
            changeSortField(v.getId());
            // Choosing a field closes the popup; changeSortField has already re-sorted if the
            // field changed.
            dismissSortPopup();
        } else if (id == R.id.appmanager_tv_arraymode || id == R.id.appmanager_iv_arraymode) {
            // 切换排序方式
            toggleSortOrder();
            // The direction flip only changes sortMode and the labels, so the list has to be
            // re-sorted here.
            sortAndRefreshList();
        } else if (id == R.id.appmanager_ll_root) {
            // 关闭PopupWindow菜单
            dismissSortPopup();
        }
    }

    /**
     * 显示PopupWindow排序菜单
     */
    private void showSortPopup() {
        // 先对已有PopupWindow进行判断
        if (dismissSortPopup()) {
            // A second tap while the popup is open closes it and returns, so the header behaves as
            // a toggle.
            return;
        }
        // 加载PopupWindow要显示的内容
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                activity).inflate(R.layout.appmanager_popupwindow_installed, null);
        // The popup content is given the full height of the root layout; the params are applied in
        // a posted runnable after inflation, once the view is in the window.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, rlRootview.getHeight());
        root.post(new Runnable() {
            @Override
            public void run() {
                root.setLayoutParams(layoutParams);
            }
        });
        // 构造PopupWindow
        sortPopup = new PopupWindow(root, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        // A non-null background drawable is what lets outside touches dismiss a PopupWindow on
        // older platform versions; the null bitmap keeps it invisible.
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sortPopup.showAsDropDown(rlSort, 0, 0);
        // 查找组建
        TextView tv_install_date = (TextView) root.findViewById(R.id.appmanager_tv_install_date);
        TextView tv_size = (TextView) root.findViewById(R.id.appmanager_tv_size);
        LinearLayout ll_install_date = (LinearLayout) root.findViewById(R.id.appmanager_ll_install_date);
        LinearLayout ll_size = (LinearLayout) root.findViewById(R.id.appmanager_ll_size);
        ImageView iv_install_date = (ImageView) root.findViewById(R.id.appmanager_iv_install_date);
        ImageView iv_size = (ImageView) root.findViewById(R.id.appmanager_iv_size);
        LinearLayout ll_root = (LinearLayout) root.findViewById(R.id.appmanager_ll_root);
        // 设置监听器
        ll_install_date.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        // 依据当前排序模式对视图效果进行调整
        switch (sortMode) {
            case -1:
            case 1:
                iv_install_date.setVisibility(View.INVISIBLE);
                tv_size.setTextColor(0xff19b5fe);
                break;
            case 2:
            case -2:
                iv_size.setVisibility(View.INVISIBLE);
                tv_install_date.setTextColor(0xff19b5fe);
                break;
        }
        // The arrow turns blue while the popup is open, and the dismiss listener sets it back to
        // gray however the popup closes.
        iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowup_blue);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
            }
        });
    }

    /**
     * 关闭排序图显示的PopupWindow，如果存在的话
     *
     * @return true if the PopupWindow was showing and got dismissed, otherwise return false
     */
    private boolean dismissSortPopup() {
        // Returns whether a popup was actually closed; showSortPopup uses this to decide whether
        // to open a new one.
        if (CollectionUtils.notNull(sortPopup) && sortPopup.isShowing()) {
            sortPopup.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 卸载列表中选中的应用
     */
    private void uninstallSelected() {
        // 清空选中列表
        if (!selectedPackages.isEmpty()) {
            selectedPackages.clear();
        }
        // 判空已安装应用列表
        if (CollectionUtils.notEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).isIs_check()) {
                    selectedPackages.add(appList.get(i).getPname());
                }
            }
        }

        // Only the first package is uninstalled now; onActivityResult removes it and starts the
        // next, until the list is empty.
        if (CollectionUtils.notEmpty(selectedPackages)) {
            uninstallPackage(selectedPackages.get(0));
        } else {
            ToastUtils.showMessage(getActivity(), getString(R.string.appmanager_please_select_apk_uninstall));
        }
    }

    /**
     * 启动卸载程序界面卸载指定包名的应用
     *
     * @param packageName
     */
    private void uninstallPackage(String packageName) {
        // ACTION_DELETE with a package URI, for example package:com.example.app, opens the system
        // uninstall confirmation for that app.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse(new StringBuilder(32).append("package:"
        ).append(packageName).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Kept so onActivityResult knows which package the returned screen was about, since the
        // intent result carries no package.
        pendingUninstallPackage = packageName;
        // Request code 10 is the value onActivityResult matches to continue the chain.
        startActivityForResult(intent, 10);
    }

    /**
     * 转换排序视图
     *
     * @param id
     */
    private void changeSortField(int id) {
        // 切换视图
        if (id != lastSortViewId) {
            if (id == R.id.appmanager_ll_install_date) {
                // The direction sign is kept when the field changes. For example, sortMode -1
                // (size, up) becomes -2 after tapping install date.
                if (sortMode > 0) {
                    sortMode = 2;
                } else {
                    sortMode = -2;
                }
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
            } else if (id == R.id.appmanager_ll_size) {
                if (sortMode > 0) {
                    sortMode = 1;
                } else {
                    sortMode = -1;
                }
                tv_check_sort.setText(R.string.appmanager_rb_size);
            }
            // The direction views are chosen by sign alone: positive shows the down arrow,
            // negative the up arrow.
            if (sortMode > 0) {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
            } else {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
            }

            sortAndRefreshList();
            // 处理已缓存视图
            lastSortViewId = id;
        }
    }

    /**
     * 切换排序方式
     */
    private void toggleSortOrder() {
        // toggle sort mode
        sortMode *= (-1);
        // After the negation only the sign changes. For example, 2 becomes -2, keeping install
        // date while switching to the up arrow and label.
        if (sortMode > 0) {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_down);
        } else {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_up);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadRequest request) {
        // Only APK download events that are not in the STARTED state trigger a rescan, and only
        // while the page is visible.
        if (request != null && request.info != null && request.info.getType() == DownloadInfo.Type.APK && request.info.getState() != DownloadState.STARTED) {
            if (visible) {
                refreshDownloadStates();
            }
        }
    }

    private void updateUpdateButton() {
        // Example: downloadingCount 3 and pendingCount 0 give hasUpdates true and hasUpdatable
        // false, so STATUS_UPDATE is shown; any pending app gives STATUS_UPDATE_ALL, and both
        // counts at zero give STATUS_NONE.
        hasUpdates = downloadingCount > 0 || pendingCount > 0;
        hasUpdatable = pendingCount > 0;
        if (hasUpdates) {
            // The button is touched only when the host is AppManagerActivity and this page is
            // visible, so a hidden page leaves the button alone.
            if (getActivity() instanceof AppManagerActivity && visible) {
                if (hasUpdatable) {
                    ((AppManagerActivity) getActivity()).showUpdatebtn(STATUS_UPDATE_ALL);
                } else {
                    ((AppManagerActivity) getActivity()).showUpdatebtn(STATUS_UPDATE);
                }
            }
        } else {
            if (getActivity() instanceof AppManagerActivity && visible)
                ((AppManagerActivity) getActivity()).showUpdatebtn(STATUS_NONE);
        }
    }

    private void refreshDownloadStates() {

        // Outside AppManagerActivity no scan runs, and the counters and checking flag keep their
        // last values.
        if (getActivity() instanceof AppManagerActivity) {
            // Cancels a scan still in progress so two scans never increment the same counters at
            // once.
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }

            // Blocks confirmAndCheckDownloads until the scan's onComplete clears the flag.
            checking = true;
            downloadingCount = 0;
            pendingCount = 0;
            // The same appList object is passed to a new thread, and the beans' states are updated
            // in place there.
            Observable.just(appList).subscribeOn(Schedulers.newThread()).map(new Function<List<AppManagerBean>, Boolean>() {
                @Override
                public Boolean apply(List<AppManagerBean> beans) throws Exception {
                    for (AppManagerBean bean : beans) {
                        long t1 = System.currentTimeMillis();
                        // Each bean's download state is refreshed before it is counted; the time
                        // per bean is logged.
                        ApkOperations.refreshState(activity, bean, (AppStatusListener) null);
                        long t2 = System.currentTimeMillis();
                        Log.e("refreshUpdateBtn", "refreshAppDownloadState use time =" + (t2 - t1));
                        // States 7, 3 and 4 count as downloading; states 2 and 1 count as pending;
                        // any other state counts as neither.
                        if (bean.getAppDownloadState() == 7 || bean.getAppDownloadState() == 3 || bean.getAppDownloadState() == 4) {
                            downloadingCount++;
                        }
                        if (bean.getAppDownloadState() == 2 || bean.getAppDownloadState() == 1) {
                            pendingCount++;
                        }
                    }
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                // The disposable is stored so a later call or onDestroy can cancel this scan.
                public void onSubscribe(Disposable disposable) {
                    loadDisposable = disposable;
                }

                public void onNext(Boolean result) {
                }

                public void onError(Throwable throwable) {
                }

                // Runs on the main thread after the scan, so the button update reads the finished
                // counts.
                public void onComplete() {
                    updateUpdateButton();
                    checking = false;
                }
            });
        }
    }

    /**
     * Kept in step by onVisible and onInvisible; it gates both the event-bus rescans and the
     * button updates.
     */
    boolean visible = false;


    /**
     * With pending apps, all APK downloads stop and the states are rescanned. Otherwise storage,
     * connectivity and Wi-Fi are checked in turn before downloads are checked.
     */
    public void onUpdateButtonClick() {

        if (hasUpdatable) {
            DownloadManager.getInstance().stopAllApkDownload();
            refreshDownloadStates();
        } else {
            long availableMemory = SDCardUtils.getAvailableSize();
            // Bytes are converted to whole megabytes by integer division. For example, 209715200
            // bytes gives 200, which is at or below the limit, so the storage dialog is shown and
            // nothing is downloaded.
            long availableMemory_Mb = availableMemory / 1024 / 1024;
            if (availableMemory_Mb <= 200) {
                FlowDownloadDialog.FlowDownloadListener tip = new FlowDownloadDialog.FlowDownloadListener() {
                    @Override
                    public void onContinue() {
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                FlowDownloadDialog dialog = new FlowDownloadDialog(activity, BaseApplication.getContext().getString(R.string.base_video_memory_dialog_title), tip);
                dialog.show();
            } else if (!NetworkUtils.isConnected(activity)) {
                ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
            } else if (!NetworkUtils.isWifiConnected(activity)) {
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmAndCheckDownloads();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSecondAction() {

                    }

                    @Override
                    public void onThirdAction() {

                    }
                }, true, "", "");
                dialog.show();
            } else {
                confirmAndCheckDownloads();
            }
        }
    }

    boolean checking = false;

    private void confirmAndCheckDownloads() {
        // Refuses while a state scan is running, because that scan is still rewriting the beans'
        // states.
        if (checking) return;
        // When the re-download confirmation is enabled, the check runs only after the user
        // confirms the dialog.
        if (AppEnvironment.isRedownloadCheckEnabled()) {
            CommonDialog checkDialog = new CommonDialog(activity,
                    activity.getString(R.string.common_cancel),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_download_check_download_apk_again),
                    new CommonDialogListener() {
                        @Override
                        public void onConfirm() {
                            checkDownloadedApps();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true, true, false, false, 0.8f);
            checkDialog.show();
        } else {
            checkDownloadedApps();
        }
    }

    /**
     * Runs ApkOperations.checkDownload for each bean in state 7 or 3, then rescans states on
     * completion. Because observeOn comes before map, the loop itself runs on the main thread.
     */
    private void checkDownloadedApps() {

        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            checkDisposable.dispose();
        }

        Observable.just(appList).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(new Function<List<AppManagerBean>, Boolean>() {
            @Override
            public Boolean apply(List<AppManagerBean> beans) throws Exception {
                for (AppManagerBean bean : beans) {
                    // Only beans in state 7 or 3 are checked; the time each check takes is logged.
                    if (bean.getAppDownloadState() == 7 || bean.getAppDownloadState() == 3) {
                        long t1 = System.currentTimeMillis();
                        ApkOperations.checkDownload(activity, bean, new ApkOperationCallback() {
                            @Override
                            public void onDone(boolean success) {

                            }

                            @Override
                            public void onDone() {

                            }
                        }, null);
                        long t2 = System.currentTimeMillis();
                        Log.e("appDownloadCustomCheck", String.valueOf(t2 - t1));
                    }
                }
                return true;
            }
        }).subscribe(new Observer<Boolean>() {
            public void onSubscribe(Disposable disposable) {
                checkDisposable = disposable;
            }

            public void onNext(Boolean result) {
            }

            public void onError(Throwable throwable) {
            }

            // The states are rescanned after the checks so the counters and the update button
            // reflect them.
            public void onComplete() {
                refreshDownloadStates();
            }
        });
    }

    /**
     * Re-applies the current mode to every bean, sorts in place, redraws, and scrolls back to the
     * top.
     */
    private void sortAndRefreshList() {
        for (AppManagerBean bean : appList) {
            bean.setSortMode(sortMode);
        }
        Collections.sort(appList);
        if (CollectionUtils.notNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
        // The scroll is wrapped in a try block, so an exception there is only printed and the sort
        // still stands.
        try {
            rvApp.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only the uninstall flow's request code is handled here; any other result passes
            // through untouched.
            if (requestCode == 10) {
                // ACTION_DELETE gives no result code: a cancelled uninstall leaves the package installed
                if (isNotProtectedPackage(pendingUninstallPackage) && PackageUtils.getPackageInfo(activity, pendingUninstallPackage) == null) {
                    // 在List中查找指定应用
                    int position = -1;
                    for (int i = 0; i < appList.size(); i++) {
                        AppManagerBean bean = appList.get(i);
                        // Linear search by package name; position stays -1 when the package is not
                        // in the list.
                        if (pendingUninstallPackage.equals(bean.getPname())) {
                            position = i;
                            break;
                        }
                    }
                    // 若存在卸载应用则从数据源移除
                    if (CollectionUtils.notNull(adapter) && position >= 0) {
                        appList.remove(position);
                    }
                    // 刷新列表
                    adapter.notifyDataSetChanged();
                    // 校验应用列表是否为空
                    if (CollectionUtils.isEmpty(appList)) {
                        showEmptyView(R.drawable.appmanager_iv_jalnoren_empty);
                    } else {
                        showContentView();
                    }

                    refreshDownloadStates();
                }
                // 移除待卸载应用
                selectedPackages.remove(pendingUninstallPackage);
                // 继续卸载下一选中应用
                if (CollectionUtils.notEmpty(selectedPackages)) {
                    uninstallPackage(selectedPackages.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Becoming visible triggers a fresh scan, so the update button matches the current states.
        visible = true;
        refreshDownloadStates();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        visible = false;
    }

    /**
     * Checks every entry in the protected list and returns false if any one equals the package.
     */
    private boolean isNotProtectedPackage(String pkg) {
        boolean result = true;
        for (String protectedPkg : ProtectedPackages.getProtectedPackages(activity)) {
            result = pkg.equals(protectedPkg) ? false : result;
        }
        return result;
    }

    @Override
    protected boolean isLazyLoad() {
        // False means the data is loaded when the view is set up, not deferred until the page
        // first becomes visible.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current sort mode, releases the adapter's holders, cancels both background
        // pipelines, and unregisters from the event bus.
        preferences.put("sp_key_appmanager_installed_sort_mode", sortMode);
        if (CollectionUtils.notNull(adapter)) {
            adapter.releaseHolders();
        }

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            checkDisposable.dispose();
        }

        EventBus.getDefault().unregister(this);
    }

}
