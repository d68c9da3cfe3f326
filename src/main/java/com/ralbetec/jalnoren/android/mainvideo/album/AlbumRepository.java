/*
 * Wraps the column-detail POST endpoint. The constructor obtains an AlbumApi implementation from
 * NetworkManager, and fetchAlbums packs column ID, page index and page size into an AlbumBody sent
 * as the request body.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import com.ralbetec.jalnoren.android.mainvideo.body.AlbumBody;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AlbumRepository {
    private AlbumApi api;

    public AlbumRepository() {
        api = NetworkManager.getInstance().create(AlbumApi.class);
    }

    /**
     * Returns the Observable without subscribing; the call is made when AlbumPresenter subscribes.
     */
    public Observable<BaseResponse<List<AlbumBean>>> fetchAlbums(int columnID, int pageIndex, int pageSize) {
        AlbumBody body = new AlbumBody(columnID, pageIndex, pageSize);
        return api.getAlbums(body);
    }

    interface AlbumApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST("http://api.example/MediaV3/GetColumnDetail")
        Observable<BaseResponse<List<AlbumBean>>> getAlbums(@Body AlbumBody body);
    }
}
