/*
 * Hosts the recent list screen: the activity gives the layout and, on first creation, places a
 * RecentFragment in the recent_fl container, passing on the launch intent's extras as its
 * arguments.
 */
package com.ralbetec.jalnoren.android.listen.recent;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

public class RecentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.recent_activity_main;
    }

    @Override
    protected IPresenter createPresenter() {
        // The activity has no presenter of its own; the fragment creates and uses RecentPresenter.
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            RecentFragment recentFragment = new RecentFragment();
            Bundle bundle = getIntent().getExtras();
            recentFragment.setArguments(bundle);

            transaction.add(R.id.recent_fl, recentFragment);
            // Unlike commit, this does not throw if the activity state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }
}
