/*
 * Pairs the search result view with its presenter. A caller runs search with a keyword, and when
 * the request ends the presenter answers through showResults on the view it is attached to.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.searchresult;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;

import java.util.List;

/**
 * The result page of the search screen.
 */
public interface NewSearchResultContract {

    interface NewSearchResultView extends BaseView {
        /** The results; an empty list (also after a failure) sends the user back to the hot words. */
        void showResults(List<NewSearchResultBean> newSearchResultBeans);
    }

    abstract class NewSearchResultPresenter extends BasePresenter<NewSearchResultView> {
        public abstract void search(String keyword);
    }
}
