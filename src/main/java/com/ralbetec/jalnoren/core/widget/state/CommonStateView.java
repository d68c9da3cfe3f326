/*
 * A FrameLayout that holds one content view plus optional error, empty and loading views, and
 * shows one of them according to an integer state. The first child added that is not a registered
 * state view becomes the content view, through the addView overrides; the state views come in
 * through their setters. setViewState stores the new state and calls setView with the previous
 * one. setView hides the other views and shows the current one, either at once or by fading from
 * the previous state's view. The starting state is read from XML and applied when the view
 * attaches to a window; attaching fails if there is no content view.
 */
package com.ralbetec.jalnoren.core.widget.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.jalnoren.core.R;

/**
 * 页面状态/状态显示控件
 *
 */
public class CommonStateView extends FrameLayout {

    //未指定的状态
    public static final int VIEW_STATE_UNKNOWN = -1;

    //视图的默认状态，即在xml中没有指定状态时的状态
    public static final int VIEW_STATE_CONTENT = 0;

    //指示视图处于Error状态
    public static final int VIEW_STATE_ERROR = 1;

    //指示视图处于empty状态
    public static final int VIEW_STATE_EMPTY = 2;

    //指示视图处于loading状态
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * Set in initAttributes and used only by setContentLayout, which inflates with this view as
     * parent so the content gets FrameLayout layout params.
     */
    private LayoutInflater inflater;
    /**
     * Holds the current state, normally one of the VIEW_STATE_ constants. setViewState also
     * accepts other integers; those take setView's default branch and show the content view, as
     * UNKNOWN does.
     */
    private int viewState;
    /**
     * When true, setView fades from the previous state's view to the new one instead of only
     * swapping visibility. Set from the XML attribute or setAnimateLayoutChanges.
     */
    private boolean animateLayoutChanges = false;
    /**
     * Told the new state after each real change in setViewState; it is not called when the state
     * is set to its current value.
     */
    @Nullable
    private StateListener stateListener;

    //Different views that this can represent
    private View contentView;
    /**
     * Optional state views. Each is added as a child by its setter, and isContentCandidate keeps
     * each one from being captured as content.
     */
    private View loadingView;
    private View errorView;
    private View emptyView;
    /**
     * Taken from the loading view's image in setLoadingView. It is started on entering the loading
     * state and stopped, if running, on switching to any other state.
     */
    private AnimationDrawable loadingAnimation;


    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Stays UNKNOWN only until initAttributes maps the XML value.
        viewState = VIEW_STATE_UNKNOWN;
        initAttributes(attrs);

    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewState = VIEW_STATE_UNKNOWN;
        initAttributes(attrs);
    }

    /**
     * With null attrs the attribute defaults apply: state 0 (content) and no animation.
     */
    public CommonStateView(Context context) {
        this(context, null);
    }

    /**
     * Reads the initial state and the animation flag. Values 0 to 3 map one to one onto the
     * constants. Any other value, for example 7, becomes VIEW_STATE_UNKNOWN, which setView later
     * shows as content.
     */
    private void initAttributes(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.common_stateView);
        int vs = a.getInt(R.styleable.common_stateView_common_state_viewState, 0);
        animateLayoutChanges = a.getBoolean(R.styleable.common_stateView_common_state_animateViewChanges, false);

        switch (vs) {
            case 0:
                viewState = VIEW_STATE_CONTENT;
                break;
            case 1:
                viewState = VIEW_STATE_ERROR;
                break;
            case 2:
                viewState = VIEW_STATE_EMPTY;
                break;
            case 3:
                viewState = VIEW_STATE_LOADING;
                break;
            default:
                viewState = VIEW_STATE_UNKNOWN;
                break;
        }
        // The TypedArray must be recycled once both values are read; it is not touched afterwards.
        a.recycle();
    }

    /**
     * Set the empty view
     *
     * @param v empty view
     */
    public void setEmptyView(@Nullable View v) {
        // Null is ignored and leaves the previous empty view in place. A non-null view detaches
        // the previous one and replaces it.
        if (v != null) {
            if (emptyView != null) {
                removeView(emptyView);
            }
            // The field is assigned before addView so that the addView override treats the view as
            // the empty view and does not capture it as content.
            emptyView = v;
            addView(emptyView);
        }
    }

    /**
     * Set the loading view, and hide the txt
     *
     * @param v loading view
     */
    public void setLoadingView(@Nullable View v) {
        // The view must contain a common_tv_loading_txt view and a common_iv_loading_img
        // ImageView. If either is missing, the lookups below throw NullPointerException, and a
        // drawable that is not an AnimationDrawable throws ClassCastException.
        if (v != null) {
            if (loadingView != null) {
                removeView(loadingView);
            }
            // Assigned before addView for the same reason as in setEmptyView.
            loadingView = v;
            loadingView.findViewById(R.id.common_tv_loading_txt).setVisibility(View.GONE);
            loadingAnimation = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.common_iv_loading_img)).getDrawable();
            addView(loadingView);
        }
    }

    /**
     * Set the error view
     *
     * @param v error view
     */
    public void setErrorView(@Nullable View v) {
        if (v != null) {
            if (errorView != null) {
                removeView(errorView);
            }
            errorView = v;
            addView(errorView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null content view is rejected here. Passing UNKNOWN as the previous state makes
        // getView return null, so the XML state's view appears at once with no fade, even when
        // animation is on.
        if (contentView == null) {
            throw new IllegalArgumentException("Content view is not defined");
        } else {
            setView(VIEW_STATE_UNKNOWN);
        }
    }

    /**
     * Every addView and addViewInLayout variant runs the same capture check before delegating.
     * Whichever path adds a child, the first one that is not a state view becomes the content
     * view.
     */
    @Override
    public void addView(View child) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isContentCandidate(child)) {
            contentView = child;
        }
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Get the view that corresponds to the specified <code>viewState</code>
     *
     * @param viewState View state of which we want to retrieve the associated view
     * @return The view that represents <code>viewState</code>
     */
    @Nullable
    public View getView(int viewState) {
        // Returns null for UNKNOWN, for any unlisted value, and for a state whose view was never
        // set.
        View v = null;
        switch (viewState) {
            case VIEW_STATE_CONTENT:
                v = contentView;
                break;
            case VIEW_STATE_ERROR:
                v = errorView;
                break;
            case VIEW_STATE_EMPTY:
                v = emptyView;
                break;
            case VIEW_STATE_LOADING:
                v = loadingView;
                break;
        }
        return v;
    }

    /**
     * Get the current view state
     */
    public int getViewState() {
        return viewState;
    }

    /**
     * Set the state and if different than the current one, handle view transition
     *
     * @param viewState new view state
     */
    public void setViewState(int viewState) {
        // Setting the current state again does nothing and does not notify the listener. The field
        // is updated before setView because setView switches on the new state and uses its
        // argument only to find the view to fade out.
        if (viewState != this.viewState) {
            int previousState = this.viewState;
            this.viewState = viewState;
            setView(previousState);
            if (stateListener != null) {
                stateListener.onStateChanged(this.viewState);
            }
        }
    }

    /**
     * Shows the view for the current viewState; the argument is the previous state, used only to
     * pick the view to fade out. In each branch the current view must exist or a
     * NullPointerException is thrown, and the other views are set GONE before the current one is
     * shown. Example, content to loading with animation: content, error and empty are hidden.
     * Content is made visible again only to fade out over 250 ms, loading fades in over the next
     * 250 ms, and its animation starts at once.
     */
    private void setView(int newView) {
        switch (viewState) {
            case VIEW_STATE_CONTENT:
                if (contentView == null) throw new NullPointerException(("Content View"));
                if (loadingView != null) {
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) errorView.setVisibility(GONE);
                if (emptyView != null) emptyView.setVisibility(GONE);

                if (animateLayoutChanges) animateViewChange(getView(newView));
                else contentView.setVisibility(VISIBLE);
                break;
            case VIEW_STATE_ERROR:
                if (errorView == null) throw new NullPointerException("Error View");
                if (loadingView != null) {
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    loadingView.setVisibility(GONE);
                }
                if (contentView != null) contentView.setVisibility(GONE);
                if (emptyView != null) emptyView.setVisibility(GONE);

                if (animateLayoutChanges) animateViewChange(getView(newView));
                else errorView.setVisibility(VISIBLE);
                break;
            case VIEW_STATE_EMPTY:
                if (emptyView == null) throw new NullPointerException(("Empty View"));
                if (loadingView != null) {
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) errorView.setVisibility(GONE);
                if (contentView != null) contentView.setVisibility(GONE);

                if (animateLayoutChanges) animateViewChange(getView(newView));
                else emptyView.setVisibility(VISIBLE);
                break;
            case VIEW_STATE_LOADING:
                if (loadingView == null) throw new NullPointerException(("Loading View"));
                if (contentView != null) contentView.setVisibility(GONE);
                if (errorView != null) errorView.setVisibility(GONE);
                if (emptyView != null) emptyView.setVisibility(GONE);

                if (animateLayoutChanges) animateViewChange(getView(newView));
                else loadingView.setVisibility(VISIBLE);
                // Starts while the fade may still be running, so the animation is already playing
                // when the loading view appears.
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                break;
            // UNKNOWN and any other unlisted value show the content view, the same as
            // VIEW_STATE_CONTENT.
            default:
                if (contentView == null) throw new NullPointerException(("Content View"));

                if (loadingView != null) {
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) errorView.setVisibility(GONE);
                if (emptyView != null) emptyView.setVisibility(GONE);

                if (animateLayoutChanges) animateViewChange(getView(newView));
                else contentView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * True only when no content view is set yet, or the child already is the content view, and the
     * child is none of the three state views. Once content is set, a later plain child is added
     * but not captured.
     */
    private boolean isContentCandidate(View v) {

        return (contentView == null || contentView == v)
                && v != loadingView
                && v != errorView
                && v != emptyView;
    }

    /**
     * Only stores the flag; it takes effect on the next state change and does not redraw the
     * current one.
     */
    public void setAnimateLayoutChanges(boolean animateViewChanges) {
        this.animateLayoutChanges = animateViewChanges;
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setStateListener(@Nullable StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * With no previous view, as on attach or when the previous state has no view, the current view
     * is shown at once at whatever alpha it already has. Otherwise the old view, already set GONE
     * by setView, is shown again and faded from 1 to 0 over 250 ms. Only when that fade ends is
     * the old view hidden and the new one faded in.
     */
    private void animateViewChange(@Nullable final View oldView) {
        if (null == oldView) getStateView().setVisibility(View.VISIBLE);
        else {
            oldView.setVisibility(View.VISIBLE);
            ObjectAnimator oldAnim = ObjectAnimator.ofFloat(oldView, "alpha", 1f, 0f).setDuration(250);
            oldAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // getStateView is read when the fade ends, so if the state changed again
                    // during those 250 ms, the newest state's view is the one faded in from 0 to
                    // 1.
                    oldView.setVisibility(View.GONE);
                    // make new view
                    getStateView().setVisibility(View.VISIBLE);
                    ObjectAnimator newAnim = ObjectAnimator.ofFloat(getStateView(), "alpha", 0f, 1f).setDuration(250);
                    newAnim.start();
                }
            });
            oldAnim.start();
        }
    }

    /**
     * The view for the current state; UNKNOWN and unrecognised values give the content view.
     */
    private View getStateView() {
        View v = getView(viewState);
        return v != null ? v : contentView;
    }

    /**
     * 初始化内容的视图
     *
     * @param layoutResId 内容view的layout
     */
    public void setContentLayout(int layoutResId) {
        // Ids of 0 or less are ignored. The view is inflated without attaching and then added with
        // super.addView, which skips the capture check; it becomes the content view even when one
        // was already set.
        if (layoutResId > 0) {
            contentView = inflater.inflate(layoutResId, this, false);
            super.addView(contentView);
        }
    }
}
