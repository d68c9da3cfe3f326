/*
 * Declares the recommend page's view, which receives one RecommendMediaItemBean per age group, and
 * the presenter that loads them.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendMediaItemBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

/**
 * The recommend page of the video home and the presenter that loads it, one item per age group.
 */
public interface RecommendContract {

    interface View extends IView {
        void showRecommendList(List<RecommendMediaItemBean> recommendMediaItemBeanList);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * Unless an implementation overrides it, loadRecommendData passes both flags straight
         * through, so the two entry points behave alike.
         */
        void loadRecommend(boolean showLoading, boolean useCache);

        /** The same as {@link #loadRecommend(boolean, boolean)}. */
        default void loadRecommendData(boolean showLoading, boolean useCache) {
            loadRecommend(showLoading, useCache);
        }
    }
}
