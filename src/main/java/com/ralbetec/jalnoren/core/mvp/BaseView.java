package com.ralbetec.jalnoren.core.mvp;

/**
 * The view of the MID screens (BaseMvpActivity, core.mvp.BaseFragment); the same contract as
 * {@link IView}.
 */
public interface BaseView extends IView {
}
