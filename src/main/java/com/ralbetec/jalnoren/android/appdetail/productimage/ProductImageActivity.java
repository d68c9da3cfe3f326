/*
 * Full-screen host for ProductImageFragment: hides the toolbar, uses no presenter, and forwards
 * its launch extras to the fragment as arguments.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralbetec.jalnoren.android.appdetail.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

public class ProductImageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_activity_product_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void addFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another would stack a duplicate pager.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ProductImageFragment productImageFragment = new ProductImageFragment();
        productImageFragment.setArguments(getIntent().getExtras());
        beginTransaction.add(R.id.appdetail_fl_fragment, productImageFragment);
        // Commits even if the activity state was already saved, avoiding IllegalStateException at
        // the cost of possibly losing this add.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }
}
