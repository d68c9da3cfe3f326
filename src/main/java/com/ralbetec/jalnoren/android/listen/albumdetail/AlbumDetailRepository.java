/*
 * Fetches one album's detail from the server as an RxJava Observable. loadAlbumDetail records the
 * request path, then picks one of two overloads of the Retrofit service by the app's encryption
 * type. One is a form-encoded post carrying the album id as the AlbumID field; the other is a post
 * whose body bean carries the album id together with the caller's header parameters. Both post to
 * the same URL and yield the same response type, but each sends a different dynamic-header value.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import com.ralbetec.jalnoren.core.service.util.AppEnvironment;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;
import com.ralbetec.jalnoren.core.network.RequestPathRecorder;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description：获取专辑详情的请求数据类
 * PackageName：com.ralbetec.jalnoren.android.listen.albumdetail
 */
public class AlbumDetailRepository {
    interface AlbumDetailService {
        /**
         * 获取专辑详情数据
         */
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @POST
        Observable<BaseResponse<AlbumDetailServerBean>> requestAlbumDetail(@Url String url, @Field("AlbumID") int albumID);

        /**
         * 获取专辑详情数据
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<AlbumDetailServerBean>> requestAlbumDetail(@Url String url, @Body AlbumDetailBodyBean body);
    }

    /**
     * Created once per repository instance from the shared NetworkManager.
     */
    private AlbumDetailService service = NetworkManager.getInstance().createService(AlbumDetailService.class);

    /**
     * Built when the repository is constructed, so a base URL changed later is not seen by this
     * instance.
     */
    private String albumDetailUrl = AppEnvironment.getInstance().getBaseUrl() + "Audio/GetAlbumDetail";

    public Observable<BaseResponse<AlbumDetailServerBean>> loadAlbumDetail(int albumid, String mBaseHeadParams) {
        // The recorded path includes the album id (album 42 gives Audio/GetAlbumDetail/42), while
        // the request URL itself does not.
        RequestPathRecorder.getInstance().recordPath("Audio/GetAlbumDetail/" + albumid);
        Observable<BaseResponse<AlbumDetailServerBean>> observable = null;
        switch (AppEnvironment.getInstance().getEncryptType()) {
            case BASE:
                observable = service.requestAlbumDetail(albumDetailUrl, albumid);
                break;
            case XXTEA:
                // mBaseHeadParams is used only on this branch; the BASE branch ignores it.
                AlbumDetailBodyBean requestBodyBean = new AlbumDetailBodyBean(albumid, mBaseHeadParams);
                observable = service.requestAlbumDetail(albumDetailUrl, requestBodyBean);
                break;
        }
        return observable;
    }
}
