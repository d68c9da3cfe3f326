/*
 * Holds the settings a pop-up is built from as public fields. The constructor fills them once, and
 * they stay open to change afterwards.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model;

import android.content.Context;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;

/**
 * What a pop-up is built from: the page, its layout and size, touch behaviour, and the listener
 * the pop-up calls back.
 */
public class PopupCallback {

    /**
     * No value is checked here; a null context or listener is kept as given.
     */
    public Context context;
    public int layoutId;
    public int width;
    public int height;
    public boolean focusable;
    public boolean outsideTouchable;
    public IPopupWindow.PopupWindowListener listener;

    public PopupCallback(Context context, int layoutId, int width, int height, boolean focusable,
                         boolean outsideTouchable, IPopupWindow.PopupWindowListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
        this.listener = listener;
    }
}
