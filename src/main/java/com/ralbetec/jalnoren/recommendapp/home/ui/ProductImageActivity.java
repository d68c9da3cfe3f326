/*
 * Full-screen host for ProductImageFragment that passes its intent extras straight through as the
 * fragment's arguments. It stays registered with the default EventBus from onCreate to onDestroy.
 * It finishes with RESULT_OK either on back or when a FinishEvent is posted, which the fragment
 * does when an image is tapped.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.event.FinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 产品介绍查看大图
 */
public class ProductImageActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Swipe-back is off; the fragment's pager uses horizontal swipes to change images.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_product_image);
        // Registered before the fragment is loaded, so a FinishEvent from it is received. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        initializationData();
        ProductImageFragment fragment = new ProductImageFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void doBack(int SYSTEM_KEY_CODE, KeyEvent event) {
        NavigationHelper.finish(this, RESULT_OK, null);
    }

    /**
     * EventBus calls this on the main thread for any FinishEvent posted while this activity is
     * registered, not only for those from its fragment.
     */
    public void onEventMainThread(FinishEvent event) {
        NavigationHelper.finish(this, RESULT_OK, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
