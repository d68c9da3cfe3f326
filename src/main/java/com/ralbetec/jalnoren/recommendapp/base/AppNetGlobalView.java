/*
 * Changes only network errors: setErrorInfo turns an image id of 0 into the no-network picture and
 * passes any other id through unchanged, so the image is never hidden there. No-data errors keep
 * AppGlobalView's rule.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.app.Activity;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * AppGlobalView for screens whose content comes from the network: an error without its own image
 * shows the no-network image and tells the user to tap to retry.
 */
public class AppNetGlobalView extends AppGlobalView {

    public AppNetGlobalView(Activity activity) {
        super(activity);
    }

    @Override
    public void setErrorInfo(int errorType, String strInfo) {
        showError(errorType == 0 ? R.mipmap.iv_nonet : errorType,
                Helper.isEmpty(strInfo) ? activity.getString(R.string.hint_networkerror) : strInfo);
    }
}
