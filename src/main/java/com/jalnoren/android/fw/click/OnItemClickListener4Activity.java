/*
 * Adapts AdapterView.OnItemClickListener to an abstract doItemClick hook: onItemClick forwards the
 * parent, row view, position and id unchanged, and the RepeatClick given at construction is kept
 * in a package-private field.
 */
package com.jalnoren.android.fw.click;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnItemClickListener4Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = OnDialogClickListener4Activity.class.getSimpleName();
    RepeatClick repeatClick;

    public OnItemClickListener4Activity(RepeatClick repeatClick) {
        this.repeatClick = repeatClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doItemClick(parent, view, position, id);
    }

    abstract public void doItemClick(AdapterView<?> parent, View view, int position, long id);
}
