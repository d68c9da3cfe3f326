/*
 * Turns a request for one kind of pop-up into a factory call and then shows the result over the
 * activity's decor view. Each show method picks a type code and builds a PopupCallback in one of
 * two shapes: full screen, or a side panel half the screen wide. It hands both to
 * PopupWindowFactory and passes the result to show with a gravity. The returned IPopupWindow is
 * the caller's handle, used later with isShowing and dismiss; the manager keeps no reference to
 * the pop-ups it made. The activity must still be alive for a pop-up to appear, because show skips
 * display once it is finishing.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.factory.PopupWindowFactory;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.callback.PopupCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.model.PopupLocation;
import com.ralbetec.jalnoren.core.util.LogUtils;

/**
 * Builds the video page's pop-ups through {@link PopupWindowFactory} (100 album introduction,
 * 101 album download, 200 screen lock, 201 rest, 202 sleep) and shows them over the page.
 */
public class PopupWindowManager {

    /**
     * Type codes that PopupWindowFactory maps to concrete pop-up classes; they must stay in step
     * with the factory.
     */
    private static final int POPUP_ALBUM_INTRODUCTION = 100;
    private static final int POPUP_ALBUM_DOWNLOAD = 101;
    private static final int POPUP_SCREEN = 200;
    private static final int POPUP_WATCH_TIME = 201;
    private static final int POPUP_SLEEP_TIME = 202;

    private final Activity activity;
    /**
     * One factory per manager; each show call asks it for a new pop-up, so showing twice makes two
     * separate instances.
     */
    private final PopupWindowFactory factory = new PopupWindowFactory();

    public PopupWindowManager(Activity activity) {
        this.activity = activity;
    }

    /** 锁屏（听睡前故事）弹窗 */
    public IPopupWindow showScreenPopupWindow(IPopupWindow.PopupWindowListener listener) {
        // The screen-lock pop-up is built full screen and not focusable, while the rest and sleep
        // pop-ups are focusable.
        IPopupWindow popup = factory.createPopup(POPUP_SCREEN,
                fullScreen(R.layout.video_popup_screen, false, listener));
        return show(popup, Gravity.CENTER);
    }

    /** 观看时长到了的休息弹窗 */
    public IPopupWindow showRestPopupWindow(IPopupWindow.PopupWindowListener listener) {
        IPopupWindow popup = factory.createPopup(POPUP_WATCH_TIME,
                fullScreen(R.layout.video_popup_watch_time, true, listener));
        return show(popup, Gravity.CENTER);
    }

    /**
     * 睡眠时间弹窗
     *
     * @param mode 1 night, 2 day
     */
    public IPopupWindow showSleepPopupWindow(int mode, IPopupWindow.PopupWindowListener listener) {
        IPopupWindow popup = factory.createPopup(POPUP_SLEEP_TIME,
                fullScreen(R.layout.video_popup_sleep_time, true, listener));
        // The sleep theme is applied only when the factory returned a SleepTimePopupWindow; any
        // other type is shown without a mode.
        if (popup instanceof SleepTimePopupWindow) {
            ((SleepTimePopupWindow) popup).setSleepTheme(mode);
        }
        return show(popup, Gravity.CENTER);
    }

    public IPopupWindow showAlbumIntroductionPopupWindow(VideoAlbumDetailBean albumDetail,
                                                         IPopupWindow.PopupWindowListener listener) {
        // The album pop-ups receive the album detail as a bean and slide in as a side panel pinned
        // to the end edge of the page.
        IPopupWindow popup = factory.createPopupWithBean(POPUP_ALBUM_INTRODUCTION,
                sidePanel(R.layout.video_popup_album_introduction, listener), albumDetail);
        return show(popup, Gravity.END);
    }

    public IPopupWindow showAlbumDownloadPopupWindow(VideoAlbumDetailBean albumDetail,
                                                     IPopupWindow.PopupWindowListener listener) {
        IPopupWindow popup = factory.createPopupWithBean(POPUP_ALBUM_DOWNLOAD,
                sidePanel(R.layout.video_popup_album_download, listener), albumDetail);
        return show(popup, Gravity.END);
    }

    public boolean isShowing(IPopupWindow popup) {
        return popup != null && popup.isShowing();
    }

    public void dismiss(IPopupWindow popup) {
        if (popup != null) {
            // Dismissal goes through release, and a null handle is ignored, so dismiss is safe to
            // call on a pop-up that never appeared.
            popup.release();
        }
    }

    private PopupCallback fullScreen(int layoutId, boolean focusable,
                                     IPopupWindow.PopupWindowListener listener) {
        // Full width and height; only the focusable flag differs between callers.
        return new PopupCallback(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, focusable, false, listener);
    }

    private PopupCallback sidePanel(int layoutId, IPopupWindow.PopupWindowListener listener) {
        // Half the display width in pixels, for example 540 px on a 1080 px wide screen, with full
        // height.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.5f);
        return new PopupCallback(activity, layoutId, width, ViewGroup.LayoutParams.MATCH_PARENT,
                true, true, listener);
    }

    private IPopupWindow show(IPopupWindow popup, int gravity) {
        // A null pop-up or a finishing activity is returned without being shown, so the caller
        // always gets back the same handle it would otherwise get.
        if (popup == null || activity.isFinishing()) {
            return popup;
        }
        View parent = activity.getWindow().getDecorView();
        // A failure to show is logged and the pop-up is still returned, so the caller can test it
        // with isShowing.
        try {
            popup.show(new PopupLocation(parent, gravity, 0, 0));
        } catch (Exception e) {
            LogUtils.warn("PopupWindowManager", "show: " + e.getMessage());
        }
        return popup;
    }
}
