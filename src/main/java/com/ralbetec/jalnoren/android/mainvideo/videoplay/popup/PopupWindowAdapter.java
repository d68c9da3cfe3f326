/*
 * Gives empty bodies for the three popup listener callbacks, so a subclass overrides only the
 * dismiss, back or unlock events it needs.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;

public abstract class PopupWindowAdapter implements IPopupWindow.PopupWindowListener {
   @Override
    public void onDismiss(PopupWindow popupWindow) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onUnlock() {

    }
}
