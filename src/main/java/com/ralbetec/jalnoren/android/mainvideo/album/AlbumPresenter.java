/*
 * Loads one page of a column's albums for the view. It first drops any cached response stored
 * under a key built from the request, then subscribes to the repository call in remote-first cache
 * mode and passes the list or the error back to the view. When showLoading is true, it also
 * switches the view between its loading, content and error screens around the result.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.mainvideo.body.AlbumBody;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiCallback;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.CacheHelper;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.core.util.HashUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumContract.AlbumView<List<AlbumBean>>> implements AlbumContract.Presenter<List<AlbumBean>> {
    private AlbumRepository repository;

    public AlbumPresenter() {
        this.repository = new AlbumRepository();
    }

    @Override
    public void loadAlbums(int columnID, int pageIndex, int pageSize, final boolean showLoading) {
        if (showLoading) {
            getView().showLoadingView();
        }
        AlbumBody body = new AlbumBody(columnID, pageIndex, pageSize);
        // The key is the endpoint path plus a hash of the JSON request body, so each combination
        // of column, page and size has its own cache entry.
        String url = "MediaV3/GetColumnDetail/" + HashUtils.hash(new Gson().toJson(body));
        CacheHelper.getInstance().removeCache(url);
        subscribe(repository.fetchAlbums(columnID, pageIndex, pageSize), new ApiCallback<List<AlbumBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse<List<AlbumBean>> baseResponse) {
                LogUtils.d("zzzz", "baseResponse: " + baseResponse);
                if (showLoading) {
                    getView().showContentView();
                }
                // The content view is shown before the list is handed over; data may be null,
                // which showAlbums accepts.
                getView().showAlbums(baseResponse.data);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.d("zzzz", "onError: " + e);
                getView().showErr(e);
                if (showLoading) {
                    getView().showErrorView();
                }
            }
        }, CacheMode.FIRSTREMOTE, url, new TypeToken<BaseResponse<List<AlbumBean>>>() {
        }.getType());
    }
}
