/*
 * Contract for the video page's pop-ups. It extends LifecycleObserver so an implementation can
 * react to page lifecycle events, as AbstractPopupWindow does with ON_DESTROY.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces;

import android.arch.lifecycle.LifecycleObserver;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;

/**
 * A pop-up of the video page (screen lock, rest, sleep, album introduction, album download). It
 * follows the page's lifecycle and is released when the page is destroyed.
 */
public interface IPopupWindow extends LifecycleObserver {

    /**
     * The view the pop-up shows.
     */
    View getContentView();

    /**
     * The location holds the parent view, the gravity and the x and y offsets used to place the
     * window, as PopupWindowManager builds it.
     */
    void show(PopupLocation location);

    boolean isShowing();

    /** Dismisses the pop-up (the listener hears onDismiss). */
    void release();

    /** What the page hears from a pop-up. */
    interface PopupWindowListener {

        /**
         * Gets the underlying PopupWindow that was dismissed.
         */
        void onDismiss(PopupWindow popupWindow);

        /** The back button of the pop-up: the page closes. */
        void onBack();

        /** The parent unlocked the pop-up: the page goes on. */
        void onUnlock();
    }
}
