package com.ralbetec.jalnoren.recommendapp.newui.presenter;

import com.ralbetec.jalnoren.recommendapp.newui.presenter.base.AppDetailBasePresenter;

/**
 * The presenter of the app detail tab (see {@link AppDetailBasePresenter}).
 */
public class AppDetailPresenter extends AppDetailBasePresenter {
}
