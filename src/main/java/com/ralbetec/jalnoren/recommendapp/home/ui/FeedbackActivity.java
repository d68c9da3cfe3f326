/*
 * Hosts the feedback screen. It sets up a shared title bar with the title text, a back control and
 * a hidden download-manager icon. It then places a FeedbackFragment in the common layout and hands
 * it the launching intent's extras as arguments. The back control and the back key both close the
 * screen the same way, through NavigationHelper.finish.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private ImageView downloadManagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // This is null when the intent carries no extras, and it is passed on unchanged, so the
        // fragment then gets null arguments.
        Bundle bundle = getIntent().getExtras();

        initializationData();

        FeedbackFragment feedbackFragment = new FeedbackFragment();
        feedbackFragment.setArguments(bundle);
        loadFragment(feedbackFragment);
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadManagerView= (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar layout, so the other
        // views do not move.
        downloadManagerView.setVisibility(View.INVISIBLE);
        titleView.setText("意见反馈");
        titleView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this,0,null);
                break;
            default:
                break;
        }

    }
}
