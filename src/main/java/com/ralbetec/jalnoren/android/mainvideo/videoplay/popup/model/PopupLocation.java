/*
 * Carries the arguments for PopupWindow.showAtLocation: the view whose window hosts the pop-up,
 * the gravity, and the x and y offsets.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model;

import android.view.Gravity;
import android.view.View;

/**
 * Where a pop-up is shown: on the window of parent, at gravity with the offsets x and y.
 */
public class PopupLocation {

    public View parent;
    /**
     * The CENTER default is always overwritten by the only constructor.
     */
    public int gravity = Gravity.CENTER;
    public int x;
    public int y;

    public PopupLocation(View parent, int gravity, int x, int y) {
        this.parent = parent;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }
}
