/*
 * Base fragment whose view is one reused FrameLayout holding the subclass content plus inflated
 * loading and error panels. lazyLoad runs once, when the view has been created and the fragment is
 * visible to the user. onAttach stores the activity and onCreate builds holderFrame with it. A
 * subclass must then call setContentView so the content and panels are added before onCreateView
 * returns holderFrame. The show methods switch which child is visible, and call initGlobalView
 * first if either panel is still null.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.helper.Helper;

public abstract class BaseLazyFragment extends Fragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    /**
     * isPrepared is set in onCreateView and isVisible follows the user-visible hint.
     * mHasLoadedOnce is never cleared, so lazyLoad runs at most once per instance.
     */
    protected boolean isPrepared;

    protected boolean isVisible;

    protected boolean mHasLoadedOnce;

    /**
     * The framework calls onAttach before onCreate, so this is set in time for holderFrame to be
     * built with it.
     */
    protected Activity activity;

    //  内容的布局对象
    View contentFrame;
    //  全局提示视图
    FrameLayout globalLoadingFrame, globalErrorFrame;
    //  全局视图片视图样实现类
    GlobalView globalViewImpl;

    ViewGroup holderFrame;  // 只是一个保存所有View 的 FrameLayout 对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance and returned again by every onCreateView.
        holderFrame = new FrameLayout(activity);
    }

    public void setContentView(int layoutResID) {
        // Inflated without a parent so initGlobalView can add it to holderFrame.
        View contentView = View.inflate(activity, layoutResID, null);
        setContentView(contentView);
    }

    public void setContentView(View contentView) {
        // Call this once, after onCreate, so that holderFrame exists and the content and panels
        // get attached to it.
        contentFrame = contentView;
        // 实现全局视图片视图样
        globalViewImpl = getGlobalViewImpl();
        // 初始化相关容器
        initGlobalView();
        // 默认显示内容布局
        showContentFrame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is marked ready before the check. If the hint was already visible, lazyLoad
        // runs here; otherwise it waits for setUserVisibleHint(true).
        isPrepared = true;
        gotoLazyLoad();
        ViewGroup viewGroup = (ViewGroup) holderFrame.getParent();
        // A holderFrame left attached to an older parent has all of that parent's children
        // removed, so it can be returned and attached again.
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }
        return holderFrame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * init the global view
     */
    public void initGlobalView() {
        // 加载全局进度进，和全局加载错误
        globalLoadingFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalloading_fw, null);
        globalErrorFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalerror_fw, null);
        // Without holderFrame or contentFrame, the panels are still inflated and passed to
        // globalViewImpl but are not attached to any view.
        if (holderFrame != null && contentFrame != null) {
            holderFrame.addView(contentFrame);
            holderFrame.addView(globalLoadingFrame);
            holderFrame.addView(globalErrorFrame);
        }
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void gotoLazyLoad() {
        // Example: setUserVisibleHint(true) before onCreateView finds isPrepared false and does
        // nothing. onCreateView then finds all three conditions met, loads, and sets the flag, so
        // later visibility changes skip lazyLoad.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            lazyLoad();
            mHasLoadedOnce = true;
        }
    }

    protected void onVisible() {
        gotoLazyLoad();
    }

    protected void onInvisible() {

    }

    /**
     * 显示内容视图，并且隐藏全局提示视图
     */
    public void showContentFrame() {
        try {
            // Unlike the other show methods, this body is inside a try, so an exception, for
            // example from a null globalViewImpl, is printed and not thrown.
            if (globalLoadingFrame == null || globalErrorFrame == null) {
                initGlobalView();
            }
            // 执行内容显示前放回动作（执行，隐藏loading动画效果）
            globalViewImpl.beforeShowContent();
            globalLoadingFrame.setVisibility(View.GONE);
            globalErrorFrame.setVisibility(View.GONE);
            if (Helper.isNotNull(contentFrame)) {
                contentFrame.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示全局提示视图，并且隐藏内容视图
     *
     * @param info
     */
    public void showGlobalLoadingFrame(String info) {
        if (globalLoadingFrame == null || globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setLoadingInfo(info);
        globalLoadingFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setVisibility(View.GONE);
        // contentFrame is used without a null check, so setContentView must have run.
        contentFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载错误提示视图，并且隐藏内容视图
     *
     * @param errorCode error code
     * @param errorMsg  error code describe
     */
    public void showGlobalErrorFrame(int errorCode, String errorMsg) {
        if (globalLoadingFrame == null || globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setErrorInfo(errorCode, errorMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);

        // Each call replaces the panel's listener; showGlobalNoDataFrame later rebinds the same
        // panel to onGlobalNoDataClick.
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }

    /**
     * 显示全局无数据视图，并且隐藏内容视图
     *
     * @param errorCode error code
     * @param errorMsg  error code describe
     */
    public void showGlobalNoDataFrame(int errorCode, String errorMsg) {
        if (globalLoadingFrame == null || globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setNoDataInfo(errorCode, errorMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        // No-data uses the error panel, with the text set by setNoDataInfo.
        globalErrorFrame.setVisibility(View.VISIBLE);

        globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalNoDataClick();
            }
        });
    }

    /**
     * 设置全局字体显示颜色
     *
     * @param info
     * @param resId
     */
    public void setGlobalTextColor(String info, int resId) {
        // Only resId is forwarded; info does not reach globalViewImpl.
        globalViewImpl.setTextColor(resId);
    }


    /**
     * 查找视图
     *
     * @param resId id
     * @param <T>   view type(example:TextView)
     * @return T
     */
    public <T extends View> T findView(int resId) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result, and a missing id gives null.
        return (T) (contentFrame.findViewById(resId));
    }

    /**
     * 获取全局视图片视图样实现类对象
     *
     * @return GlobalViewImpl
     */
    protected GlobalView getGlobalViewImpl() {
        // Uses getActivity() rather than the stored activity field, so this must be called while
        // the fragment is attached.
        return new BaseGlobalViewImpl(getActivity());
    }

    /**
     * 初始化数据
     */
    public void initializationData() {
        // 获取传递的参数，为全局变量赋值
        getParams();

        // 初始化控件
        initViews();

        // 刷新
        reload();
    }

    /**
     * 刷新数据
     */
    protected void reload() {

    }

    /**
     * 重载相关参数
     */
    protected void getParams() {

    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * onGlobalErrorClick
     */
    public abstract void onGlobalErrorClick();

    /**
     * onGlobalNoDataClick
     */
    public abstract void onGlobalNoDataClick();

}
