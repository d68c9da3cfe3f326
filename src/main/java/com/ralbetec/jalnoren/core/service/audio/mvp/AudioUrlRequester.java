package com.ralbetec.jalnoren.core.service.audio.mvp;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.core.service.util.AppEnvironment;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the media server for the own-source audio url of an audio (type 0: id is an audio id) or
 * of a video's sound track (type 1: id is a video id): POST Audio/GetAudioUrl with ID, Type and
 * SourceType. An answer without a url fails with {@link AudioException}; network failures fail as
 * they are.
 */
public class AudioUrlRequester {

    interface AudioUrlApi {
        @FormUrlEncoded
        @POST
        Observable<BaseResponse<OwnAudioUrlRetryBean>> requestAudioUrl(@Url String url, @Field("ID") int id,
                                                                      @Field("Type") int type, @Field("SourceType") int sourceType);
    }

    private final AudioUrlApi api = RetrofitManager.getInstance().create(AudioUrlApi.class);

    public Observable<OwnAudioUrlRetryBean> requestAudioUrl(int id, int type, int sourceType) {
        return api.requestAudioUrl(AppEnvironment.getInstance().getBaseUrl() + "Audio/GetAudioUrl", id, type, sourceType)
                .flatMap(new Function<BaseResponse<OwnAudioUrlRetryBean>, Observable<OwnAudioUrlRetryBean>>() {
                    @Override
                    public Observable<OwnAudioUrlRetryBean> apply(BaseResponse<OwnAudioUrlRetryBean> response) {
                        if (response != null && response.isSuccess() && response.data != null
                                && response.data.getUrl() != null && !response.data.getUrl().isEmpty()) {
                            return Observable.just(response.data);
                        }
                        return Observable.error(new AudioException(response == null ? null : response.code,
                                response == null ? "no answer" : response.message));
                    }
                });
    }
}
