/*
 * Runs a fixed startup pipeline in onCreate: layout and view binding, then a state page wrapped
 * around the layout root, then presenter creation and attachment, then the ordered no-op hooks
 * that subclasses override. The presenter also observes this screen's lifecycle. onDestroy
 * detaches the presenter and unbinds the views.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.service.StatePage;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MID screens (a presenter P driving this screen as its view V). onCreate runs, each
 * optional: {@link #initActivity()}, the layout {@link #getLayoutId()} (ButterKnife binds the
 * fields), the presenter {@link #createPresenter()} attached to this view and observing this
 * screen's lifecycle, {@link #initViews(Bundle)}, {@link #initView(Bundle)}, {@link #initViews()},
 * {@link #initFragment()}, {@link #initListeners()}, {@link #initListener()},
 * {@link #initData(Bundle)}, {@link #initData()}, {@link #loadData()}, then {@link #showKeyboard()}
 * (the presenter is {@link #newPresenter()} when createPresenter gives none). The loading and
 * error states (BaseView, core.service.StatePage) take the place of the content.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends AppCompatActivity implements BaseView {

    /**
     * context and mContext both point at this activity, and presenter and mPresenter hold the same
     * presenter, so subclasses may use either name.
     */
    protected Context context;
    protected Context mContext;
    protected P presenter;
    protected P mPresenter;

    private StatePage statePage;
    private Unbinder unbinder;

    /**
     * The cast of this to V holds only when the subclass implements its V type.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        initActivity();
        int layoutId = getLayoutId();
        // A zero layout skips setContentView. Then no root exists, and addStatePage adds nothing.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Bound after setContentView, so annotated fields resolve against the new layout.
        unbinder = ButterKnife.bind(this);
        // Needs the layout in place, since it wraps the first child of the content frame.
        addStatePage();

        presenter = createPresenter();
        if (presenter == null) {
            presenter = newPresenter();
        }
        mPresenter = presenter;
        // When neither factory gave a presenter, nothing is attached or observed, and onDestroy
        // skips the detach.
        if (presenter != null) {
            presenter.attachView((V) this);
            // Observing the lifecycle lets the presenter hear ON_DESTROY and cancel its requests
            // through its own handler as well.
            getLifecycle().addObserver(presenter);
        }
        initViews(savedInstanceState);
        initView(savedInstanceState);
        initViews();
        initFragment();
        initListeners();
        initListener();
        initData(savedInstanceState);
        initData();
        loadData();
        showKeyboard();
    }

    /** The loading and error states take the place of the layout's root view. */
    private void addStatePage() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Without a layout root, statePage stays null, so the IView show methods do nothing.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        // The retry action shows the loading state and reruns loadData, the same hook that ends
        // the data setup in onCreate.
        statePage = StatePage.wrap(content.getChildAt(0), new Runnable() {
            @Override
            public void run() {
                showLoadingView();
                loadData();
            }
        });
    }

    // ------------------------------------------------------------------ hooks

    /** Before the layout is set. */
    protected void initActivity() {
    }

    /**
     * Return 0 to skip setContentView.
     */
    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    /** The presenter when createPresenter gives none. */
    protected P newPresenter() {
        return null;
    }

    /** Opens the soft keyboard on the screen's first input, for screens that start with one. */
    protected void showKeyboard() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initFragment() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * The screen's top bar: the view with id toolbar in its layout (MID screens draw their own
     * bar), or null when the layout has none.
     */
    public View getToolbar() {
        return findViewById(com.ralbetec.jalnoren.core.R.id.toolbar);
    }

    // ------------------------------------------------------------------ BaseView

    @Override
    public StatePage statePage() {
        return statePage;
    }

    @Override
    protected void onDestroy() {
        // Detached first, so requests in flight are cancelled before the bound views are released.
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
