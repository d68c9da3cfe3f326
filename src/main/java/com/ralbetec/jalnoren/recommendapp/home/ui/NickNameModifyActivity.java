/*
 * Sets up the shared title bar for nickname editing and loads one NicknameModifyFragment into the
 * common layout. The back button and the back key both close the screen with result code 0 and no
 * data.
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
 * Title-bar host for NicknameModifyFragment; the intent extras (the "userInfo" being edited)
 * become the fragment's arguments.
 */
public class NickNameModifyActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backButton;
    private TextView titleText;
    private ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        NicknameModifyFragment fragment = new NicknameModifyFragment();
        // When the intent has no extras, the fragment gets null arguments and has to work without
        // them.
        fragment.setArguments(getIntent().getExtras());
        // No savedInstanceState check guards this, so it runs on every create, including after a
        // recreate.
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("修改昵称");
        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        // Hidden, but still taking its space in the bar.
        downloadButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            NavigationHelper.finish(this, 0, null);
        }
    }
}
