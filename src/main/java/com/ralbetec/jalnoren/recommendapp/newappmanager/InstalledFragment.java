/*
 * Lists installed apps, sorts them by install date or by size in either direction, and uninstalls
 * the checked apps one at a time through the system uninstall screen. When the page becomes
 * visible and the AppInfo table is empty, loading goes through the presenter; otherwise, and after
 * any package change, InstalledAppLoader is read directly. Both paths refill appList, which the
 * adapter holds by reference, and refreshAdapter stamps sortMode on each bean before sorting.
 * Uninstalling is a chain: uninstallPackage starts request 10, and onActivityResult drops that
 * package from selectedPackages and starts the next. sortMode is read from preferences in
 * initViews and saved again in onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.event.AppChangeEvent;
import com.ralbetec.jalnoren.recommendapp.event.AppInstalledEvent;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.InstalledAppLoader;
import com.ralbetec.jalnoren.recommendapp.download.DownloadInfo;
import com.ralbetec.jalnoren.recommendapp.newappmanager.installed.InstalledAppAdapter;
import com.ralbetec.jalnoren.recommendapp.newappmanager.installed.InstalledAppContract;
import com.ralbetec.jalnoren.recommendapp.newappmanager.installed.InstalledAppPresenter;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.AppInfo;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.NewDownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 类描述:已经安装界面fragment
 */
public class InstalledFragment extends NewDownloadBaseFragment implements View.OnClickListener, InstalledAppContract.InstalledView {
    @BindView(R.id.tv_check_sort) TextView tv_check_sort;
    @BindView(R.id.iv_sort_arrow) ImageView iv_sort_arrow;
    @BindView(R.id.tv_arraymode) TextView tv_arraymode;
    @BindView(R.id.iv_arraymode) ImageView iv_arraymode;
    @BindView(R.id.rv_app) RecyclerView rvApp;
    @BindView(R.id.rl_sort) RelativeLayout rlSort;
    @BindView(R.id.rl_rootview) RelativeLayout rlRootview;
    @BindView(R.id.tv_uninstall) DrawableCenterTextView tvUninstall;
    /**
     * The popup row last used to pick a sort field. It starts at 0, so the first pick always takes
     * effect, and picking the same row again does nothing.
     */
    private int lastSortViewId;
    /**
     * The sign holds the direction and the magnitude holds the field, so flipping direction is a
     * plain negation. Any value other than ±2 or ±4 leaves the labels and the popup highlight
     * unchanged.
     */
    private int sortMode;//排序方式: ±4 按安装日期, ±2 按大小; 正数降序, 负数升序
    /**
     * Rebuilt from the checked beans on each uninstall request; one entry is removed after each
     * uninstall result.
     */
    private List<String> selectedPackages;//被选中的包名
    /**
     * Kept across startActivityForResult because onActivityResult needs to know which package the
     * result is for.
     */
    private String pendingPackageName;//准备干掉的包名
    private InstalledAppAdapter appAdapter;
    private PopupWindow sortPopup;
    /**
     * Shared with the adapter by reference, so it is only ever changed in place.
     */
    private List<AppInfoBean> appList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected newPresenter so that a subclass can supply a different
        // presenter.
        return newPresenter();
    }

    @Override
    protected void onPackageReplaced(String oldPackageName, String newPackageName) {
        // Any replaced package reloads the whole list from InstalledAppLoader.
        loadInstalledApps();
    }

    @Override
    protected void onPackageRemoved(String oldPackageName) {
        loadInstalledApps();
    }

    protected InstalledAppPresenter newPresenter() {
        return new InstalledAppPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appmanager_installed;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // If nothing has been saved, 4 is used: sort by install date, descending.
        sortMode=PreferencesHelper.getInstance("user_config_preferences").getInt("appmanager_installed_sort_mode",4);
        // Only the sort labels are set here; the list is sorted later, when apps are loaded.
        applySortMode(sortMode);
        tvUninstall.setOnClickListener(this);
        tv_check_sort.setOnClickListener(this);
        tv_arraymode.setOnClickListener(this);
        iv_sort_arrow.setOnClickListener(this);
        iv_arraymode.setOnClickListener(this);
        // Needed for the AppChangeEvent handler; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        selectedPackages=new ArrayList<>();
    }

    private void applySortMode(int sortMode) {
        switch (sortMode){
            case -2://升序
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.sort_mode_up);
                tv_check_sort.setText(R.string.rb_size);
                break;
            case 2://降序
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.sort_mode_down);
                tv_check_sort.setText(R.string.rb_size);
                break;
            case -4:
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.sort_mode_up);
                tv_check_sort.setText(R.string.rb__install_date);
                break;
            case 4:
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.sort_mode_down);
                tv_check_sort.setText(R.string.rb__install_date);
                break;
        }
    }

    @Override
    protected void onVisible() {
        AppHelper.logEvent(context, "B013", "my apps-exhibition", "已经安装页展示");
        showLoadingView();
        // Every visit shows the loading view and reloads the list. An empty AppInfo table sends
        // loading through the presenter; if the table has any rows, the installed apps are read
        // directly.
        if (DataSupport.findAll(AppInfo.class).size() == 0) {
            ((InstalledAppContract.InstalledPresenter) presenter).loadApps();
        } else {
            loadInstalledApps();
        }
    }

    @Override
    public void showApps(List<AppInfoBean> apps) {
        appList.clear();
        appList.addAll(apps);
        refreshAdapter();
    }

    private void loadInstalledApps() {
        appList.clear();
        appList.addAll(InstalledAppLoader.getInstalledApps(context));
        refreshAdapter();
    }

    /**
     * An empty list shows the placeholder. Otherwise each bean gets the current sortMode before
     * Collections.sort, so the beans' natural ordering can depend on it; for example, after a
     * switch to -2, every bean carries -2 when the sort runs.
     */
    private void refreshAdapter() {
        if (Helper.isEmpty(appList)){
            showEmptyView(R.mipmap.iv_jalnoren_empty);
        }else {
            for (AppInfoBean bean : appList) {
                bean.setSortMode(sortMode);
            }
            Collections.sort(appList);
            // The adapter and layout manager are created once; later calls only notify the
            // adapter, since it reads appList directly.
            if (Helper.isNull(this.appAdapter)) {
                this.appAdapter = new InstalledAppAdapter(R.layout.item_appmanager_installed, appList);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                this.rvApp.setLayoutManager(manager);
                this.rvApp.setAdapter(this.appAdapter);
            } else {
                this.appAdapter.notifyDataSetChanged();
            }
            showContentView();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the header views and from the popup rows all arrive here; showSortPopup sets
        // this fragment as the listener of the popup rows.
        switch (v.getId()) {
            case R.id.iv_sort_arrow:
            case R.id.tv_check_sort:
                showSortPopup();
                break;
            case R.id.iv_arraymode:
            case R.id.tv_arraymode:
                toggleSortOrder();
                // A direction change sorts again at once; toggleSortOrder itself only flips the
                // sign and the labels.
                resortApps();
                break;
            case R.id.tv_uninstall:
                uninstallSelected();
                break;
            case R.id.ll_root:
                dismissSortPopup();
                break;
            case R.id.ll_install_date:
            case R.id.ll_size:
                // Picking a field applies it and closes the popup.
                changeSortField(v.getId());
                dismissSortPopup();
                break;
        }
    }

    /**
     * Works as a toggle. If the popup is showing, dismissSortPopup closes it and returns true, so
     * tapping the sort header again closes the popup instead of stacking a second one.
     */
    private void showSortPopup() {
        if (!dismissSortPopup()) {
            final LinearLayout popupView = (LinearLayout) ResourceHelper.loadLayout(getActivity(), R.layout.popupwindow_appmanager_installed);
            // The content is given the root layout's full height, so ll_root, whose click closes
            // the popup, fills the area below the header. The size is applied in a posted
            // runnable, which runs after showAsDropDown below has attached the view.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlRootview.getHeight());
            popupView.post(new Runnable() {
                @Override
                public void run() {
                    popupView.setLayoutParams(params);
                }
            });
            sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sortPopup.setTouchable(true);
            sortPopup.setOutsideTouchable(true);
            // A background drawable is set even though its bitmap is null; PopupWindow needs a
            // background for outside touches to dismiss it on older platform versions.
            sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            //在View控件的正下方显示
            sortPopup.showAsDropDown(rlSort, 0, 0);
            TextView tvInstallDate = (TextView) popupView.findViewById(R.id.tv_install_date);
            TextView tvSize = (TextView) popupView.findViewById(R.id.tv_size);
            LinearLayout llInstallDate = (LinearLayout) popupView.findViewById(R.id.ll_install_date);
            LinearLayout llSize = (LinearLayout) popupView.findViewById(R.id.ll_size);
            ImageView ivInstallDate = (ImageView) popupView.findViewById(R.id.iv_install_date);
            ImageView ivSize = (ImageView) popupView.findViewById(R.id.iv_size);
            LinearLayout llRoot = (LinearLayout) popupView.findViewById(R.id.ll_root);

            llInstallDate.setOnClickListener(this);
            llSize.setOnClickListener(this);
            llRoot.setOnClickListener(this);
            // Marks the current field: the other row's icon is hidden and the active row's text is
            // coloured. The direction does not matter here.
            switch (sortMode) {
                case 2:
                case -2:
                    ivInstallDate.setVisibility(View.INVISIBLE);
                    tvSize.setTextColor(0xff19b5fe);
                    break;
                case 4:
                case -4:
                    ivSize.setVisibility(View.INVISIBLE);
                    tvInstallDate.setTextColor(0xff19b5fe);
                    break;
            }
            // The header arrow switches to the open state while the popup shows. The dismiss
            // listener restores it whether the popup closes by a row tap, an outside touch or a
            // second header tap.
            iv_sort_arrow.setImageResource(R.drawable.iv_sort_arrowup_blue);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_sort_arrow.setImageResource(R.drawable.iv_sort_arrowdown_gray);
                }
            });
        }
    }

    /**
     * Returns whether a visible popup was actually closed, so showSortPopup can tell a close from
     * an open.
     */
    private boolean dismissSortPopup() {
        if (Helper.isNotNull(sortPopup) && sortPopup.isShowing()) {
            sortPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 卸载选中的app
     */
    private void uninstallSelected() {
        // Records an analytics event for the uninstall button.
        MobclickAgent.onEvent(context, "A020");
        // The selection is rebuilt from scratch from each bean's check flag, so entries left from
        // a previous run are discarded.
        if (!selectedPackages.isEmpty()){
            selectedPackages.clear();
        }
        if (Helper.isNotEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).isIs_check()) {
                    selectedPackages.add(appList.get(i).getPname());
                }
            }
        }
        // Only the first package starts here; onActivityResult starts each of the rest after the
        // previous dialog returns. With nothing checked, a toast asks the user to select an app
        // first.
        if (Helper.isNotEmpty(selectedPackages)) {
                uninstallPackage(selectedPackages.get(0));
        } else {
            ToastHelper.showLongToast("请您先选中要卸载的应用。");
        }
    }
    /**
     * Posts AppInstalledEvent for the package before the uninstall screen opens;
     * DownloadingManagerFragment reacts by reloading its task list.
     */
    private void uninstallPackage(String packageName) {
        DownloadInfo downloadInfo = new DownloadInfo(packageName);
        AppInstalledEvent event = new AppInstalledEvent(downloadInfo);
        EventBus.getDefault().post(event);
        // ACTION_DELETE with a "package:" URI opens the system uninstall confirmation for that
        // package.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse(new StringBuilder(32).append("package:").append(packageName).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Set before the activity starts so the result handler for request code 10 knows which
        // package to check.
        pendingPackageName = packageName;
        startActivityForResult(intent, 10);

    }

    /**
     * 改变排序方式
     */
    private void changeSortField(int sortViewId) {
        // Picking the row already in use is a no-op. An unknown id returns before lastSortViewId
        // is updated.
        if (sortViewId != lastSortViewId) {
            switch (sortViewId) {
                case R.id.ll_install_date:
                    MobclickAgent.onEvent(context, "A013");
                    // The field changes and the direction is kept: -2 becomes -4 and 2 becomes 4.
                    // A sortMode of 0 would count as ascending here.
                    if (sortMode > 0) {
                        sortMode = 4;
                    } else {
                        sortMode = -4;
                    }
                    tv_check_sort.setText(R.string.rb__install_date);
                    break;
                case R.id.ll_size:
                    MobclickAgent.onEvent(context, "A014");
                    if (sortMode > 0) {
                        sortMode = 2;
                    } else {
                        sortMode = -2;
                    }
                    tv_check_sort.setText(R.string.rb_size);
                    break;
                default:
                    return;
            }
            // The direction labels are refreshed because the header may still show a state from
            // applySortMode.
            if (sortMode > 0) {
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.sort_mode_down);
            } else {
                iv_arraymode.setImageResource(R.drawable.iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.sort_mode_up);
            }
            resortApps();
            // Updated only after a successful change, so the default branch never records an
            // unknown id.
            lastSortViewId = sortViewId;
        }
    }

    /**
     * 改变排序方向
     */
    private void toggleSortOrder() {
        // Negation flips only the direction: 4 becomes -4 and -2 becomes 2. The list is not sorted
        // again here; the caller does that.
        sortMode = -1 * sortMode;
        if (sortMode > 0) {
            iv_arraymode.setImageResource(R.drawable.iv_sort_arrowdown_gray);
            tv_arraymode.setText(R.string.sort_mode_down);
        } else {
            iv_arraymode.setImageResource(R.drawable.iv_sort_arrowup_gray);
            tv_arraymode.setText(R.string.sort_mode_up);
        }
    }

    /**
     * 重新排序应用并刷新列表
     */
    private void resortApps() {
            // Same stamping and sorting as in refreshAdapter, but without the empty check or
            // adapter creation; the adapter is only notified if it exists.
            for (AppInfoBean bean : appList) {
                bean.setSortMode(sortMode);
            }
            Collections.sort(appList);
            if (Helper.isNotNull(appAdapter)) appAdapter.notifyDataSetChanged();
            // Scrolls back to the top after sorting; any exception from scrolling is ignored.
            try {
                rvApp.smoothScrollToPosition(0);
            }catch (Exception e){

            }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 10 is the request code used by uninstallPackage.
            if (requestCode == 10) {
                // Success is judged by re-reading the installed apps, not by resultCode, so a
                // cancelled dialog leaves the row in the list.
                if (isPackageUninstalled(pendingPackageName)) {
                    // Finds the row with a linear search on the package name; -1 means the app was
                    // not in the list.
                    int index = -1;
                    for (int i = 0; i < appList.size(); i++) {
                        AppInfoBean bean = appList.get(i);
                        if (pendingPackageName.equals(bean.getPname())) {
                            index = i;
                            break;
                        }
                    }
                    if (Helper.isNotNull(appAdapter) && index >= 0)
                        appList.remove(index);
                    appAdapter.notifyDataSetChanged();
                    if (Helper.isEmpty(appList)){
                        showEmptyView(R.mipmap.iv_jalnoren_empty);
                    }else {
                        showContentView();
                    }
                }
                // The package leaves the queue whether or not it was uninstalled, and the next one
                // is started, so cancelling one dialog does not stop the rest.
                selectedPackages.remove(pendingPackageName);
                if (Helper.isNotEmpty(selectedPackages)){
                    uninstallPackage(selectedPackages.get(0));
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Returns true unless some installed app has the same package name; if the loader returns no
     * apps, every package counts as uninstalled.
     */
    private boolean isPackageUninstalled(String pendingPackageName) {
        List<AppInfoBean> infos = InstalledAppLoader.getInstalledApps(context);
        boolean isUninstalled = true;
        if (Helper.isNotEmpty(infos)) {
            for (int i = 0; i < infos.size(); i++) {
                if (pendingPackageName.equals(infos.get(i).getPname())) {
                    isUninstalled = false;
                }
            }
        }
        return isUninstalled;
    }

    /**
     * Another screen changed its download tasks, so the rows are only redrawn; the list is not
     * reloaded.
     */
    public void onEventMainThread(AppChangeEvent event) {
        if (Helper.isNotNull(appAdapter)){
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current sort so initViews restores it next time.
        PreferencesHelper.getInstance("user_config_preferences").putInt("appmanager_installed_sort_mode",sortMode);
        EventBus.getDefault().unregister(this);
        // The adapter is released only if one was created; it never is when the list stayed empty.
        if (Helper.isNotNull(appAdapter)){
            appAdapter.release();
        }
    }
}
