/*
 * Hosts the main screen. It supplies the layout and, on a fresh start, adds an AppMainFragment
 * into the container with id test. It creates no presenter and loads no data itself.
 */
package com.ralbetec.jalnoren.android.appmain;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**
 * Description:应用主界面
 */
public class AppMainActivity extends BaseActivity {

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void addFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AppMainFragment appMainFragment = new AppMainFragment();
        transaction.add(R.id.test, appMainFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmain_activity_main;
    }

    @Override
    public void loadData() {

    }
}
