package com.ralbetec.jalnoren.core.service.baseview;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;

/**
 * Fragment told when it becomes visible to the user or stops being visible: in a ViewPager
 * (setUserVisibleHint), when shown/hidden, and when its activity resumes or pauses (BaseFragment's
 * onVisible / onInvisible). onVisibleChanged is called only on a change.
 */
public abstract class BaseVisibilityFragment<P extends IPresenter<V>, V extends IView> extends BaseFragment<P, V> {

    /** Called with true when the fragment becomes visible to the user, false when it stops being. */
    protected void onVisibleChanged(boolean isVisible) {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        onVisibleChanged(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        onVisibleChanged(false);
    }
}
