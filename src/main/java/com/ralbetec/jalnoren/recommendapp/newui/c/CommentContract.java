/*
 * Links the comment tab's view with a presenter that fetches comments page by page. The caller
 * passes app, user, paging and version values to loadComments and gets the page back through
 * showComments.
 */
package com.ralbetec.jalnoren.recommendapp.newui.c;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.newui.bean.PageInfoBean;

/**
 * The comment tab of the newui app detail: further pages of comments.
 */
public interface CommentContract {

    interface CommentView extends BaseView {
        /** One page of comments, or null when it could not be loaded. */
        void showComments(PageInfoBean commentBean);
    }

    abstract class CommentPresenterApi extends BasePresenter<CommentView> {
        public abstract void loadComments(String appKey, String userId, int userRank, int pageIndex, int pageSize, int version);
    }
}
