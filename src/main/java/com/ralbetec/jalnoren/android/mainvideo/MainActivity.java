/*
 * Hosts the main video screen with no presenter. On first creation initView adds a new
 * MainFragment into the R.id.test container; on recreation it does nothing.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

public class MainActivity extends BaseActivity{

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mainvideo_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MainFragment mainFragment = new MainFragment();
        // Adds a new MainFragment only on first creation; restored state keeps the existing one.
        fragmentTransaction.add(R.id.test, mainFragment);
        // commitAllowingStateLoss commits even if state was already saved, in which case this add
        // can be lost on a later restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }
}
