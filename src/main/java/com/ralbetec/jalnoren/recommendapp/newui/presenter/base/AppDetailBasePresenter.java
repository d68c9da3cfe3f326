package com.ralbetec.jalnoren.recommendapp.newui.presenter.base;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;

/**
 * Base of the presenters of the app detail tab. The tab gets its app from the detail screen and
 * loads its ads itself, so the presenter holds only the view.
 */
public abstract class AppDetailBasePresenter extends BasePresenter<BaseView> {
}
