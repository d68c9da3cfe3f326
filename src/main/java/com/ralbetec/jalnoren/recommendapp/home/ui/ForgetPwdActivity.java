/*
 * Forgotten-password screen: it uses the common layout with a visible title, a hidden download
 * icon and a back button, and hosts a UserInfoModifyFragment. The fragment receives the launching
 * intent's extras as its arguments. The back text and the back key both finish the activity with
 * RESULT_CANCELED and no data.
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

public class ForgetPwdActivity extends AppActivity implements View.OnClickListener {
	private DrawableCenterTextView backButton;
	private TextView titleText;
	private ImageView downloadIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        // initializationData runs first so the title bar views are bound before the fragment
        // loads. If the intent has no extras, getExtras returns null and the fragment gets no
        // arguments.
        Bundle bundle = getIntent().getExtras();
        UserInfoModifyFragment fragment = new UserInfoModifyFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.a().a(this);
	}
    
	@Override
	protected void initViews() {
		backButton = (DrawableCenterTextView) findView(R.id.tv_back);
		titleText = (TextView) findView(R.id.tv_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("忘记密码");
		downloadIcon  = (ImageView) findView(R.id.iv_download_manager);
		// INVISIBLE hides the icon but keeps its space in the title bar, unlike GONE.
		downloadIcon.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void doBack(int type, KeyEvent event) {
		NavigationHelper.finish(this, RESULT_CANCELED, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Same result as the back key: RESULT_CANCELED with no data.
			NavigationHelper.finish(this, RESULT_CANCELED, null);
			break;
		default:
			break;
		}
	}
	
}
