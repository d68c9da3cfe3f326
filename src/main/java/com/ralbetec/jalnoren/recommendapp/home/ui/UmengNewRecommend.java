/*
 * Hosts AppDetailFragment for one app, handing it the launching intent's extras unchanged as
 * fragment arguments. The launching intent must carry extras, since getExtras is dereferenced at
 * once. Going back, by key or by the back view, opens HomeActivity if this is the only activity
 * left; otherwise it finishes with RESULT_OK.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;

public class UmengNewRecommend extends AppActivity implements View.OnClickListener {

	private TextView backView;
	private String appKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umeng_newrecommend);
		Bundle bundle = getIntent().getExtras();
		// Read from the same bundle that is passed to the fragment below.
		appKey = bundle.getString("app_key");
		initializationData();
		AppDetailFragment testFragment = new AppDetailFragment();
		testFragment.setArguments(bundle);
		loadFragment(testFragment);
	}

	@Override
	protected void initViews() {
		backView = (TextView) findView(R.id.tv_back);
		backView.setOnClickListener(this);
	}

	@Override
	protected void doBack(int code, KeyEvent event) {
		// Without this check, leaving the last activity would close the app instead of showing the
		// home screen.
		if (ActivityHelper.isOnlyActivity(this)) {
			NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
		} else {
			NavigationHelper.finish(this, RESULT_OK, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				// Same rule as doBack, so the on-screen back view and the back key lead to the
				// same place.
				if (ActivityHelper.isOnlyActivity(this)) {
					NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
				} else {
					NavigationHelper.finish(this, RESULT_OK, null);
				}
				break;
		}
	}

}
