/*
 * Builds the loading and error panels into two frames handed over through the GlobalView contract,
 * then fills their texts. initGlobalView must run first, because it inflates both layouts and
 * caches the three child views that every setter writes to; a setter called earlier throws a
 * NullPointerException on a null field. The loading, network-error and no-data setters each fall
 * back to a string resource when given empty text. The two error setters share showError, which
 * shows or hides the image depending on the id it receives.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * The app's loading and error views for the OLD screens: a progress with a text, and an error
 * image (the errorType passed in is its resource id, 0 for none) with a text.
 */
public class AppGlobalView implements GlobalView {

    /**
     * Supplies the layout inflater and the fallback strings for the life of this object.
     */
    protected final Activity activity;
    protected TextView loadingText;
    protected ImageView errorImage;
    protected TextView errorText;

    public AppGlobalView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initGlobalView(FrameLayout frame_globalLoading, FrameLayout frame_globalError) {
        // Clearing both frames first lets initGlobalView run again without stacking a second copy
        // of each layout.
        frame_globalLoading.removeAllViews();
        frame_globalError.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.view_app_globalloading, frame_globalLoading);
        activity.getLayoutInflater().inflate(R.layout.view_app_globalerror, frame_globalError);
        // Each lookup searches only inside the frame its layout was inflated into.
        loadingText = (TextView) frame_globalLoading.findViewById(R.id.tv_app_globalloading);
        errorImage = (ImageView) frame_globalError.findViewById(R.id.iv_app_globalerror);
        errorText = (TextView) frame_globalError.findViewById(R.id.tv_app_globalerror);
    }

    @Override
    public void setLoadingInfo(String strInfo) {
        loadingText.setText(Helper.isEmpty(strInfo) ? activity.getString(R.string.hint_loading) : strInfo);
    }

    @Override
    public void setErrorInfo(int errorType, String strInfo) {
        showError(errorType, Helper.isEmpty(strInfo) ? activity.getString(R.string.hint_networkerror) : strInfo);
    }

    @Override
    public void setNoDataInfo(int errorType, String strInfo) {
        showError(errorType, Helper.isEmpty(strInfo) ? activity.getString(R.string.hint_nodata) : strInfo);
    }

    /**
     * An id of 0 hides the image with GONE, so the text moves into its space instead of leaving a
     * blank gap. Any other value is used as a drawable id and the image is shown.
     */
    protected void showError(int imageResId, String text) {
        if (imageResId != 0) {
            errorImage.setImageResource(imageResId);
            errorImage.setVisibility(View.VISIBLE);
        } else {
            errorImage.setVisibility(View.GONE);
        }
        errorText.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        loadingText.setTextColor(color);
        errorText.setTextColor(color);
    }

    @Override
    public void beforeShowContent() {
    }
}
