/*
 * Template for the video page's pop-ups. The constructor stores the settings and their listener,
 * then calls createView and createPopupWindow, which subclasses implement. Because these run
 * inside the base constructor, subclass field initializers have not run yet, and subclass
 * constructor code runs only afterwards. Their return values are ignored, so each implementation
 * must set contentView and popupWindow itself. release dismisses the window only while it shows,
 * and onPageDestroyed calls release when the page is destroyed.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;

/**
 * Base of the video page's pop-ups: builds the content view and the window from the settings at
 * construction; subclasses say how each is made and shown.
 */
public abstract class AbstractPopupWindow implements IPopupWindow {

    protected PopupCallback config;
    protected IPopupWindow.PopupWindowListener listener;
    protected View contentView;
    protected PopupWindow popupWindow;

    /**
     * The listener is taken from the settings before the view is built, so createView can already
     * wire callbacks to it.
     */
    public AbstractPopupWindow(PopupCallback config) {
        this.config = config;
        this.listener = config.listener;
        createView();
        createPopupWindow();
    }

    /**
     * Must assign contentView; this runs during the base constructor, before subclass fields are
     * set.
     */
    public abstract View createView();

    /**
     * Must assign popupWindow, and runs after createView, so contentView is available.
     */
    public abstract PopupWindow createPopupWindow();

    @Override
    public abstract void show(PopupLocation location);

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void release() {
        // Dismissal runs only while showing, so release can be called any number of times; a
        // failure to dismiss is printed and not thrown.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when this object is registered as an observer of the page's lifecycle; it
     * guarantees the window is dismissed when the page is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroyed() {
        release();
    }
}
