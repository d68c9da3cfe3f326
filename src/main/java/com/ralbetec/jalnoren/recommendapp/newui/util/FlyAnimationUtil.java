/*
 * Adds a temporary ImageView holding the logo's drawable to the activity's decor view, animates
 * its position and scale together, and removes it when the animation ends. All positions are
 * window coordinates made relative to the decor view, so the copy starts exactly over the logo.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The "fly into the download manager" mark of a download tap: a copy of the app's logo flies from
 * the logo to the download icon and shrinks on the way, over the window's content.
 */
public class FlyAnimationUtil {

    /**
     * Milliseconds for the whole flight; moving and shrinking share it.
     */
    static final long DURATION = 600;

    /**
     * container is the page the animation belongs to (it must be shown), logo the view flying off,
     * target the download icon it lands on.
     */
    public static void startFlyAnimation(Context context, View container, ImageView logo, View target) {
        // Nothing runs unless the context is an Activity, all three views are given and container
        // is attached to a window (its token is non-null).
        if (!(context instanceof Activity) || logo == null || target == null || container == null
                || container.getWindowToken() == null) {
            return;
        }
        final ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        int[] rootAt = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        root.getLocationInWindow(rootAt);
        logo.getLocationInWindow(from);
        target.getLocationInWindow(to);

        final ImageView flying = new ImageView(context);
        flying.setImageDrawable(logo.getDrawable());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(logo.getWidth(), logo.getHeight());
        root.addView(flying, params);
        float startX = from[0] - rootAt[0];
        float startY = from[1] - rootAt[1];
        // The end position centres the logo-sized copy on the target: a target at x 900, 48 wide,
        // with a 96-wide logo gives 900 + (48 − 96) / 2 = 876 before the decor offset is
        // subtracted.
        float endX = to[0] - rootAt[0] + (target.getWidth() - logo.getWidth()) / 2f;
        float endY = to[1] - rootAt[1] + (target.getHeight() - logo.getHeight()) / 2f;
        flying.setX(startX);
        flying.setY(startY);

        AnimatorSet set = new AnimatorSet();
        // Scaling to 0.3 pivots on the view's centre by default, so the shrunk copy stays centred
        // on the target.
        set.playTogether(ObjectAnimator.ofFloat(flying, "x", startX, endX),
                ObjectAnimator.ofFloat(flying, "y", startY, endY),
                ObjectAnimator.ofFloat(flying, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(flying, "scaleY", 1f, 0.3f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached after a cancel, so the copy does not stay over the content.
                root.removeView(flying);
            }
        });
        set.start();
    }
}
