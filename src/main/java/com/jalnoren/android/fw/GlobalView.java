/*
 * Contract for a screen's global loading, error and no-data states. initGlobalView hands over the
 * two frames that the text and image setters then fill.
 */
package com.jalnoren.android.fw;

import android.widget.FrameLayout;

/**
 * 全局状态视图: fills the loading and error frames of a base screen and sets their texts.
 */
public interface GlobalView {

    void initGlobalView(FrameLayout frame_globalLoading, FrameLayout frame_globalError);

    void setLoadingInfo(String strInfo);

    /**
     * @param errorType an image resource id shown with the error (0 for none)
     */
    void setErrorInfo(int errorType, String strInfo);

    /**
     * Takes the same arguments as setErrorInfo, for the empty-result state.
     */
    void setNoDataInfo(int errorType, String strInfo);

    void setTextColor(int color);

    void beforeShowContent();
}
