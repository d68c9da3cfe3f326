/*
 * Hosts a MyCollectionsFragment in a shared layout with a title bar, passing the launching
 * intent's extras to it as the fragment's arguments; the back key and the back button both close
 * the activity through NavigationHelper.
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

public class MyCollectionsActivity extends AppActivity implements View.OnClickListener {

    private TextView titleView;
    private DrawableCenterTextView backView;
    private ImageView downloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Extras may be null; the bundle is handed to the fragment as it is.
        Bundle bundle = getIntent().getExtras();
        initializationData();
        MyCollectionsFragment fragment = new MyCollectionsFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadView = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE keeps the download icon's space in the title bar, unlike GONE.
        downloadView.setVisibility(View.INVISIBLE);
        titleView.setText("我的收藏");
        titleView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
    }

    @Override
    protected void doBack(int action, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

}
