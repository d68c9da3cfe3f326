/*
 * Header view for the refresh layout: a frame centring a progress spinner 32 dp square, which is
 * 64 pixels at density 2.0.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * The pull-to-refresh header of the OLD lists: a small spinner in the middle.
 */
public class RefreshView extends FrameLayout implements IHeaderView {

    public RefreshView(Context context) {
        super(context);
        ProgressBar progress = new ProgressBar(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        // The refresh layout gets this frame itself as the header view.
        return this;
    }
}
