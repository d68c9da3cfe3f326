/*
 * Hosts ResetPwdFragment inside the shared activity_common layout, giving it the launching
 * intent's extras as arguments. This activity only sets up the title bar and the back navigation.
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
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

/**
 * 修改密码
 */
public class ResetPwdActivity extends AppActivity implements View.OnClickListener {
    private DrawableCenterTextView backText;//返回按钮
    private TextView titleText;//标题按钮
    private ImageView rightIcon;//下载管理按钮

    /**
     * 生命周期1_加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Extras may be null when none were sent; they are passed to the fragment as they are.
        Bundle arguments = getIntent().getExtras();
        initializationData();
        // initializationData runs first, so the title bar is set up before the fragment is loaded.
        ResetPwdFragment fragment = new ResetPwdFragment();
        fragment.setArguments(arguments);
        loadFragment(fragment);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        backText = ((DrawableCenterTextView) findView(R.id.tv_back));
        titleText = ((TextView) findView(R.id.tv_title));
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("修改密码");
        rightIcon = ((ImageView) findView(R.id.iv_download_manager));
        rightIcon.setVisibility(View.INVISIBLE);
        backText.setOnClickListener(this);
    }

    /**
     * 响应返回键和手势返回
     *
     * @param keyCode
     * @param event
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * 生命周期_销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike ReceiveAddressActivity, this call is made after super.onDestroy.
        a_2.a().a(this);
    }

    /**
     * 点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }
}
