/*
 * Declares the Retrofit endpoints for a video's play and download addresses. Each method returns
 * an RxJava Observable that sends a GET with its parameters as query strings when subscribed. The
 * two replies come in different wrappers: HttpResponse for play and ApiResponse for download.
 */
package com.ralbetec.jalnoren.android.modulebase.video.api;

import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.network.HttpResponse;
import com.ralbetec.jalnoren.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.jalnoren.core.service.video.bean.VideoUrlBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The media server's play and download addresses of a video. A proxy comes from
 * {@link VideoApiManager}; {@code VideoApi.getInstance().forType(type)} is the same as
 * {@code VideoApiManager.getInstance().getApi(type)}.
 */
public interface VideoApi {

    /**
     * The play URL of a video.
     *
     * @param videoId    the video
     * @param policyType 0 the default cloud, 1 and 2 the spare clouds
     * @param bitType    the definition asked for
     */
    @GET("http://api.example/MediaV3/GetPlayUrl")
    Observable<HttpResponse<VideoUrlBean>> getPlayUrl(@Query("VideoID") int videoId,
                                                      @Query("PolicyType") int policyType,
                                                      @Query("BitType") int bitType);

    /** The download URL of a video in a definition. */
    @GET("http://api.example/MediaV3/GetDownloadUrl")
    Observable<ApiResponse<VideoDownloadBean>> getVideoDownloadUrl(@Query("VideoID") int videoId,
                                                                  @Query("Definition") int definition);

    /**
     * Returns the manager, not a proxy; callers then pick a proxy by type.
     */
    static VideoApiManager getInstance() {
        return VideoApiManager.getInstance();
    }
}
