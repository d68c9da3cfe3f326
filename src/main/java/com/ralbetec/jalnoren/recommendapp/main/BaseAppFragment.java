/*
 * Base for the app's MVP fragments that reports page views to Umeng analytics. Each fragment's
 * simple class name starts a page in onResume and ends it in onPause, paired with the
 * activity-level resume and pause calls.
 */
package com.ralbetec.jalnoren.recommendapp.main;

import com.c.a.a;
import com.ralbetec.jalnoren.core.mvp.BaseFragment;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppFragment<P extends BasePresenter<V>, V extends BaseView> extends BaseFragment<P, V> {
    @Override
    public void onResume() {
        super.onResume();
        a.a(getActivity());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        a.b(getActivity());
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }
}
