package com.ralbetec.jalnoren.core.service;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The page states of the base screens around one content view: content, loading (a spinner) or
 * error (a message; a tap runs the retry action). Used by BaseActivity, BaseFragment and
 * core.mvp.BaseMvpActivity.
 */
public class StatePage extends FrameLayout {

    public static final int CONTENT = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int EMPTY = 3;

    private final View content;
    private final View loading;
    private final View error;
    private final TextView empty;
    private final Runnable retry;
    private int state = CONTENT;

    StatePage(Context context, View content, final Runnable retry) {
        super(context);
        this.content = content;
        this.retry = retry;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        addView(content, new LayoutParams(
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));

        LinearLayout loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(context));
        loadingView.addView(label(context, "加载中..."));
        loading = loadingView;
        addView(loading, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView errorView = label(context, "加载失败，点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry != null) {
                    retry.run();
                }
            }
        });
        error = errorView;
        addView(error, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView emptyView = label(context, "暂无内容");
        emptyView.setGravity(Gravity.CENTER);
        empty = emptyView;
        addView(empty, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(CONTENT);
    }

    /** Puts a state page in place of target inside target's parent and returns it. */
    public static StatePage wrap(View target, Runnable retry) {
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeViewAt(index);
        StatePage page = new StatePage(target.getContext(), target, retry);
        target.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(page, index, lp);
        return page;
    }

    private static TextView label(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(Color.GRAY);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return v;
    }

    /** The text of the empty state; with retry a tap on it runs the retry action. */
    void setEmpty(String message, boolean withRetry) {
        empty.setText(message == null || message.isEmpty() ? "暂无内容" : message);
        if (withRetry) {
            empty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retry != null) {
                        retry.run();
                    }
                }
            });
        } else {
            empty.setOnClickListener(null);
            empty.setClickable(false);
        }
    }

    /** The picture of the empty state (shown above its text). */
    void setEmptyImage(int imageRes) {
        empty.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
    }

    public void show(int newState) {
        state = newState;
        content.setVisibility(newState == CONTENT ? VISIBLE : INVISIBLE);
        loading.setVisibility(newState == LOADING ? VISIBLE : GONE);
        error.setVisibility(newState == ERROR ? VISIBLE : GONE);
        empty.setVisibility(newState == EMPTY ? VISIBLE : GONE);
    }

    int getState() {
        return state;
    }
}
