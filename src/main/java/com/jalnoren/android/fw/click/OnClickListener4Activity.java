/*
 * Adapts View.OnClickListener to an abstract doClick hook: onClick forwards every view click
 * unchanged, and the RepeatClick given at construction is kept in a package-private field.
 */
package com.jalnoren.android.fw.click;

import android.view.View;

public abstract class OnClickListener4Activity implements View.OnClickListener {
    private static final String TAG = OnClickListener4Activity.class.getSimpleName();
    RepeatClick repeatClick;

    public OnClickListener4Activity(RepeatClick repeatClick) {
        this.repeatClick = repeatClick;
    }

    public void onClick(View view) {
        doClick(view);
    }

    abstract public void doClick(View view);
}
