/*
 * Shows a three-step timeline: a layout holding a ProgressBar and three images is inflated into
 * this RelativeLayout, and callers move the bar to 0, 50 or 100 and switch each image between its
 * normal and pressed picture. The calls are independent of each other, so resetImages is needed to
 * undo any press.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.recommendapp.R;

public class TimeLineView extends RelativeLayout {
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ProgressBar progressBar;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews, which looks the child views up by id.
        LayoutInflater.from(context).inflate(R.layout.time_lineview, this, true);
        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb);
        imageOne = (ImageView) findViewById(R.id.iv_one);
        imageTwo = (ImageView) findViewById(R.id.iv_two);
        imageThree = (ImageView) findViewById(R.id.iv_three);
    }

    public void resetProgress() {
        progressBar.setProgress(0);
    }

    public void setHalfProgress() {
        // 50 and 100 are absolute values, so they mean half and full only when the bar's max is
        // 100, the ProgressBar default.
        progressBar.setProgress(50);
    }

    public void setFullProgress() {
        progressBar.setProgress(100);
    }

    public void resetImages() {
        imageOne.setImageResource(R.mipmap.normal_one);
        imageTwo.setImageResource(R.mipmap.normal_two);
        imageThree.setImageResource(R.mipmap.normal_three);
    }

    public void pressImageOne() {
        imageOne.setImageResource(R.mipmap.press_one);
    }

    public void pressImageTwo() {
        imageTwo.setImageResource(R.mipmap.press_two);
    }

    public void pressImageThree() {
        imageThree.setImageResource(R.mipmap.press_three);
    }

    /**
     * Same result as calling the three press methods in turn.
     */
    public void pressAllImages() {
        imageOne.setImageResource(R.mipmap.press_one);
        imageTwo.setImageResource(R.mipmap.press_two);
        imageThree.setImageResource(R.mipmap.press_three);
    }
}
