/*
 * The page asks the presenter to load one album, passing its id, source area and the page's media
 * controller; the presenter hands the full row list back through showAlbumDetail.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

/**
 * The album detail page and its presenter.
 */
public class AlbumDetailContract {

    public interface View2 extends IView {
        /** The header row followed by one row per audio. */
        void showAlbumDetail(List<AlbumAudioItem> list);
    }

    public interface Presenter extends IPresenter<View2> {
        /** Loads the album; isFirst drives the page's loading and error states. */
        void getAlbumDetailInfo(boolean isFirst, int albumId, String sourceArea, MediaControllerCompat mediaControllerCompat);
    }
}
