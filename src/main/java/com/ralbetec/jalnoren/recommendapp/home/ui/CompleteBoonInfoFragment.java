/*
 * Shows a checklist of three first-time actions (thumb-up, collect, reply) and a button that
 * returns to HomeActivity. onCreate inflates the layout and calls initializationData, and
 * initViews binds the three rows, the content text and the button. The state comes from
 * ScoreManager.getScoreInfo and is read again on every onResume, so the rows catch up with actions
 * done while the fragment was in the background.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.widget.CompleInfoRelativeLayout;

public class CompleteBoonInfoFragment extends AppFragment implements View.OnClickListener {
	private TextView goButton,contentText;
	private CompleInfoRelativeLayout thumbLayout,collectLayout,replyLayout;
	private ScoreInfoBean scoreInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_complete_booninfo);
		initializationData();
	}
	
	@Override
	protected void initViews() {
		collectLayout = (CompleInfoRelativeLayout) findView(R.id.crl_collection);
		thumbLayout = (CompleInfoRelativeLayout) findView(R.id.crl_thume);
		replyLayout = (CompleInfoRelativeLayout) findView(R.id.crl_reply);
		goButton = (TextView) findView(R.id.tv_goboon);
		contentText = (TextView) findView(R.id.tv_content);
		goButton.setOnClickListener(this);
	}
	
	/**
	 * A flag counts as done only when it equals 1, and a done flag marks its row selected. Rows
	 * are only ever switched on here, never cleared, so a row stays selected once set. A null
	 * score info leaves every row as the layout defines it.
	 */
	private void updateStatus(){
		scoreInfo = ScoreManager.getScoreInfo();
		if(Helper.isNotNull(scoreInfo)){
			if(scoreInfo.getIsfirst_thumppost() == 1){
				thumbLayout.setSelected(true);
			}
			if(scoreInfo.getIsfirst_collect() == 1){
				collectLayout.setSelected(true);
			}
			if(scoreInfo.getIsfirst_reply() == 1){
				replyLayout.setSelected(true);
			}
			// The fixed completion text replaces the content only when all three flags are 1; if
			// any one is 0, the layout's own text stays.
			if(scoreInfo.getIsfirst_thumppost() == 1 &&
					scoreInfo.getIsfirst_collect() ==1 &&
					scoreInfo.getIsfirst_reply() ==1 ){
				contentText.setText("完成上面所有任务，已获得");
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateStatus();
	}

	@Override
	public void onGlobalErrorClick() {}

	@Override
	public void onGlobalNoDataClick() {}

	@Override
	public void onClick(View v) {
		// The bundle with page set to 2 is built before the switch. For tv_goboon, the click is
		// recorded under its key first and then the bundle is handed to slideActivity for
		// HomeActivity.
		Bundle bundle = new Bundle();
		bundle.putInt("page", 2);
		switch (v.getId()) {
		case R.id.tv_goboon:
			AppUtils.recordClick(getActivity(), "b166");
			NavigationHelper.slideActivity(getActivity(), HomeActivity.class, bundle, true);
			break;
		default:
			break;
		}
	}

}
