/*
 * Shows a full-screen bedtime popup whose background and audio follow a night or day theme chosen
 * by setSleepTheme. Tapping the background or the unlock text stops the audio and asks for
 * confirmation; confirming tells the listener to unlock and releases the popup. The edit text asks
 * for confirmation and, on confirm, opens the sleep settings route and releases. createView wires
 * the views once, createPopupWindow wraps them once, and release dismisses any open dialog before
 * the base class releases the window.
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
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PopupUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;

/**
 * 睡前弹窗
 */

public class SleepTimePopupWindow extends AbstractPopupWindow {

    public SleepTimePopupWindow(PopupCallback callback) {
        super(callback);
    }

    /**
     * Set in createView and read by setSleepTheme, so a theme can only be applied after the view
     * has been inflated.
     */
    private RelativeLayout backgroundLayout;

    @Override
    public void show(PopupLocation location) {
        // Does nothing until createPopupWindow has built the window.
        if (popupWindow != null) {
            popupWindow.showAtLocation(location.parent, location.gravity, location.x, location.y);
        }
    }

    @Override
    public View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(config.context).inflate(config.layoutId, null);
            backgroundLayout = contentView.findViewById(R.id.video_rl_video_player_sleep_time);
            ImageView backImage = contentView.findViewById(R.id.video_iv_video_player_sleep_time_back);
            TextView unlockText = contentView.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
            TextView editText = contentView.findViewById(R.id.video_tv_video_player_sleep_time_edit);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        // Only the back button is guarded against rapid repeat taps; the other
                        // buttons open their dialog on every tap.
                        listener.onBack();
                    }
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {//点击背景时，弹出框确认解锁
                @Override
                public void onClick(View v) {
                    // Audio is stopped before asking, so the theme sound does not play behind the
                    // dialog, and nothing here restarts it if the user cancels.
                    Mp3Util.stop();
                    showUnlockDialog();
                }
            });

            unlockText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击解锁按钮时，弹出框确认解锁*/
                    Mp3Util.stop();
                    showUnlockDialog();
                }
            });

            // Unlike the unlock paths, this path does not stop the audio, so it keeps playing
            // while the edit dialog is open.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击设置按钮时，弹出框确认解锁，解锁过后，注销popupWindow*/
                    showEditDialog();

                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow createPopupWindow() {
        if (popupWindow == null) {
            // Built with a landscape animation style, unlike the lock-screen popup, which passes
            // 0.
            popupWindow = PopupUtils.createPopupWindow(contentView, config.width, config.height, config.focusable, config.outsideTouchable, R.style.video_pop_landscape_anim);
            popupWindow.setWindowLayoutType(1000);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal stops the theme audio before the listener is told, whatever
                    // caused the dismissal.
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

    private ConfirmDialog editDialog;

    /**
     * Dialogs are dismissed first so none stay on screen after the popup goes; then the base class
     * releases the window.
     */
    @Override
    public void release() {
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        super.release();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, calling reset before each later
     * show.
     */
    private void showUnlockDialog() {
        if (unlockDialog == null) {
            unlockDialog = new ConfirmDialog(config.context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    //点击了确定之后，让界面消失
                    listener.onUnlock();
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
     * Uses the same create-once, reset-later pattern as the unlock dialog, but keeps its own field
     * so release can dismiss both dialogs.
     */
    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new ConfirmDialog(config.context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    //点击了确定之后，让界面消失
                    ArouterNavigator.getInstance().build("/setting/sleep").navigation();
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
            editDialog.reset();
        }
        editDialog.show();
    }

    /**
     * 根据睡眠类型，设置界面背景及音频
     *
     * @param sleepTime 1 夜间 2 白天
     */
    public void setSleepTheme(int sleepTime) {

        // Does nothing before the window exists or for values other than 1 and 2. Example: 1 sets
        // the night background and plays the night sound; 2 sets the day background and plays the
        // day sound.
        if (popupWindow != null) {
            switch (sleepTime) {
                case 1:
                    backgroundLayout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_night_landscape);
                    Mp3Util.play(config.context, Mp3Util.Mp3.SLEEP_NIGHT);
                    break;
                case 2:
                    backgroundLayout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_day_landscape);
                    Mp3Util.play(config.context, Mp3Util.Mp3.SLEEP_DAY);
                    break;
                default:
                    break;
            }

        }
    }
}
