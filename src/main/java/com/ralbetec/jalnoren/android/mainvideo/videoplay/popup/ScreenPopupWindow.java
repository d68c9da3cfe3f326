/*
 * Shows a lock-screen popup over the player with a looping animated image, the video name and a
 * lock button that a handler shows and hides on a 2-second cycle. createView inflates and wires
 * the layout once, createPopupWindow wraps that view once, and show then places the window and
 * arms the first timed toggle. A tap on the animated image reveals the lock button, and
 * long-pressing the lock button calls release.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PopupUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;
import com.ralbetec.jalnoren.core.util.ClickGuard;

/**
 * 锁屏弹出框
 */
public class ScreenPopupWindow extends AbstractPopupWindow {

    private ImageView screenImage;
    /**
     * Static, so one reference is shared by every instance and is replaced by whichever instance
     * last inflates its view.
     */
    private static TextView videoNameText;

    private ImageView lockImage;
    /**
     * Message code for the handler; no other code is sent in this class, so the single case
     * handles every message.
     */
    private final int mode = 1;

    public ScreenPopupWindow(PopupCallback callback) {
        super(callback);
    }

    @Override
    public void show(PopupLocation location) {
        if (popupWindow != null) {
            // Queues the first toggle 2000 ms after showing; if the lock button is visible then,
            // it is hidden, otherwise it is shown and another toggle hides it 2000 ms later.
            handler.sendEmptyMessageDelayed(mode,2000);
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(config.context).inflate(config.layoutId, null);
            screenImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen);
            screenImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen);
            videoNameText = (TextView) contentView.findViewById(R.id.video_tv_video_player_screen_video_name);
            lockImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen_lock);
            // The cast requires the image's drawable from the layout to be an AnimationDrawable;
            // any other drawable throws ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) screenImage.getDrawable();

            /*该设备上不显示提示*/
            if ("tulip-p1".equals(Build.DEVICE)){
                TextView textView = (TextView) contentView.findViewById(R.id.tv_tip);
                textView.setVisibility(View.GONE);
            }
            // Started only once, because this block runs only when contentView is first created.
            animationDrawable.start();
            screenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped so one tap gives one toggle; from hidden, the
                    // toggle shows the button and queues its hide 2000 ms later.
                    if (!ClickGuard.isFastClick()) {
                        handler.sendEmptyMessage(mode);
                    }
                    //点击小屏，弹出长按解锁按钮，2秒后，消失，
                }
            });
            lockImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //释放popupWindow
                    release();
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow createPopupWindow() {
        if (popupWindow == null) {
            popupWindow = PopupUtils.createPopupWindow(contentView, config.width, config.height, config.focusable, config.outsideTouchable, 0);
            popupWindow.setWindowLayoutType(1999);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The listener may be unset, so dismissal is forwarded only when one exists.
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }


    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates this popup; it touches lockImage, so createView must have run before any
     * message arrives.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mode:
                    // Each message flips visibility: from visible it stops, from hidden it
                    // re-queues itself, so a shown button disappears after 2000 ms. Example: a tap
                    // at t=0 shows it, and the message at t=2000 hides it and queues nothing more.
                    if (lockImage.getVisibility()==View.VISIBLE){
                        lockImage.setVisibility(View.GONE);
                    }else {
                        lockImage.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(mode,2000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

}
