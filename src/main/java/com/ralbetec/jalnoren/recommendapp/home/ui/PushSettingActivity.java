/*
 * Hosts PushSettingFragment in the common layout under a title bar. The bar's back button and the
 * system back key both finish with result code 0 and no data.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 推送设置页面
 */
public class PushSettingActivity extends AppActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView downloadView;
    private DrawableCenterTextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        loadFragment(new PushSettingFragment());
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        downloadView = (ImageView) findView(R.id.iv_download_manager);
        titleView.setText("推送设置");
        // INVISIBLE rather than GONE, so the download icon is hidden but still keeps its space in
        // the bar.
        downloadView.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int SYSTEM_KEY_CODE, KeyEvent event) {
        // Finishes with result code 0, the same as the back button in onClick.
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
}
