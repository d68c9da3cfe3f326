/*
 * Hosts the parental-control settings screen, which has no toolbar and no presenter and into which
 * a ParentControlFragment is placed once. Both the on-screen back icon and the hardware back key
 * log an analytics event and then ask for confirmation in a dialog. The activity finishes only
 * when the dialog is confirmed.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.Analytics;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;

public class ParentControlActivity extends BaseActivity {

    @BindView(R.id.setting_iv_back)
    ImageView iv_back;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_parent_control;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The toolbar field comes from the base class; it is hidden here in addition to
        // isToolbarEnabled returning false.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // If the container already holds a fragment, as after the system recreates the activity,
        // adding another would stack a duplicate, so nothing is done.
        if (fm.findFragmentById(R.id.setting_fl_fragment) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        ParentControlFragment settingFragment = new ParentControlFragment();
        transaction.add(R.id.setting_fl_fragment, settingFragment);
        // Allowing state loss lets the commit go ahead even after state has been saved, though the
        // transaction may then be lost.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.setting_iv_back})
    public void onViewClicked() {
        Analytics.AnalyticsTracker.getInstance().trackEvent(this, "V001", "setting_page", "点击返回");
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Consuming the back key keeps the default finish from running, so leaving always goes
        // through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.AnalyticsTracker.getInstance().trackEvent(this, "V001", "setting_page", "返回");
            showExitDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showExitDialog() {
        new FlowDownloadDialog(context, getString(R.string.setting_parent_control_dialog_msg), new FlowDownloadDialog.FlowDownloadListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            // Cancel does nothing, so the activity stays open.
            @Override
            public void onCancel() {

            }
        }).setDialogCancelable(true).show();
    }
}
