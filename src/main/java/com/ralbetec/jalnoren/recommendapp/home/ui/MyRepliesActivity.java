/*
 * Hosts MyRepliesFragment under the common title bar titled "我的回复", handing the launching intent's
 * extras to the fragment as its arguments. initializationData binds the title bar before the
 * fragment is loaded. The back key and the back button both close the screen through
 * NavigationHelper.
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

public class MyRepliesActivity extends AppActivity implements View.OnClickListener{

	private DrawableCenterTextView backButton;
	private TextView titleView;
	private ImageView downloadManagerIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// The extras are passed to the fragment as they are, including when they are null.
		Bundle bundle = getIntent().getExtras();
		initializationData();
		MyRepliesFragment fragment = new MyRepliesFragment();
		fragment.setArguments(bundle);
		loadFragment(fragment);
	}

	@Override
	protected void initViews() {
		backButton = (DrawableCenterTextView) findView(R.id.tv_back);
		titleView = (TextView) findView(R.id.tv_title);
		downloadManagerIcon = (ImageView)findView(R.id.iv_download_manager);
		// INVISIBLE hides the icon while keeping its space in the title bar.
		downloadManagerIcon.setVisibility(View.INVISIBLE);

		titleView.setText("我的回复");
		titleView.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void doBack(int keyCode, KeyEvent event) {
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
