/*
 * Fills two caller-supplied frames with a loading layout and an error layout, then sets their text
 * and color. initGlobalView must run first, since it finds the text views that every setter writes
 * to. Error and no-data messages share one text view, so the last setter called decides what it
 * shows.
 */
package com.jalnoren.android.fw;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;

/**
 * 全局状态视图展示Impl
 * 
 */
public class BaseGlobalViewImpl implements GlobalView {

	Activity act;
	ProgressBar	progressBar_globalLoading;
	TextView	text_globalLoading;
	TextView	text_globalError;
	ImageView	img_globalError;

	public BaseGlobalViewImpl(Activity act) {
		this.act = act;
	}

	@Override
	public void initGlobalView(FrameLayout frame_globalLoading, FrameLayout frame_globalError) {
		// Passing the frame as parent attaches the layout inside it, so the lookups below search
		// that frame's new children.
		act.getLayoutInflater().inflate(R.layout.view_globalloading_fw, frame_globalLoading);
		act.getLayoutInflater().inflate(R.layout.view_globalerror_fw, frame_globalError);

		progressBar_globalLoading = (ProgressBar) frame_globalLoading.findViewById(R.id.progressBar_globalLoading_fw);
		text_globalLoading = (TextView) frame_globalLoading.findViewById(R.id.text_globalLoading_fw);
		text_globalError = (TextView) frame_globalError.findViewById(R.id.text_globalError_fw);
	}

	@Override
	public void setLoadingInfo(String strInfo) {
		// When Helper.isEmpty accepts strInfo, the default loading hint from resources is shown
		// instead.
		if (Helper.isEmpty(strInfo)) {
			text_globalLoading.setText(R.string.hint_loading);
		} else {
			text_globalLoading.setText(strInfo);
		}
	}

	@Override
	public void setErrorInfo(int errorType, String strInfo) {
		if (Helper.isEmpty(strInfo)) {
			text_globalError.setText(R.string.hint_networkerror);
		} else {
			text_globalError.setText(strInfo);
		}
	}

	@Override
	public void setNoDataInfo(int errorType, String strInfo) {
		// Same fallback as setErrorInfo, but with the no-data hint.
		if (Helper.isEmpty(strInfo)) {
			text_globalError.setText(R.string.hint_nodata);
		} else {
			text_globalError.setText(strInfo);
		}
	}

	@Override
	public void setTextColor(int color) {
		text_globalLoading.setTextColor(color);
		text_globalError.setTextColor(color);
	}

	@Override
	public void beforeShowContent() {

	}

}
