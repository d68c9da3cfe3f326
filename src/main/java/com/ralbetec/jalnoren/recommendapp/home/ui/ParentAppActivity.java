/*
 * Hosts ParentAppFragment in the shared activity layout, with a fixed title, the download icon
 * removed and swipe-back disabled. The back key and the back button both finish through
 * NavigationHelper with result code 0. On destroy, OkGo requests tagged with this activity are
 * cancelled.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.okgo.OkGo;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;

/**
 * 家长玩的单独页面
 */
public class ParentAppActivity extends AppActivity implements View.OnClickListener {

    private TextView backButton;

    private TextView titleText;

    private ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Swipe-back is turned off, so the screen can be left only through the back key or the
        // back button.
        setSwipeBackEnable(false);
        initializationData();
        loadFragment(new ParentAppFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests registered under this activity's tag, so they are dropped
        // once the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initViews() {

        backButton = (TextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        titleText.setText("家长玩");
        titleText.setVisibility(View.VISIBLE);
        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        // GONE removes the download icon from the layout entirely, unlike the INVISIBLE used by
        // the personal info screen.
        downloadButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);

    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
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
