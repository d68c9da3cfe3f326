/*
 * Fetches one page of video search results and hands it to the attached view. loadSearchResult
 * posts the word, page index and PAGE_SIZE as a form through a Retrofit API created once per
 * presenter. When showLoading is set, the loading view goes up before the request and the content
 * view returns on either outcome, so a reload without it changes only the data.
 */
package com.ralbetec.jalnoren.android.search.video.mvp;

import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks the media server for one page of videos matching the word (MediaV3/SearchMedia, pages of
 * {@link #PAGE_SIZE}).
 */
public class SearchVideoResultPresenter extends com.ralbetec.jalnoren.core.mvp.BasePresenter<SearchVideoResultContract.View2>
        implements SearchVideoResultContract.Presenter {

    public static final int PAGE_SIZE = 10;

    interface SearchApi {
        @FormUrlEncoded
        @POST("http://api-media.example/MediaV3/SearchMedia")
        Observable<BaseResponse<SearchResultBean>> search(@Field("Keyword") String keyword,
                                                          @Field("pageIndex") int pageIndex,
                                                          @Field("pageSize") int pageSize);
    }

    /**
     * Created from the shared RetrofitManager when the presenter is built, so each presenter has
     * its own API proxy.
     */
    private final SearchApi api = RetrofitManager.getInstance().create(SearchApi.class);

    @Override
    public void loadSearchResult(final boolean showLoading, String searchWord, int page) {
        if (showLoading && getView() != null) {
            getView().showLoadingView();
        }
        // A null word is sent as the empty string.
        subscribe(api.search(searchWord == null ? "" : searchWord, page, PAGE_SIZE), new BaseObserver<SearchResultBean>() {
            @Override
            public void onSuccess(BaseResponse<SearchResultBean> response) {
                // The view may be gone by the time the answer arrives, so both callbacks check it
                // before use.
                if (getView() == null) {
                    return;
                }
                if (showLoading) {
                    getView().showContentView();
                }
                getView().showSearchResult(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                if (getView() == null) {
                    return;
                }
                if (showLoading) {
                    getView().showContentView();
                }
                // The error is reported first, then the page switches to its own failure view.
                getView().showErr(e);
                getView().showLoadFailed();
            }
        });
    }
}
