/*
 * Sends one request per getVideoAlbumDetail call and routes the outcome to the attached view. The
 * call is handed to BasePresenter's subscribe, and its BaseObserver turns the response into either
 * showVideoList with the data or showVideoListError. Both callbacks check getView first, so a
 * result that arrives after the view has gone is dropped.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp;

import com.ralbetec.jalnoren.android.mainvideo.body.VideoTopicDetailBody;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Loads the album detail (name, introduction, episodes) of the video page from the media server.
 */
public class VideoPresenter extends BasePresenter<VideoContract.View> implements VideoContract.Presenter {

    interface VideoTopicApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST("http://api.example/MediaV3/GetTopicDetail")
        Observable<BaseResponse<VideoAlbumDetailBean>> getTopicDetail(@Body VideoTopicDetailBody body);
    }

    /**
     * The Retrofit service is created once per presenter through NetworkManager.
     */
    private final VideoTopicApi api = NetworkManager.getInstance().create(VideoTopicApi.class);

    @Override
    public void getVideoAlbumDetail(int columnId, int topicId, String sourceArea, long pushId) {
        // The body's constructor takes topicId before columnId, the reverse of this method's
        // parameter order.
        VideoTopicDetailBody body = new VideoTopicDetailBody(topicId, columnId, sourceArea, pushId);
        // A new request is started on every call; an earlier request is not cancelled here, so
        // repeated calls may deliver several results.
        subscribe(api.getTopicDetail(body), new BaseObserver<VideoAlbumDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<VideoAlbumDetailBean> response) {
                if (getView() != null) {
                    // The data is passed on as given, without a null check.
                    getView().showVideoList(response.getData());
                }
            }

            @Override
            public void onError(ApiException e) {
                if (getView() != null) {
                    getView().showVideoListError();
                }
            }
        });
    }
}
