package com.ralbetec.jalnoren.core.service;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the module pages (fragments). The page is the layout of {@link #getLayoutId()}; the
 * part named by {@link #getRefreshLayoutId()} / {@link #getContentViewId()} (when neither is given,
 * the whole page, or of several views the one that takes the room left) can be switched to a
 * loading or an error state (IView; a tap on the error state runs {@link #reload()}).
 * onCreateView inflates the layout and ButterKnife binds the fields; onViewCreated attaches the
 * presenter ({@link #initPresenter()}, {@link #createPresenter()} or {@link #getPresenter()}),
 * then runs {@link #onInitView(View, Bundle)} (by default initViews(View, Bundle), initViews(),
 * initView(View, Bundle)), {@link #initListeners()}, {@link #bindListeners()}, then
 * {@link #loadData()} - at once, or the first time the page is visible when
 * {@link #isLazyLoad()} / {@link #isLazyLoadEnabled()}.
 */
public abstract class BaseFragment<P extends IPresenter<V>, V extends IView> extends Fragment implements IView {

    protected static final String TAG = "BaseFragment";

    protected FragmentActivity activity;
    protected FragmentActivity mActivity;
    protected Context context;
    protected Context mContext;

    protected P presenter;
    protected P mPresenter;

    protected View rootView;

    private StatePage statePage;
    private Unbinder unbinder;
    private boolean viewReady;
    /** The kept view has been set up (presenter, views, listeners, first load). */
    private boolean viewSetUp;
    private boolean resumed;
    private boolean shown;
    private boolean dataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.activity = getActivity();
        this.mActivity = this.activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // The page keeps its view while it lives: a pager that detaches and attaches it again
            // (a new adapter over the same pages) gets it back with its lists, whose adapters the
            // pages make once.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        int layoutId = getLayoutId();
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        rootView = view;
        unbinder = ButterKnife.bind(this, view);
        onCreateViewInner(inflater, container, savedInstanceState);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewSetUp) {
            viewReady = true;
            if (getUserVisibleHint() && !isHidden()) {
                firstLoad();
            }
            return;
        }
        viewSetUp = true;
        IPresenter p = initPresenter();
        presenter = (P) p;
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attachView((V) this);
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
        setupStatePage(view);
        onInitView(view, savedInstanceState);
        initListeners();
        initListener();
        initEvents();
        bindListeners();
        viewReady = true;
        dataLoaded = false;
        if (!isLazyLoad() && !isLazyLoadEnabled() && !useLazyLoad() && isLoadOnCreate()) {
            firstLoad();
        } else if (getUserVisibleHint() && !isHidden()) {
            firstLoad();
        }
    }

    private void setupStatePage(View view) {
        int id = getRefreshLayoutId();
        if (id == 0) {
            id = getContentViewId();
        }
        View target = id != 0 ? view.findViewById(id) : null;
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                reload();
            }
        };
        if (target != null && target != view && target.getParent() instanceof ViewGroup) {
            statePage = StatePage.wrap(target, retry);
        } else if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            // the whole page: the state views lie on top of the content
            ViewGroup group = (ViewGroup) view;
            java.util.List<View> children = new java.util.ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            if (children.size() == 1) {
                statePage = StatePage.wrap(children.get(0), retry);
            } else {
                // a list with its bars: the states lie on the child that takes the room left
                for (View child : children) {
                    if (child.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams
                            && ((android.widget.LinearLayout.LayoutParams) child.getLayoutParams()).weight > 0) {
                        statePage = StatePage.wrap(child, retry);
                        break;
                    }
                }
            }
        }
    }

    private void firstLoad() {
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;
        if (isShowLoading()) {
            showLoadingView();
        }
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            firstLoad();
        }
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewReady) {
            firstLoad();
        }
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
        onFragmentPause();
    }

    /** Visible = resumed, the current page of its pager and not hidden; the hooks hear changes. */
    private void updateVisibility() {
        boolean visible = resumed && getUserVisibleHint() && !isHidden();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            onVisible();
            onFragmentVisible();
            onFragmentShow();
            onShown();
        } else {
            onInvisible();
            onFragmentHidden();
        }
    }

    // ------------------------------------------------------------------ hooks

    protected abstract int getLayoutId();

    protected IPresenter createPresenter() {
        return null;
    }

    protected IPresenter getPresenter() {
        return null;
    }

    /** The presenter the base attaches: createPresenter(), else getPresenter(). */
    protected IPresenter initPresenter() {
        IPresenter p = createPresenter();
        return p != null ? p : getPresenter();
    }

    /** Sets up the page's views; by default the initViews/initView hooks. */
    protected void onInitView(View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
        initViews();
        initView(rootView, savedInstanceState);
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initView(View rootView, Bundle savedInstanceState) {
    }

    /** Runs at the end of onCreateView, after the layout is inflated and bound. */
    protected void onCreateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void initEvents() {
    }

    protected void bindListeners() {
    }

    /** Whether loadData waits until the page is first visible. */
    protected boolean isLazyLoad() {
        return false;
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    protected boolean useLazyLoad() {
        return false;
    }

    /** With false the first loadData waits until the page is first visible. */
    protected boolean isLoadOnCreate() {
        return true;
    }

    /** Swipe-to-close of the host screen (not supported here: it only answers the question). */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /** The page became visible to the user (resumed, current page, not hidden). */
    protected void onVisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentShow() {
    }

    public void onShown() {
    }

    /** The page stopped being visible to the user. */
    protected void onInvisible() {
    }

    protected void onFragmentHidden() {
    }

    /** The page was paused. */
    public void onFragmentPause() {
    }

    /** Whether the loading state shows while the first loadData runs. */
    protected boolean isShowLoading() {
        return false;
    }

    protected boolean isShowToolbar() {
        return true;
    }

    /** The view (by id) that the loading and error states replace. */
    protected int getRefreshLayoutId() {
        return 0;
    }

    protected int getContentViewId() {
        return 0;
    }

    /** The page's name for the analytics; its class name by default. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void loadData() {
    }

    /** Run by a tap on the error state: shows loading and loads again. */
    protected void reload() {
        showLoadingView();
        loadData();
    }

    // ------------------------------------------------------------------ IView

    @Override
    public StatePage statePage() {
        return statePage;
    }

    /** Nothing to show: the empty state. */
    public void showEmptyView() {
        if (statePage != null) {
            statePage.show(StatePage.EMPTY);
        }
    }

    /** Nothing to show: the empty state with the picture imageRes. */
    public void showEmptyView(int imageRes) {
        if (statePage != null) {
            statePage.setEmptyImage(imageRes);
            statePage.show(StatePage.EMPTY);
        }
    }

    /** Nothing to show: the empty state with message; with retry a tap on it loads again. */
    public void showEmptyView(String message, boolean retry) {
        if (statePage != null) {
            statePage.setEmpty(message, retry);
            statePage.show(StatePage.EMPTY);
        }
    }

    /** Ends the loading state (back to the content). */
    public void hideLoading() {
        if (statePage != null && statePage.getState() == StatePage.LOADING) {
            statePage.show(StatePage.CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    /** The kept view, its bindings and the presenter's view go with the page. */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
