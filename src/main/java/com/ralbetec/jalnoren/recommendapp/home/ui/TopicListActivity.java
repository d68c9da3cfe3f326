/*
 * Full-screen host for TopicFragment, with a title bar, a back button and a download-manager icon.
 * The topic is passed through the static topicBean field: start stores it and then opens this
 * activity, and the fragment reads it in its initViews. The field is static, so it keeps the last
 * topic until start is called again.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppDownloadBtuActivity;
import com.ralbetec.jalnoren.recommendapp.bean.TopicBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

/**
 * 专题列表页
 */
public class TopicListActivity extends AppDownloadBtuActivity implements View.OnClickListener {

    private TextView backView;
    private TextView titleView;
    /**
     * Shared with TopicFragment; it is read, not copied, so changing it changes what a later
     * fragment shows.
     */
    public static TopicBean topicBean;

    /**
     * Synchronized so that storing the topic and starting navigation happen as one step; the
     * context must be an Activity for the cast.
     */
    public static synchronized void start(@NonNull Context activity, @NonNull TopicBean topicBean) {
        TopicListActivity.topicBean = topicBean;
        NavigationHelper.slideActivity((Activity) activity, TopicListActivity.class, null, false);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        // The fragment is created after initializationData, so this activity's views exist before
        // the fragment reads topicBean.
        loadFragment(new TopicFragment());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // currentTab and downloadIcon are fields of the base class; the base class presumably uses
        // downloadIcon when it draws the badge.
        currentTab = "topic";
        backView = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        if (Helper.isNotNull(topicBean)) {
            titleView.setText(topicBean.getTopic_name());
        }
        titleView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        downloadIcon = (ImageView) findView(R.id.iv_download_manager);
        if (Helper.isNotNull(downloadIcon)) {
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.trackEvent(TopicListActivity.this, "A003");
                    NavigationHelper.slideActivity(TopicListActivity.this, AppManagerActivity.class, null, false);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void doBack(int code, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

    @Override
    protected void onDownloadChanged() {
        if (Helper.isNotNull(downloadIcon)) {
            // The badge is updated only when the layout has the download-manager icon.
            updateBadge();
        }
    }
}
