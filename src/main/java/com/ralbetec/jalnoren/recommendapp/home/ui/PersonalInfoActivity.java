/*
 * Hosts PersonalInfoFragement in the shared activity layout and passes it this activity's intent
 * extras as its arguments. It sets the title and hides the download icon while keeping its space.
 * The back key and the back button both finish through NavigationHelper with result code 0. On
 * destroy, OkGo requests tagged with this activity are cancelled.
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
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backButton;

    private TextView titleText;

    private ImageView downloadButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();

        PersonalInfoFragement personalInfoFragement = new PersonalInfoFragement();
        // The fragment receives the same extras bundle the activity was started with, so whatever
        // the caller put in the intent reaches it.
        personalInfoFragement.setArguments(getIntent().getExtras());
        loadFragment(personalInfoFragement);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending OkGo requests tagged with this activity once it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("个人信息");

        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE hides the icon but keeps its space in the title bar layout.
        downloadButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(this);


    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The hardware back key finishes the screen the same way as the back button, with result
        // code 0 and no data.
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
