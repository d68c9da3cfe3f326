/*
 * Hosts the album detail fragment with no toolbar and no presenter of its own, and passes the
 * launching intent's extras to the fragment as its arguments.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;

/**
 * The album detail screen (route /audio/albumdetail): hosts AlbumDetailFragment with the intent's
 * extras (album_id, album_img, source_area) as its arguments.
 */
public class AlbumDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.albumdetail_activity_main;
    }

    @Override
    protected boolean isShowToolbar() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment that was already added, so a
        // new one is added only on first creation; otherwise two would stack.
        if (savedInstanceState == null) {
            AlbumDetailFragment fragment = new AlbumDetailFragment();
            // An empty bundle keeps the arguments non-null when the intent has no extras.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.albumdetail_fl, fragment);
            // Does not throw if the activity's state was already saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }
}
