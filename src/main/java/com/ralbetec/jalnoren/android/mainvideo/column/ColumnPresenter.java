/*
 * Loads the brief recommend page and pushes its list to the view. loadColumns first records the
 * request with NetworkManager, then subscribes to RecommendRepository's page call in FIRSTCACHE
 * mode, keyed by the endpoint path. On success it stores the exit recommendation and shows the
 * list. On error it reports the exception and, if the age-guide preference is set, posts a
 * RecommendPlaceholder event.
 */
package com.ralbetec.jalnoren.android.mainvideo.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.mainvideo.recommend.RecommendPlaceholder;
import com.ralbetec.jalnoren.android.mainvideo.recommend.RecommendRepository;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.recommendapp.home.exitrecomm.ExitRecommManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColumnPresenter extends BasePresenter<ColumnContract.ColumnView<List<ColumnBean>>> implements ColumnContract.Presenter<List<ColumnBean>> {
    private RecommendRepository recommendRepository;

    public ColumnPresenter() {
        recommendRepository = new RecommendRepository();
    }

    @Override
    public void loadColumns(final boolean showLoading) {
        // The loading, content and error views are swapped only when showLoading is true, so a
        // silent refresh keeps the current screen. For example, loadColumns(false) still calls
        // showErr when the load fails.
        if (showLoading) {
            getView().showLoadingView();
        }
        // The request is recorded under the same path that is passed below as the cache key.
        NetworkManager.getInstance().recordRequest("MediaV3/GetBriefRecommendPage");
        // After the callback come FIRSTCACHE mode, the cache key, and an anonymous TypeToken
        // subclass. That subclass captures the generic type BaseResponse<RecommendServerBean>,
        // which type erasure would otherwise lose, so the response can be parsed into it.
        subscribe(recommendRepository.getRecommendPage(), new ResponseCallback<RecommendServerBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<RecommendServerBean> baseResponse) {
                LogUtils.d("asd", "---------baseResponse: "+baseResponse);
                if (showLoading) {
                    getView().showContentView();
                }
                // the page's exit recommendation is kept for HomeActivity's back key
                ExitRecommManager.getInstance().saveBean(baseResponse.data.getExitRecomm());
                getView().showRecommendList(baseResponse.data.getRecommendList());
            }

            @Override
            public void onError(ApiException exception) {
                LogUtils.d("asd", "---------onError: "+exception);
                if (showLoading) {
                    getView().showErrorView();
                }
                getView().showErr(exception);
                // A RecommendPlaceholder is posted on the default EventBus only when the
                // is_show_age_guide preference reads true, and only after the error has been
                // shown.
                if(SharedPrefs.getInstance().getBoolean("is_show_age_guide")){
                    EventBus.getDefault().post(new RecommendPlaceholder());
                }
            }
        }, CacheMode.FIRSTCACHE, "MediaV3/GetBriefRecommendPage", new TypeToken<BaseResponse<RecommendServerBean>>() {
        }.getType());
    }
}
