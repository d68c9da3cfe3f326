package com.ralbetec.jalnoren.core.service.baseview;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;

/**
 * Fragment told when it becomes visible to the user or stops being visible: in a ViewPager
 * (setUserVisibleHint), when shown/hidden, and when its activity resumes or pauses. onVisibleChanged
 * is called only on a change.
 */
public abstract class BaseVisibilityFragment<P extends IPresenter<V>, V extends IView> extends BaseFragment<P, V> {

    private boolean visibleToUser;
    private boolean resumed;

    /** Called with true when the fragment becomes visible to the user, false when it stops being. */
    protected void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        dispatchVisibility();
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    private void dispatchVisibility() {
        boolean visible = resumed && getUserVisibleHint() && !isHidden();
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibleChanged(visible);
        }
    }
}
