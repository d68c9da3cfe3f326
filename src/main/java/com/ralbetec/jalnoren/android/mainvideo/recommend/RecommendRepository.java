/*
 * Wraps a Retrofit service for the brief recommendation page. Each repository builds one
 * RecommendApi proxy when it is constructed, and getRecommendPage hands back that proxy's
 * Observable for a POST request.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitHelper;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RecommendRepository {
    /**
     * Created once per repository instance through RetrofitHelper.getInstance(), so every call on
     * this repository reuses the same proxy.
     */
    private RecommendApi api = RetrofitHelper.getInstance().create(RecommendApi.class);

    /**
     * Returns the Observable unchanged, so the request goes out only when a caller subscribes.
     */
    public Observable<BaseResponse<RecommendServerBean>> getRecommendPage() {
        return api.getBriefRecommendPage();
    }

    public interface RecommendApi {
        /**
         * This dynamic-header entry carries a fully qualified class name as its value rather than
         * a literal header value.
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST("http://api-media.example/MediaV3/GetBriefRecommendPage")
        Observable<BaseResponse<RecommendServerBean>> getBriefRecommendPage();
    }
}
