package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.ErrorBean;
import com.ralbetec.jalnoren.core.network.NetworkError;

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
 * error states (BaseView) lie over the content.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView> extends AppCompatActivity implements BaseView {

    private static final String TAG = "BaseMvpActivity";

    protected Context context;
    protected Context mContext;
    protected P presenter;
    protected P mPresenter;

    private View loadingView;
    private View errorView;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        initActivity();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        unbinder = ButterKnife.bind(this);
        addStateViews();

        presenter = createPresenter();
        if (presenter == null) {
            presenter = newPresenter();
        }
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attachView((V) this);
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

    private void addStateViews() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout loading = new FrameLayout(this);
        loading.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading.setClickable(true);
        loading.setVisibility(View.GONE);
        loadingView = loading;
        TextView error = new TextView(this);
        error.setText("加载失败，点击重试");
        error.setGravity(Gravity.CENTER);
        error.setBackgroundColor(0xFFFFFFFF);
        error.setVisibility(View.GONE);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loadData();
            }
        });
        errorView = error;
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ------------------------------------------------------------------ hooks

    /** Before the layout is set. */
    protected void initActivity() {
    }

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
    public void showLoadingView() {
        show(loadingView, errorView);
    }

    @Override
    public void showContentView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        show(errorView, loadingView);
    }

    private static void show(View visible, View other) {
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        if (visible != null) {
            visible.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed request. It is handed on to showErr(NetworkError) and showErr(ErrorBean), the
     * names some screens override.
     */
    @Override
    public void showErr(ApiException e) {
        Log.w(TAG, getClass().getSimpleName() + " request failed: " + (e == null ? "" : e.getCode() + " " + e.getMessage()));
        if (e == null) {
            return;
        }
        showErr(e instanceof NetworkError ? (NetworkError) e : new NetworkError(e));
        showErr(e instanceof ErrorBean ? (ErrorBean) e : new ErrorBean(e));
    }

    public void showErr(NetworkError e) {
    }

    public void showErr(ErrorBean e) {
    }

    @Override
    protected void onDestroy() {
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
