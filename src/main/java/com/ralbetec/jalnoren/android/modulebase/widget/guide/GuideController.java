/*
 * Adds a full-screen mask view into the activity's content frame, cuts a hole over the target, and
 * lays out each guide component around the target's bounds. show computes those bounds once,
 * builds the mask and its children, attaches it, then tells the listener. The mask reference is
 * the shared state: while it is set, show does nothing, and dismiss clears it so the guide can be
 * shown again.
 */
package com.ralbetec.jalnoren.android.modulebase.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a guide over an activity: a dark mask with a rounded hole over the target view, and the
 * guide views placed beside it. A touch closes it (when the builder allows touches outside).
 */
public class GuideController {

    private final GuideBuilder builder;
    private MaskView maskView;
    private boolean shouldCheckLocation = true;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    /** false: the guide shows even when the target has not been laid out yet. */
    public void setShouldCheckLocation(boolean shouldCheckLocation) {
        this.shouldCheckLocation = shouldCheckLocation;
    }

    public void show(Activity activity) {
        // A second show while one is up is ignored, so the listener hears onShown once per
        // showing.
        if (activity == null || activity.isFinishing() || maskView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        RectF target = targetRect(content);
        // An empty rect means there is no target or it is not laid out yet. With the check off,
        // the guide shows anyway with an empty rect at the origin: components sit near the
        // top-left corner and no hole is cut.
        if (shouldCheckLocation && target.isEmpty()) {
            return;
        }
        maskView = new MaskView(activity, builder, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (GuideComponent component : builder.components) {
            View view = component.createView(inflater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Offsets are in dp: 8 dp at density 3 gives 24 px.
            int x = (int) (component.getOffsetX() * density);
            int y = (int) (component.getOffsetY() * density);
            switch (component.getGuideType()) {
                case GuideComponent.ANCHOR_LEFT:
                    // The view's left edge sits x pixels left of the target's left edge, clamped
                    // to 0: a target.left of 300 and an x of 24 give 276.
                    params.leftMargin = Math.max(0, (int) target.left - x);
                    params.topMargin = (int) target.top + y;
                    break;
                case GuideComponent.ANCHOR_TOP:
                    params.leftMargin = (int) target.left + x;
                    // Clamped at the top the same way, so a large y cannot push the view above the
                    // content.
                    params.topMargin = Math.max(0, (int) target.top - y);
                    break;
                case GuideComponent.ANCHOR_RIGHT:
                    params.leftMargin = (int) target.right + x;
                    params.topMargin = (int) target.top + y;
                    break;
                case GuideComponent.ANCHOR_BOTTOM:
                    params.leftMargin = (int) target.left + x;
                    params.topMargin = (int) target.bottom + y;
                    break;
                default:
                    params.leftMargin = (int) target.left + x;
                    params.topMargin = (int) target.top + y;
                    break;
            }
            // FrameLayout subtracts margins when measuring, so this bottom margin shrinks the
            // height the view may take.
            params.bottomMargin = (int) (component.getOffsetBottom() * density);
            maskView.addView(view, params);
        }
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && builder.outsideTouchable) {
                    dismiss();
                }
                // Every touch is consumed, so nothing under the mask gets it. With
                // outsideTouchable false, the guide stays until dismiss is called in code.
                return true;
            }
        });
        content.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismissed();
        }
    }

    /** The target's bounds in the content view, grown by the padding. */
    private RectF targetRect(ViewGroup content) {
        View target = builder.targetView;
        if (target == null || target.getWidth() == 0) {
            return new RectF();
        }
        int[] targetLocation = new int[2];
        int[] contentLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        content.getLocationInWindow(contentLocation);
        // Positions are made relative to the content view, where the mask is added. A target at
        // window (100, 400), content at (0, 75), padding 10 and size 200 by 80 give left 90, top
        // 315, right 310 and bottom 415.
        float left = targetLocation[0] - contentLocation[0] - builder.padding;
        float top = targetLocation[1] - contentLocation[1] - builder.padding;
        return new RectF(left, top, left + target.getWidth() + 2 * builder.padding,
                top + target.getHeight() + 2 * builder.padding);
    }

    private static class MaskView extends FrameLayout {

        private final GuideBuilder builder;
        private final RectF target;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, GuideBuilder builder, RectF target) {
            super(context);
            this.builder = builder;
            this.target = target;
            // FrameLayout skips onDraw by default; this turns it on so the mask is painted.
            setWillNotDraw(false);
            // A software layer makes CLEAR erase pixels of this view's own layer, so the hole
            // shows the screen beneath.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // The colour is fixed here, so changing the builder's alpha after show has no effect
            // on this mask.
            maskPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!builder.overlayTarget && !target.isEmpty()) {
                canvas.drawRoundRect(target, builder.corner, builder.corner, clearPaint);
            }
            // Children are drawn after onDraw, so the guide views appear over the mask and its
            // hole.
            super.onDraw(canvas);
        }
    }
}
