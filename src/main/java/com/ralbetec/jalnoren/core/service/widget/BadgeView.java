/*
 * Shows a rounded count badge over another view by putting the badge and the target in one
 * FrameLayout. The constructor styles the text, builds the background and, when given a target,
 * attaches right away. Margins and position take effect only while the badge's layout params are
 * FrameLayout params, which attach() gives it when the target has a parent. show(), hide() and
 * increment() change only visibility and text.
 */
package com.ralbetec.jalnoren.core.service.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a target view. The target is wrapped in a FrameLayout that takes
 * its place in the parent, and the badge sits in a corner of that frame. It starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    /**
     * Any value other than POSITION_TOP_LEFT is placed top-right.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private int badgeColor = Color.parseColor("#FFFF4B4B");

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        horizontalMargin = dp(5);
        verticalMargin = dp(5);
        applyBackground();
        // Starts GONE, so an empty badge takes no space until show() is called.
        setVisibility(View.GONE);
        if (target != null) {
            attach(context, target);
        }
    }

    private void attach(Context context, View target) {
        ViewParent parent = target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A target with no parent gets no badge attached. The badge then has no layout params, and
        // positioning does nothing.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // A FrameLayout parent already stacks its children, so the badge is added next to the
            // target without wrapping it. Being added last, it draws on top.
            if (group instanceof FrameLayout) {
                group.addView(this, badgeParams);
            } else {
                int index = group.indexOfChild(target);
                ViewGroup.LayoutParams targetParams = target.getLayoutParams();
                // The target must leave its parent before it can join the container. Its index and
                // layout params are read first, so the container takes the same slot with the same
                // size.
                group.removeView(target);
                FrameLayout container = new FrameLayout(context);
                group.addView(container, index, targetParams);
                // the container takes the target's place and size; the target fills it
                container.addView(target, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(this, badgeParams);
            }
        }
        applyPosition();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Adds offset to the number shown (a non-number counts as 0) and returns the new value. */
    public int increment(int offset) {
        int current;
        try {
            // Works on whatever text is shown: "12" with offset 3 becomes 15, while empty or
            // non-numeric text counts as 0 and gives 3.
            current = Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
        int value = current + offset;
        setText(String.valueOf(value));
        return value;
    }

    public void setBadgeSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // An attached badge gets its size through its layout params. One without layout params
        // falls back to a fixed width and height.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        } else {
            setWidth(width);
            setHeight(height);
        }
    }

    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
        applyBackground();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(badgeColor);
        drawable.setCornerRadius(dp(10));
        setBackground(drawable);
        // A minimum of 18 dp with a 10 dp corner radius keeps a one-digit badge round and lets
        // longer counts stretch into a pill.
        setMinWidth(dp(18));
        setMinHeight(dp(18));
    }

    private void applyPosition() {
        // Returns until the badge sits in a FrameLayout; values set before that are only kept in
        // the fields.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (badgePosition == POSITION_TOP_LEFT) {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.setMargins(horizontalMargin, verticalMargin, 0, 0);
        } else {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            // The horizontal margin goes on the right edge here and on the left for top-left, so
            // it always measures from the corner the badge sits in.
            params.setMargins(0, verticalMargin, horizontalMargin, 0);
        }
        setLayoutParams(params);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
