/*
 * Hosts BabyInfoFragment inside the shared activity_common layout and passes the launching
 * intent's extras to it as its arguments. initViews sets up the title bar: it sets the title,
 * hides the download icon and wires the back control. Both the back control and the back key
 * finish through NavigationHelper with result code 0. onDestroy cancels the OkHttpUtils requests
 * tagged with this activity.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 注释:宝宝信息设置Activity(编辑宝宝信息)
 */
public class BabyInfoActivity extends AppActivity implements View.OnClickListener {
    // 返回
    private DrawableCenterTextView backButton;
    //标题栏
    private TextView titleText;
    // 下载中心图标
    private ImageView downloadIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // The extras may be null when the activity is started without any; the fragment checks its
        // arguments before reading the "fromnewtask" flag.
        Bundle bundle = getIntent().getExtras();
        initializationData();
        BabyInfoFragment babyinfoFragement = new BabyInfoFragment();
        babyinfoFragement.setArguments(bundle);
        loadFragment(babyinfoFragement);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this activity so their callbacks do not arrive
        // after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleText = (TextView) findView(R.id.tv_title);
        downloadIcon = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE, so the icon still keeps its space in the title bar layout.
        downloadIcon.setVisibility(View.INVISIBLE);
        titleText.setText("宝宝信息设置");
        titleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void doBack(int requestCode, KeyEvent event) {
        // The back key follows the same exit path as the back control in onClick.
        NavigationHelper.finish(this, 0, null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            default:
                break;
        }
    }
}
