/*
 * Builds a landscape pop-up in two lazy steps and then shows it. createView inflates
 * config.layoutId once and wires the close button to release(). createPopupWindow wraps that view
 * in a PopupWindow once and forwards its dismissal to the listener. The calls must run in that
 * order: createPopupWindow uses contentView, and show does nothing before a window exists.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PopupUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;

/**
 * A pop-up of the landscape video page that its close button ({@link #closeViewId}) dismisses;
 * the listener hears when it is gone.
 */
public abstract class ClosablePopupWindow extends AbstractPopupWindow {

    public ClosablePopupWindow(PopupCallback callback) {
        super(callback);
    }

    /** The close button in the layout (asked while the base class builds the view). */
    protected abstract int closeViewId();

    @Override
    public void show(PopupLocation location) {
        // Before createPopupWindow has run, show is a silent no-op.
        if (popupWindow != null) {
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public View createView() {
        if (contentView == null) {
            // Inflated without a parent, so the size comes from the window's width and height
            // rather than from the layout root.
            contentView = LayoutInflater.from(config.context).inflate(config.layoutId, null);
            contentView.findViewById(closeViewId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow createPopupWindow() {
        if (popupWindow == null) {
            // Built only once, with the landscape animation style; later calls return the same
            // window.
            popupWindow = PopupUtils.createPopupWindow(contentView, config.width, config.height,
                    config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The listener gets the window itself, so one listener can tell several
                    // pop-ups apart.
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }
}
