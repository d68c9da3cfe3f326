/*
 * Shows how complete the user's profile is with four rows (phone, avatar, nickname, sex) and an
 * edit button that opens PersonalInfoActivity for a result. Profile data comes from
 * UserManager.getUserInfo and is read again on every onResume, so returning from the edit screen
 * refreshes the rows. A row is only turned on when its field is filled, and a fixed completion
 * message replaces the content text once all four fields are filled.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.widget.CompleInfoRelativeLayout;

public class CompletePersonalInfoFragment extends AppFragment implements View.OnClickListener {
	private TextView editButton,contentText;
	private CompleInfoRelativeLayout phoneLayout,headLayout,nicknameLayout,sexLayout;
	private UserInfoBean userInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_complete_personinfo);
		initializationData();
	}
	
	@Override
	protected void initViews() {
		phoneLayout = (CompleInfoRelativeLayout) findView(R.id.crl_phone);
		headLayout = (CompleInfoRelativeLayout) findView(R.id.crl_head);
		nicknameLayout = (CompleInfoRelativeLayout) findView(R.id.crl_nickname);
		sexLayout = (CompleInfoRelativeLayout) findView(R.id.crl_sex);
		editButton = (TextView) findView(R.id.tv_edit);
		contentText = (TextView) findView(R.id.tv_content);
		editButton.setOnClickListener(this);
	}
	
	/**
	 * A null user info leaves all rows as laid out. Each non-empty phone, avatar URL or nickname
	 * selects its row, and rows are never deselected here.
	 */
	private void updateStatus(){
		userInfo = UserManager.getUserInfo();
		if(Helper.isNotNull(userInfo)){
			if(Helper.isNotEmpty(userInfo.getPhone())){
				phoneLayout.setSelected(true);
			}
			if(Helper.isNotEmpty(userInfo.getHeadimgurl())){
				headLayout.setSelected(true);
			}
			if(Helper.isNotEmpty(userInfo.getNickname())){
				nicknameLayout.setSelected(true);
			}
			// The sex row is selected only for the values "1" or "2"; any other value, including
			// empty or null, leaves it unselected.
			if("1".equals(userInfo.getSex())
					|| "2".equals(userInfo.getSex())){
				sexLayout.setSelected(true);
			}
			// The completion message uses non-empty tests on all four fields, sex included. So a
			// sex value such as "0" passes this check even though the sex row above stays
			// unselected.
			if(Helper.isNotEmpty(userInfo.getPhone()) &&
					Helper.isNotEmpty(userInfo.getHeadimgurl()) &&
					Helper.isNotEmpty(userInfo.getNickname()) &&
					Helper.isNotEmpty(userInfo.getSex())){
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
		// For tv_edit the bundle carries fromnewtask=true and the click is recorded before
		// navigation. 101 is passed as the request code for the PersonalInfoActivity result.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_edit:
			bundle.putBoolean("fromnewtask", true);
			AppUtils.recordClick(getActivity(), "b164");
			NavigationHelper.slideActivityForResult(getActivity(), PersonalInfoActivity.class, bundle, 101);
			break;
		default:
			break;
		}
	}

}
