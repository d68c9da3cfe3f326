/*
 * Groups the MVP interfaces for the column screen. The presenter loads columns and can optionally
 * show a loading view, and the view receives the recommend list.
 */
package com.ralbetec.jalnoren.android.mainvideo.column;

import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

public class ColumnContract {
    public interface Presenter<T> extends IPresenter<ColumnView<T>> {
        void loadColumns(boolean showLoading);
    }

    public interface ColumnView<T> extends IView {
        void showRecommendList(List<RecommendServerBean.RecommendListBean> beans);

    }
}
