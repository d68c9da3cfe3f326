/*
 * Shows the playback history page by hosting a VideoRecordFragment inside the shared common
 * layout. The intent's extras become that fragment's arguments. The activity itself only sets the
 * title, hides the download icon and calls NavigationHelper.finish on a back press or a click on
 * the back button.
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
 * 功能:观看记录页面
 */
public class VideoRecordActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView titleView;
    private ImageView downloadManagerIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        //页面传递的数据
        Bundle bundle = getIntent().getExtras();

        //初始化数据
        initializationData();

        //加载Fragment布局
        VideoRecordFragment videoRecordFragment = new VideoRecordFragment();
        // Forwards the whole extras bundle unchanged, so the fragment reads whatever the caller
        // passed.
        videoRecordFragment.setArguments(bundle);
        loadFragment(videoRecordFragment);
    }

    @Override
    protected void initViews() {

        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadManagerIcon = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE hides the icon from the shared layout but keeps its space, so the header keeps
        // its arrangement.
        downloadManagerIcon.setVisibility(View.INVISIBLE);

        //设置页面标题
        titleView.setText("播放记录");
        titleView.setVisibility(View.VISIBLE);

        backView.setOnClickListener(this);
    }

    @Override
    protected void doBack(int type, KeyEvent keyEvent) {
        //结束当前页面
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Uses the same finish call as doBack, so the hardware back key and the on-screen back
            // button behave alike.
            case R.id.tv_back://返回
                //结束当前页面
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

}
