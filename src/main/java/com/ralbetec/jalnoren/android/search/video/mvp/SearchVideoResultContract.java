/*
 * Pairs the video search page with its presenter. The page calls loadSearchResult, and the
 * presenter answers through showSearchResult on success or showLoadFailed on failure, around the
 * IView loading and content calls.
 */
package com.ralbetec.jalnoren.android.search.video.mvp;

import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * The video search result page and its presenter.
 */
public class SearchVideoResultContract {

    public interface View2 extends IView {
        /** One page of results; null when the server answered without data. */
        void showSearchResult(SearchResultBean result);

        void showLoadFailed();
    }

    public interface Presenter extends IPresenter<View2> {
        /** Searches videos for the word; page counts from 0. */
        void loadSearchResult(boolean showLoading, String searchWord, int page);
    }
}
