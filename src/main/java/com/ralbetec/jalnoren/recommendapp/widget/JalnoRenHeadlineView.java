/*
 * Shows a headline ticker that cycles through supplied views with marquee in and out animations
 * every 4000 ms. setViews replaces the children, wires each one to report its position to the
 * click listener, and starts flipping. A listener on the in-animation tracks whether a transition
 * is running and, when it ends, reports the index of the view now shown to the page-change
 * listener.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ralbetec.jalnoren.recommendapp.R;

public class JalnoRenHeadlineView extends ViewFlipper {

    private Context context;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private boolean flipping;

    /**
     * With customDuration false, the animations keep the durations from their XML resources and
     * animDurationMs is not applied.
     */
    private boolean customDuration = false;
    private int flipIntervalMs = 4000;
    private int animDurationMs = 500;

    public JalnoRenHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context =context;

        setFlipInterval(flipIntervalMs);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (customDuration) {
            animIn.setDuration(animDurationMs);
        }
        setInAnimation(animIn);
        // Attached only to the in-animation, so page-change fires once per flip, after the
        // incoming view finishes sliding in.
        animIn.setAnimationListener(animationListener);

        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) {
            animOut.setDuration(animDurationMs);
        }
        setOutAnimation(animOut);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationStart(android.view.animation.Animation animation) {
            flipping = true;
        }

        public void onAnimationRepeat(android.view.animation.Animation animation) {
        }

        public void onAnimationEnd(android.view.animation.Animation animation) {
            flipping = false;
            if (null != pageChangeListener) {
                // Reports the child index of the view now displayed, which is the position of that
                // view in the array passed to setViews.
                pageChangeListener.onPageChanged(indexOfChild(getCurrentView()));
            }
        }
    };

    public void setViews(final SparseArrayCompat<View> views) {
        // Null or empty input returns early, leaving the current children and flipping state as
        // they were.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); ++i) {
            // Copied into a final local so each click listener reports its own index. The view
            // argument is then looked up by key equal to that index, so it matches the clicked
            // view when the array's keys are 0 to n-1.
            final int position = i;
            views.valueAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            addView(views.valueAt(i));
        }
        // Flipping starts immediately after the views are added, using the interval set in init.
        startFlipping();
    }

    /**
     * Can be set before or after setViews, because the click handlers read the field at click
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, View view);
    }

    public interface OnPageChangeListener {

        void onPageChanged(int index);
    }

}
