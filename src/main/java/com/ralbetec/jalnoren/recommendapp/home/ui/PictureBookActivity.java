/*
 * Hosts a PictureBookFragment under a shared top bar whose title comes from the "title" extra of
 * the starting intent. The fragment reaches back through getView_top and getTv_title to fade the
 * bar and title while its list scrolls, so those views must be bound in initViews before the
 * fragment's data arrives. The top-bar back button and the system back key both finish the screen
 * with result code 0 and no data.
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
import com.ralbetec.jalnoren.recommendapp.base.AppDownloadBtuActivity;

/**
 * 绘本
 */
public class PictureBookActivity extends AppDownloadBtuActivity implements View.OnClickListener{

    /**
     * PictureBookFragment uses this to change the title's alpha while scrolling; it is null until
     * initViews has run.
     */
    public View getTv_title() {
        return titleView;
    }

    /**
     * PictureBookFragment uses this to hide the bar background at first and fade it in on scroll.
     */
    public View getView_top() {
        return topView;
    }

    private TextView backView;
    private TextView titleView;
    private ImageView downloadView;
    private View topView;
    private PictureBookFragment contentFragment;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_top);
        initializationData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // initViews puts this value into titleView, so it must be read first; a missing key gives
        // null and leaves the title empty.
        title = getIntent().getExtras().getString("title");
    }

    @Override
    protected void initViews() {
        super.initViews();
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadView = (ImageView) findViewById(R.id.iv_download_manager);
        topView = findViewById(R.id.actionbar_bg);
        titleView.setText(title);
        // GONE, so the download-manager icon takes no room in the bar.
        downloadView.setVisibility(View.GONE);
        backView.setOnClickListener(this);
        // Loaded after topView and titleView are bound, because the fragment reads them once its
        // data arrives.
        contentFragment = new PictureBookFragment();
        loadFragment(contentFragment);
    }

    @Override
    protected void onDownloadChanged() {

    }

    @Override
    protected void doBack(int SYSTEM_KEY_CODE, KeyEvent event) {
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
