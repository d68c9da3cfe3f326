/*
 * A subclass of the model PopupCallback that adds no state or behaviour, so an instance fits
 * anywhere the model type is expected.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.callback;

import android.content.Context;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;

/**
 * The pop-up settings under the name the factory uses; the same as
 * {@link com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback}.
 */
public class PopupCallback extends com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback {

    /**
     * Takes the same seven arguments in the same order as the parent constructor and passes them
     * up unchanged.
     */
    public PopupCallback(Context context, int layoutId, int width, int height, boolean focusable,
                         boolean outsideTouchable, IPopupWindow.PopupWindowListener listener) {
        super(context, layoutId, width, height, focusable, outsideTouchable, listener);
    }
}
