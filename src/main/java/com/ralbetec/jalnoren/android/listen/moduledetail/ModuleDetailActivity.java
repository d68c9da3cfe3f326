/*
 * Hosts ModuleDetailFragment in the moduledetail_fl container and passes it the launching intent's
 * extras as its arguments. The activity has no presenter, loads nothing itself and returns false
 * for isShowToolbar and isShowLoading.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**模块详情Activity
 */
public class ModuleDetailActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.moduledetail_activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // it already holds, and adding it again would stack a second copy.
        if(savedInstanceState == null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            ModuleDetailFragment moduleDetailFragment = new ModuleDetailFragment();
            // The fragment reads module_id, type, module_name and request_url from these extras.
            Bundle bundle = getIntent().getExtras();
            moduleDetailFragment.setArguments(bundle);
            transaction.add(R.id.moduledetail_fl,moduleDetailFragment);
            // Unlike commit, this does not throw if the activity's state is already saved, though
            // the addition can then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    /** The module detail fragment draws its own toolbar. */
    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }
}
