/*
 * A TextView that draws a badge over its text, with all badge state, drawing and touch logic held
 * in a BadgeViewHelper that the constructor creates with right-center alignment. Touches go to the
 * helper first. The helper reaches the plain TextView touch behavior through performTouch.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @description 支持角标的TextView
 */
public class BGABadgeTextView extends TextView implements BadgeTouchHandler {

    private BadgeViewHelper badgeViewHelper;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeViewHelper = new BadgeViewHelper(this, context, attrs, BadgeViewHelper.BadgeAlignment.RightCenter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper decides the result, so badge touches are handled before any text-view
        // behavior.
        return badgeViewHelper.handleTouchEvent(event);
    }

    @Override
    public boolean performTouch(MotionEvent event) {
        // Gives the helper TextView's own touch handling without re-entering the override above.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text so the badge sits on top of it.
        badgeViewHelper.drawBadge(canvas);
    }

    public void showBadge() {
        badgeViewHelper.showBadge();
    }

    public void hideBadge() {
        badgeViewHelper.hideBadge();
    }

    public BadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }

}
