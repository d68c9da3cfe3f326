/*
 * Pairs a presenter that loads one page of a column's albums with a view that receives the loaded
 * result of type T.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

public class AlbumContract {

    interface Presenter<T> extends IPresenter<AlbumView<T>> {
        void loadAlbums(int columnID, int pageIndex, int pageSize, boolean showLoading);
    }

    interface AlbumView<T> extends IView {
        void showAlbums(T albums);
    }
}
