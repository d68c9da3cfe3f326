/*
 * Declares the listen tab's view, which receives the age sections keyed by age level, and the
 * presenter that loads them.
 */
package com.ralbetec.jalnoren.android.listen.main;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.Map;

/**
 * The listen tab and its presenter.
 */
public class ListenContract {

    public interface ListenView extends IView {
        /** The age sections, by age level. */
        void showAges(Map<Integer, ListenGroup> sections);
    }

    public interface Presenter extends IPresenter<ListenView> {
        /**
         * Loads the age sections and hands them to showAges.
         */
        void loadAges(boolean showLoading);
    }
}
