/*
 * Shows a rest reminder over the player whose background colour, picture, tip text and voice
 * prompt are picked from the current hour and minute. show refreshes that content through
 * updateForHour just before placing the window, so each showing matches the clock at that moment.
 * Tapping the background or the unlock text stops the audio and asks for confirmation; confirming
 * notifies the listener and releases the popup, and release dismisses the dialog before the base
 * release. createView must run before updateForHour, because updateForHour writes to the views
 * that createView finds.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.util.Mp3Util;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PopupUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.Calendar;

/**
 * 观看时间的弹出框
 */
public class WatchTimePopupWindow extends AbstractPopupWindow {

    public WatchTimePopupWindow(PopupCallback callback) {

        super(callback);
    }

    @Override
    public void show(PopupLocation location) {
        if (popupWindow != null) {
            // Content is refreshed before showing, so the window does not appear with the picture
            // or text from an earlier time band.
            updateForHour();
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }


    /**
     * These three views are found in createView; updateForHour writes to all of them, so
     * createView must have run first.
     */
    private RelativeLayout backgroundLayout;

    private ImageView watchTimeImage;
    private TextView tipText;

    /**
     * Picks one of thirteen clock bands or a default: 3–6, 6–8, 8–9, 9–10, 10:00–11:29,
     * 11:30–12:59, 13–14, 14–15, 15–16, 16–17, 17–18, 18–21 and 21–24. Hours 0–2 fall to the
     * default branch.
     */
    public void updateForHour() {
        //根据时间，改变界面，及 声音
        boolean isSleepMode = false;
        boolean isOnPause = false;
        // If the context is not a VideoPlayActivity, the ClassCastException is caught here, both
        // flags stay false and the sound plays.
        try {
            isSleepMode = ((VideoPlayActivity) config.context).isListenBeforeSleepMode();
            isOnPause = ((VideoPlayActivity) config.context).isOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int color;
        int image;
        String tipString;
        Mp3Util.Mp3 mp3 = null;
        // Hour is 0–23 in the device's default time zone, and minute is 0–59.
        int hour = getHour();
        int minute = getMinute();
        // Bands are checked in order and upper bounds are exclusive, so 6:00 belongs to the 6–8
        // band and not to 3–6.
        if (hour >= 3 && hour < 6) {
            color = R.color.replaceable_color_video_rest_defult;
            image = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_3_6);
            mp3 = Mp3Util.Mp3.WATCH_TIME_3_6;

        } else if (hour >= 6 && hour < 8) {
            color = R.color.replaceable_color_video_rest_eat;
            image = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_6_8);
            mp3 = Mp3Util.Mp3.WATCH_TIME_6_8;

        } else if (hour >= 8 && hour < 9) {
            color = R.color.replaceable_color_video_rest_defult;
            image = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_8_9);
            mp3 = Mp3Util.Mp3.WATCH_TIME_8_9;

        } else if (hour >= 9 && hour < 10) {
            color = R.color.replaceable_color_video_rest_action;
            image = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_9_10);
            mp3 = Mp3Util.Mp3.WATCH_TIME_9_10;

        } else if (hour >= 10 && hour < 11 || (hour == 11 && minute < 30)) {
            color = R.color.replaceable_color_video_rest_love;
            image = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_10_1130);
            mp3 = Mp3Util.Mp3.WATCH_TIME_10_1130;

        } else if ((hour == 11 && minute >= 30) || (hour >= 12 && hour < 13)) {
            color = R.color.replaceable_color_video_rest_eat;
            image = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_1130_13);
            mp3 = Mp3Util.Mp3.WATCH_TIME_1130_13;

        } else if (hour >= 13 && hour < 14) {
            color = R.color.replaceable_color_video_rest_day;
            image = R.drawable.replaceable_drawable_video_rest_day_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_13_14);
            mp3 = Mp3Util.Mp3.WATCH_TIME_13_14;

        } else if (hour >= 14 && hour < 15) {
            color = R.color.replaceable_color_video_rest_defult;
            image = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_14_15);
            mp3 = Mp3Util.Mp3.WATCH_TIME_14_15;

        } else if (hour >= 15 && hour < 16) {
            color = R.color.replaceable_color_video_rest_action;
            image = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_15_16);
            mp3 = Mp3Util.Mp3.WATCH_TIME_15_16;

        } else if (hour >= 16 && hour < 17) {
            color = R.color.replaceable_color_video_rest_love;
            image = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_16_17);
            mp3 = Mp3Util.Mp3.WATCH_TIME_16_17;

        } else if (hour >= 17 && hour < 18) {
            color = R.color.replaceable_color_video_rest_eat;
            image = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_17_18);
            mp3 = Mp3Util.Mp3.WATCH_TIME_17_18;

        } else if (hour >= 18 && hour < 21) {
            color = R.color.replaceable_color_video_rest_defult;
            image = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_18_21);
            mp3 = Mp3Util.Mp3.WATCH_TIME_18_21;

        } else if (hour >= 21) {
            color = R.color.replaceable_color_video_rest_night;
            image = R.drawable.replaceable_drawable_video_rest_night_landscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_21_24);
            mp3 = Mp3Util.Mp3.WATCH_TIME_21_0;

        } else {
            color = R.color.replaceable_color_video_rest_defult;
            image = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipString = BaseApplication.getContext().getString(R.string.video_watch_time_tip_default);
            mp3 = Mp3Util.Mp3.WATCH_TIME_DEFAULT;

        }
        // A colour resource is set as the background, and the band's picture and tip replace the
        // previous ones.
        backgroundLayout.setBackgroundResource(color);
        watchTimeImage.setImageResource(image);
        tipText.setText(tipString);
        // The prompt stays silent in listen-before-sleep mode or while the activity is paused, but
        // the visuals update in either case.
        if (!isSleepMode&&!isOnPause) {
            Mp3Util.play(config.context, mp3);
        }
    }

    @Override
    public View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(config.context).inflate(config.layoutId, null);
            backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_player_rest_time);
            tipText = (TextView) contentView.findViewById(R.id.video_tv_video_player_watch_time_tip);
            watchTimeImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_watch_time);
            ImageView backImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_watch_time_back);
            TextView unlockText = (TextView) contentView.findViewById(R.id.video_tv_video_player_watch_time_lock);


            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        listener.onBack();
                    }
                }
            });
            // Unlike the back button, background and unlock taps are not guarded against rapid
            // repeats; each tap shows the same dialog again.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击背景时，弹出框确认解锁*/
                    showUnlockDialog();
                }
            });
            unlockText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击解锁按钮时，弹出框确认解锁*/
                    showUnlockDialog();
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow createPopupWindow() {
        if (popupWindow == null) {
            // Built only once with a landscape animation style; later calls return the same
            // window.
            popupWindow = PopupUtils.createPopupWindow(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
            popupWindow.setWindowLayoutType(1000);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal stops the voice prompt before the listener is told.
                    Mp3Util.stop();
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    private ConfirmDialog unlockDialog;

    /**
     * Dismisses an open unlock dialog so it does not outlive the popup, then lets the base class
     * release the window.
     */
    @Override
    public void release() {
        LogUtils.d("IPopupWindow", "WatchTimePopupWindow: release=");
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        super.release();
    }

    /**
     * Audio stops before the dialog appears and stays stopped if the user cancels. The dialog is
     * built on first use and reset on each later use.
     */
    private void showUnlockDialog() {
        /*点击解锁按钮时，弹出框确认解锁*/
        Mp3Util.stop();
        if (unlockDialog == null) {
            unlockDialog = new ConfirmDialog(config.context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    //点击了确定之后，让界面消失
                    listener.onUnlock();
                    // Runs only after the listener has been told of the unlock.
                    release();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "", "");

        } else {
            unlockDialog.reset();
        }
        unlockDialog.show();
    }

    /**
     * Reads the current hour on the 24-hour clock, from 0 to 23, in the default time zone.
     */
    public int getHour() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Reads the minute, from 0 to 59, in a separate clock read; it is used only to split hour 11
     * at the half hour.
     */
    public int getMinute() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.MINUTE);
    }


}
