/*
 * Hosts VideoSettingFragment under the shared common header and passes it the starting intent's
 * extras as its arguments. The header shows the title and hides the download icon; the back text
 * and the back key both finish the activity with 0.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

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
 * 视频设置页面
 *
 */
public class VideoSettingActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backText;
    private TextView titleText;
    private ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common);

        Bundle bundle = getIntent().getExtras();

        initializationData();

        VideoSettingFragment settingFragment = new VideoSettingFragment();
        // getExtras returns null when the intent carried no extras, and the fragment then gets
        // null arguments.
        settingFragment.setArguments(bundle);
        loadFragment(settingFragment);
    }

    @Override
    protected void initViews() {
        backText = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE keeps the icon's space in the header layout.
        downloadButton.setVisibility(View.INVISIBLE);
        titleText.setText("设置");
        titleText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Same finish call as the back text in onClick, so the key and the tap leave the screen
        // the same way.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            default:
                break;
        }
    }
}
