/*
 * Maps numeric page indexes to popup implementations, each built with the caller's PopupCallback.
 * createPopup covers 200 to 202, while createPopupWithBean covers 100 and 101 and also hands the
 * album detail to the popup. An index from the other method's range, or any other number, returns
 * null, so callers must pick the method matching the index and check the result.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.factory;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.AlbumIntroductionPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.ScreenPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.WatchTimePopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.callback.PopupCallback;

public class PopupWindowFactory {


    /**
     * 200: screen, 201: watch time, 202: sleep time; any other index gives null.
     */
    public IPopupWindow createPopup(int pageIndex, PopupCallback callback) {
        IPopupWindow popupWindow = null;
        if (200 == pageIndex) {
            popupWindow = new ScreenPopupWindow(callback);
        } else if (201 == pageIndex) {
            popupWindow = new WatchTimePopupWindow(callback);
        } else if (202 == pageIndex) {
            popupWindow = new SleepTimePopupWindow(callback);
        }
        return popupWindow;
    }

    /**
     * 101: album download, 100: album introduction; any other index gives null.
     */
    public IPopupWindow createPopupWithBean(int pageIndex, PopupCallback callback, VideoAlbumDetailBean albumDetailBean) {
        // The album bean is passed to the popup as given, with no null check here.
        IPopupWindow popupWindow = null;
        if (101 == pageIndex) {
            popupWindow = new AlbumDownloadPopupWindow(callback, albumDetailBean);
        } else if (100 == pageIndex) {
            popupWindow = new AlbumIntroductionPopupWindow(callback, albumDetailBean);
        }
        return popupWindow;
    }
}
