/*
 * Hosts MyDraftsFragment under a title bar whose right button toggles the fragment's edit mode.
 * Each onResume reruns initializationData, which queries the current user's drafts from the local
 * LitePal database to decide whether the right button is shown. The fragment runs its own query
 * for the list. Each click flips the editing flag and the button label together and toggles the
 * fragment's adapter in the same step.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MyDraftsActivity extends AppActivity implements View.OnClickListener {

	private DrawableCenterTextView backButton;
	private TextView titleView;
	private TextView rightButton;
	private UserInfoBean userInfo;
	private List<DraftBean> drafts;
	private MyDraftsFragment draftsFragment;
	/**
	 * Drives only the button label. The adapter keeps its own edit state, and the two stay aligned
	 * because every click flips both.
	 */
	private boolean editing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydraft);
		draftsFragment = new MyDraftsFragment();
		loadFragment(draftsFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this in onResume rather than onCreate recounts drafts on each return to the
		// screen.
		initializationData();
	}

	@Override
	protected void initViews() {
		backButton = (DrawableCenterTextView) findView(R.id.tv_back);
		titleView = (TextView) findView(R.id.tv_title);
		rightButton = (TextView) findView(R.id.tv_right);
		titleView.setText("草稿箱");

		userInfo = UserManager.getUserInfo();
		if (Helper.isNotNull(userInfo)) {
			// Matches drafts by the user's uid. The second find argument asks LitePal to load
			// associated models eagerly.
			drafts = DataSupport.where("uid = ?", "" + userInfo.getUid()).find(DraftBean.class, true);
		}
		// With no signed-in user, drafts stays null and the right button keeps its current
		// visibility.
		if (Helper.isNotNull(drafts)) {
			if (drafts.size() > 0) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText("删除");
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

	}


	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		NavigationHelper.finish(this, 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				NavigationHelper.finish(this, 0, null);
				break;
			case R.id.tv_right:
				// The adapter is toggled first, then the label flips to "完成" while editing and
				// back to "删除" otherwise.
				draftsFragment.refreshAdapter();
				editing = !editing;
				if (editing) {
					rightButton.setText("完成");
				} else {
					rightButton.setText("删除");
				}
				break;
		}
	}

}
