/*
 * Hosts a GoodHabitFragment under a top bar with a fixed title, a back button and a removed
 * download icon. The action-bar background and title views are exposed through getView_top and
 * getTv_title, so code holding this activity can reach them. The back text and the back key both
 * finish the activity with RESULT_CANCELED.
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

public class GoodHabitAvtivity extends AppDownloadBtuActivity implements View.OnClickListener{
	private TextView titleText, backButton;
	private View actionBarBg;
	private ImageView downloadIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_top);
		initializationData();
		GoodHabitFragment discussFragment = new GoodHabitFragment();
		loadFragment(discussFragment);
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.a().a(this);
	}
    
	@Override
	protected void initViews() {
		// super.initViews runs before this activity's own view lookups, so the base class binds
		// its own views first.
		super.initViews();
		actionBarBg = findView(R.id.actionbar_bg);
		backButton = (TextView) findView(R.id.tv_back);
		titleText = (TextView) findView(R.id.tv_title);
		titleText.setText("好习惯");
		downloadIcon = (ImageView) findView(R.id.iv_download_manager);
		// GONE removes the icon from the layout entirely, so it takes up no space in the bar.
		downloadIcon.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDownloadChanged() {}

	@Override
	protected void doBack(int type, KeyEvent event) {
		NavigationHelper.finish(this, RESULT_CANCELED, null);
	}
	
	/**
	 * Returns the view found by R.id.actionbar_bg in initViews; it is null until initViews has
	 * run.
	 */
	public View getView_top() {
		return actionBarBg;
	}

	public View getTv_title() {
		return titleText;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			NavigationHelper.finish(this, RESULT_CANCELED, null);
			break;
		default:
			break;
		}
	}
}
