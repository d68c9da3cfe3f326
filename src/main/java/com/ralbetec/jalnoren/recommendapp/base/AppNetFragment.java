/*
 * Gives a fragment the same creation timestamp and analytics page reporting as AppFragment, but
 * its loading and error frames come from AppNetGlobalView. DownloadBaseFragment builds on this
 * class. lazyLoad is empty until a subclass overrides it.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.os.Bundle;

import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.base.BaseLazyFragment;
import com.ralbetec.jalnoren.recommendapp.R;
import com.umeng.analytics.MobclickAgent;

public abstract class AppNetFragment extends BaseLazyFragment {

    /**
     * Set to the wall-clock time in milliseconds in onCreate.
     */
    protected long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.a.a(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.a.b(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    protected GlobalView getGlobalViewImpl() {
        return new AppNetGlobalView(getActivity());
    }

    /**
     * Shows the no-network image with empty text through the AppNetGlobalView frame.
     */
    public void showNetError() {
        showGlobalErrorFrame(R.mipmap.iv_nonet, "");
    }

    public void showLoading() {
        showGlobalLoadingFrame(null);
    }
}
