/*
 * Hosts a UserInfoModifyFragment inside the shared common layout and passes this activity's intent
 * extras to it unchanged as fragment arguments. The title bar shows the intent's "title" extra, or
 * a fixed default when that extra is empty, and the download icon is hidden. Both the back view
 * and the back key close the activity through the same NavigationHelper call.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 绑定手机
 */

public class BildingPhoneActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private ImageView downloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common);
        // getExtras returns null when the intent carries no extras; whatever it returns is handed
        // to the fragment as is.
        Bundle bundle = getIntent().getExtras();
        initializationData();
        UserInfoModifyFragment inFragment = new UserInfoModifyFragment();
        inFragment.setArguments(bundle);
        loadFragment(inFragment);
    }

    @Override
    protected void initViews() {

        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so either case falls
        // back to the default title.
        String text = this.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        } else {
            titleView.setText("绑定手机");
        }

        downloadView = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar.
        downloadView.setVisibility(View.INVISIBLE);

        backView.setOnClickListener(this);
    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Same call as the back view in onClick, so both exits behave identically.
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
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }
}
