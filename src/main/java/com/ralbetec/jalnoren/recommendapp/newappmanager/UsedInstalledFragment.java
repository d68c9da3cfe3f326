/*
 * Fragment page that lists apps the user has used before. In loadData it logs an exhibition event,
 * shows a loading view, and asks the presenter for used apps, passing the device id from Aiolos.
 * The presenter replies through showAppList, which shows either the empty view or the list. The
 * RecyclerView adapter is created on the first non-empty result and only refreshed after that.
 * AppChangeEvent broadcasts and package-replaced callbacks also lead to refreshes. The EventBus
 * subscription opens in initView and closes in onDestroy, where the adapter is also released.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.event.AppChangeEvent;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.NewDownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled.UsedInstalledAdapter;
import com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled.UsedInstalledContract;
import com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled.UsedInstalledPresenterImpl;

import java.util.List;

public class UsedInstalledFragment extends NewDownloadBaseFragment
        implements UsedInstalledContract.UsedInstalledView
{
    @BindView(R.id.rv_app)
    RecyclerView rv_app;


    private UsedInstalledAdapter adapter;

    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter comes from newPresenter, which subclasses can override.
        return newPresenter();
    }

    /**
     * Package removal is ignored, so the list is not changed when an app is uninstalled.
     */
    @Override
    protected void onPackageRemoved(String packageName)
    {
    }

    /**
     * Casts the presenter built by createPresenter to the contract type and lets it refresh the
     * replaced package's entry.
     */
    @Override
    protected void onPackageReplaced(String packageName, String appName)
    {
        ((UsedInstalledContract.UsedInstalledPresenter) presenter).updateApp(packageName);
    }

    protected UsedInstalledPresenterImpl newPresenter(){
        return new UsedInstalledPresenterImpl();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_appmanager_usedinstalled;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState)
    {
        // Paired with the unregister in onDestroy. greenrobot EventBus rejects registering the
        // same subscriber twice.
        registerEventBus();
    }

    @Override
    protected void loadData()
    {
        AppHelper.recordEvent(context, "B013", "my apps-exhibition",
                "曾使用页展示");
        // The loading view stays until showAppList swaps in the empty view or the content.
        showLoadingView();
        ((UsedInstalledContract.UsedInstalledPresenter) presenter).loadUsedApps(Aiolos.getInstance().getDeviceid(AppApplication.getInstance()));
    }

    private void registerEventBus(){
        // greenrobot EventBus finds onEventMainThread methods by name and calls them on the main
        // thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void showAppList(List<AppInfoBean> apps)
    {
        updateList(apps);
    }

    private void updateList(List<AppInfoBean> apps)
    {
        if (Helper.isEmpty(apps))
        {
            // A null or empty list shows the empty image and leaves any existing adapter
            // untouched.
            showEmptyView(R.mipmap.iv_jalnoren_empty);
        }
        else
        {
            // The adapter and layout manager are set up only on the first non-empty result. Later
            // results only trigger notifyDataSetChanged on the existing adapter.
            if (Helper.isNull(adapter))
            {
                adapter = new UsedInstalledAdapter(R.layout.item_appmanager_usedinstalled, apps);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                rv_app.setLayoutManager(layoutManager);
                rv_app.setAdapter(adapter);
            }
            else
            {
                adapter.notifyDataSetChanged();
            }
            showContentView();
        }
    }

    /**
     * Redraws the rows when any AppChangeEvent is posted. Before the first list arrives there is
     * no adapter, and the event is ignored.
     */
    public void onEventMainThread(AppChangeEvent event){
        if (Helper.isNotNull(adapter)){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The adapter is released only if a non-empty list was ever shown.
        if (Helper.isNotNull(adapter))adapter.release();
    }
}
