/*
 * Declares the home page MVP pair: a presenter that loads age pages, optionally wrapped in
 * loading, error and content views, and a view that receives the resulting list of age pages
 * through showAgePages.
 */
package com.ralbetec.jalnoren.android.appmain.mvp;

import com.ralbetec.jalnoren.android.appmain.bean.AgePageBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

/**
 * @Title: AppMainContract
 * @Description: app主页 MVP
 */
public class AppMainContract {
    public interface View2 extends IView {

        /**
         *
         * @Description: 加载成功并展示数据
         */
        void showAgePages(List<AgePageBean> agePageBeanList);
    }

    public interface Presenter extends IPresenter<View2> {

        /**
         *
         * @Description: 加载AgePage数据
         */
        public void loadAgePages(final boolean showLoading);
    }

}
