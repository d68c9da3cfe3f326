/*
 * Frame container that lays a full-size, tappable guide view over its children, unless the guide
 * key is already true in the "fw_guide" preferences file. Each init variant first checks that
 * flag, then builds the guide from a given view, a layout resource or a drawable. The tap listener
 * removes the guide and writes the flag, so the guide keeps showing on each init until it has been
 * tapped once.
 */
package com.jalnoren.android.fw.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.PreferencesHelper;

/**
 * 引导层容器: the base screens' root. A guide view is laid over the content once per guide key;
 * a tap on it removes it and records the key so it is not shown again.
 */
public class GuideLayout extends FrameLayout {

    static final String PREFS_NAME = "fw_guide";

    public GuideLayout(Context context) {
        super(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(String guideKey, View guideView) {
        if (guideView == null || isShown(guideKey)) {
            return;
        }
        showGuide(guideKey, guideView);
    }

    public void init(String guideKey, int layoutResId) {
        if (isShown(guideKey)) {
            return;
        }
        showGuide(guideKey, LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void initWithBitmap(String guideKey, int drawableResId) {
        if (isShown(guideKey)) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(drawableResId);
        showGuide(guideKey, imageView);
    }

    /**
     * An overload separate from View.isShown(); a key that was never written reads as false.
     */
    private boolean isShown(String guideKey) {
        return PreferencesHelper.getInstance(PREFS_NAME).getBoolean(guideKey, false);
    }

    private void showGuide(final String guideKey, final View guideView) {
        // Being clickable lets the guide take taps, so they do not reach the content under it.
        guideView.setClickable(true);
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(guideView);
                PreferencesHelper.getInstance(PREFS_NAME).putBoolean(guideKey, true);
            }
        });
        // Added after the existing children, so the frame draws it above them.
        addView(guideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
