/*
 * Shows a post's detail page by hosting a PostInfoFragment. The fragment's arguments are the
 * intent extras plus, when the intent carries a data string, that string under "jumpdata". A data
 * string containing "game" marks the screen as opened from a game, which changes back navigation.
 * When this is the app's only activity and it was not opened from a game, back opens HomeActivity;
 * otherwise the screen finishes with RESULT_OK. The top-bar "more" button asks the fragment to
 * show its share board, and activity results are passed on to the Umeng share API.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.common.ActivityHelper2;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.umeng.socialize.UMShareAPI;

/**
 * 帖子详情页面
 */
public class PostInfoActivity extends AppActivity implements View.OnClickListener {

    private TextView titleView;
    private DrawableCenterTextView backButton;
    private String dataUrl;
    /**
     * Set only in onCreate from the data string and read by both back paths.
     */
    private boolean fromGame = false;
    private ImageView moreButton;
    /**
     * Either created fresh or recovered from the fragment manager after a restore; the more button
     * calls into it.
     */
    private PostInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 21, the window asks for hardware acceleration explicitly.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_post);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityHelper2.init(this);
        initializationData();

        Intent intent = getIntent();
        dataUrl = intent.getDataString();
        Bundle bundle = intent.getExtras();
        if (Helper.isNotEmpty(dataUrl)) {
            // An intent with a data string may have no extras, so a fresh bundle is made to carry
            // the string.
            if (Helper.isEmpty(bundle)) {
                bundle = new Bundle();
            }
            // Any occurrence of "game" anywhere in the string sets the flag.
            if (dataUrl.contains("game")) {
                fromGame = true;
            }
            bundle.putString("jumpdata", dataUrl);
        }
        // On restore the fragment manager has already recreated the fragment, so it is looked up
        // by tag instead of being added a second time.
        if (savedInstanceState != null) {
            fragment = (PostInfoFragment) getSupportFragmentManager().findFragmentByTag("postinfofragment");
        } else {
            // The stat event fires only on a fresh start, not after a restore.
            AppUtils.statEvent(this, "A170");
            fragment = new PostInfoFragment();
            // When there is no data string, the extras pass through unchanged and may be null.
            fragment.setArguments(bundle);
            loadFragment(fragment);
        }
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("帖子详情");
        titleView.setVisibility(View.VISIBLE);
        moreButton = (ImageView) findView(R.id.iv_more);
        moreButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int SYSTEM_KEY_CODE, KeyEvent event) {
        // When this post is the only screen, opening HomeActivity keeps a back press from leaving
        // the app; a screen opened from a game just finishes.
        if (ActivityHelper.isOnlyActivity(this) && !fromGame) {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.finish(this, RESULT_OK, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils reports as a fast double click are ignored, so one double tap cannot
        // run the back or share action twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_back:
                // Applies the same rule as doBack to the top-bar back button.
                if (ActivityHelper.isOnlyActivity(this) && !fromGame) {
                    NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
                } else {
                    NavigationHelper.finish(this, RESULT_OK, null);
                }
                break;
            case R.id.iv_more:
                AppUtils.statEvent(this, "b195");
                // Relies on fragment having been set in onCreate, whether it was created fresh or
                // restored.
                fragment.showShareBoard();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that share flows started through the Umeng API can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
