/*
 * MVP contract pairing the video page with its presenter: the presenter loads the album and
 * answers with exactly one of the view's two callbacks.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * The video page and the presenter that loads its album.
 */
public interface VideoContract {

    interface View extends IView {
        /**
         * Gets the response's data as it came, which may be null.
         */
        void showVideoList(VideoAlbumDetailBean videoAlbumDetail);

        /**
         * Gets no detail about the failure.
         */
        void showVideoListError();
    }

    interface Presenter extends IPresenter<View> {
        /** Loads the album (topic) with its episodes. */
        void getVideoAlbumDetail(int columnId, int topicId, String sourceArea, long pushId);
    }
}
