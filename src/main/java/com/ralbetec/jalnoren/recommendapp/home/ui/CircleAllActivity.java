/*
 * Shows the all-circles screen: it reuses the common layout, hosts a new CircleAllFragment, sets a
 * fixed title and closes on back.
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
 * 描述：全部圈子 Activity
 */
public class CircleAllActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private ImageView downloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        loadFragment(new CircleAllFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("全部圈子");
        titleView.setVisibility(View.VISIBLE);
        downloadView = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE keeps the icon's space, so the title bar layout does not
        // shift.
        downloadView.setVisibility(View.INVISIBLE);
        backView.setOnClickListener(this);
    }

    /**
     * The back key and the back view both finish through NavigationHelper with no prompt.
     */
    @Override
    protected void doBack(int pressCount, KeyEvent event) {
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
