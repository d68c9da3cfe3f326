/*
 * Hosts the settings screen: builds a SettingFragment with the intent's extras as its arguments
 * and loads it into the shared single-fragment layout, whose header it titles and whose
 * download-manager icon it hides. The header back button and the back key both finish the activity
 * through NavigationHelper.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.okgo.OkGo;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends AppActivity implements View.OnClickListener {
    private TextView titleView;
    private DrawableCenterTextView backButton;
    private ImageView downloadManagerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Intent intent = getIntent();
        // Extras may be null and are passed on as they are, in which case the fragment gets no
        // arguments.
        Bundle bundle = intent.getExtras();

        initializationData();
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(bundle);
        loadFragment(settingFragment);
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadManagerView = (ImageView) findView(R.id.iv_download_manager);

        // INVISIBLE, unlike GONE, keeps the icon's space in the header.
        downloadManagerView.setVisibility(View.INVISIBLE);
        titleView.setText("设置");
        titleView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(SettingActivity.this, 0, null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on to UMShareAPI so the share SDK receives results of flows started
        // against this activity, including the fragment's share board.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }
}
