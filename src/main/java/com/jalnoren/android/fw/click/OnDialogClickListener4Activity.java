/*
 * Adapts DialogInterface.OnClickListener to an abstract doClick hook: onClick hands the dialog and
 * its which value straight to doClick, and the RepeatClick given at construction is kept in a
 * package-private field.
 */
package com.jalnoren.android.fw.click;

import android.content.DialogInterface;

public abstract class OnDialogClickListener4Activity implements DialogInterface.OnClickListener {
    private static final String TAG = OnDialogClickListener4Activity.class.getSimpleName();
    RepeatClick repeatClick;

    public OnDialogClickListener4Activity(RepeatClick repeatClick) {
        this.repeatClick = repeatClick;
    }

    /**
     * The which value is passed on as the dialog reports it, with no filtering.
     */
    public void onClick(DialogInterface dialog, int which) {
        doClick(dialog, which);
    }

    abstract public void doClick(DialogInterface dialog, int which);
}
