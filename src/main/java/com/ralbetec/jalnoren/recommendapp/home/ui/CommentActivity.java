/*
 * Hosts a comment detail screen: it reads an app bean from the intent extras to title the bar,
 * then loads a CommentFragment that gets the same extras as its arguments. Back, from the key or
 * the title button, finishes with result code -1. On destroy it cancels OkGo requests tagged with
 * this activity.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.okgo.OkGo;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.ActivityInitHelper;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 评论详情
 */
public class CommentActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private ImageView downloadIcon;
    /**
     * Read from the "app_info" extra; initViews uses its app name for the title, so it stays null
     * if the bundle or that entry is missing.
     */
    private JalnoRenAppRespBean appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ActivityInitHelper.setupActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotNull(bundle)) {
            appInfo = (JalnoRenAppRespBean) bundle.getSerializable("app_info");
        }
        initializationData();
        CommentFragment commentFragment = new CommentFragment();
        // The fragment receives the whole intent bundle, including app_info, as its arguments.
        commentFragment.setArguments(bundle);
        loadFragment(commentFragment);
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadIcon = (ImageView) findView(R.id.iv_download_manager);
        // The download icon is GONE here, so it takes no space in the title bar.
        downloadIcon.setVisibility(View.GONE);
        titleView.setText(appInfo.getApp_name());
        titleView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(CommentActivity.this, -1, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so their callbacks do not run after
        // it is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(CommentActivity.this, -1, null);
                // Besides finishing, the back button hides the soft keyboard, which the back key
                // path in doBack does not do.
                InputMethodHelper.closeInputMethod(CommentActivity.this);
                break;
        }
    }
}
