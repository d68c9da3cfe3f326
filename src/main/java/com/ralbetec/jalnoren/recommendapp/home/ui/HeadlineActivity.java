/*
 * Hosts HeadlineFragment inside the shared common layout with a title bar, passing the launching
 * intent's extras straight through as the fragment's arguments. The title text is fixed and the
 * download icon is hidden. Both the back view and the back key close the screen through
 * NavigationHelper.finish with result -1 and no data.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * @Description: 宝宝头条Activity
 */
public class HeadlineActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private ImageView downloadIcon;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common);

        initializationData();

        // 初始化Fragment
        Bundle bundle = getIntent().getExtras();
        HeadlineFragment _BannerFragment = new HeadlineFragment();
        _BannerFragment.setArguments(bundle);
        loadFragment(_BannerFragment);

    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        downloadIcon = (ImageView) findView(R.id.iv_download_manager);
        // The shared layout has a download-manager icon that this screen does not use.
        downloadIcon.setVisibility(View.GONE);

        titleText.setText("宝宝头条");
        titleText.setVisibility(View.VISIBLE);

        backView.setOnClickListener(this);
    }

    @Override
    protected void doBack(int repeatCount, KeyEvent event) {
        NavigationHelper.finish(this, -1, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        a.a().a(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, -1, null);
                break;
        }
    }

}
