/*
 * Two static popup helpers: one builds a PopupWindow with its focus, touch, outside-touch,
 * animation and transparent background set, and the other changes a Window's alpha.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 描述：弹出框的工具类
 */

public class PopupUtils {

    /**
     * 创建PopupWindow的方法
     */
    public static PopupWindow createPopupWindow(View contentView, int width, int height,
                                                boolean isFocusable, boolean outsideTouch, int animStyle) {
        // isFocusable goes straight to the constructor, so it is fixed when the window is created.
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, isFocusable);
        popupWindow.setAnimationStyle(animStyle);   //设置弹出动画
        popupWindow.setTouchable(true); //设置可触摸
        popupWindow.setOutsideTouchable(outsideTouch);  //设置外部可触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //设置背景透明
        return popupWindow;
    }

    /**
     * Window透明度设置
     */
    public static void setWindowAlpha(Window window, float alpha) {
        // A null window is ignored rather than throwing.
        if (window != null) {
            // Changing the params object alone has no effect; setAttributes is needed to apply the
            // new alpha.
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }
}
