/*
 * Plays a short overlay animation in which a copy of an app icon flies onto a download icon.
 * Everything runs in one static call: the overlay is chosen, the positions are converted to
 * overlay coordinates, a copy view is added, and an AnimatorSet moves, shrinks and fades it before
 * removing it.
 */
package com.ralbetec.jalnoren.core.service.apk.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The "fly to the download icon" animation played when an app download starts. */
public class DownloadAnimator {

    /**
     * Length of the whole flight in milliseconds.
     */
    private static final long DURATION = 600;

    /**
     * A copy of the app icon flies from where the icon is to the download icon, shrinking and
     * fading, in an overlay on the activity's window; the copy is removed at the end.
     */
    public static void playDownloadAnimation(Activity activity, ViewGroup container, ImageView icon, View target) {
        // Without an icon drawable there is nothing to copy, so missing inputs end the call
        // quietly.
        if (activity == null || icon == null || target == null || icon.getDrawable() == null) {
            return;
        }
        // The window's decor view is preferred; the container's root view serves when there is no
        // window, and if neither is a ViewGroup nothing plays.
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            decor = container == null ? null : container.getRootView();
        }
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        final ViewGroup overlay = (ViewGroup) decor;
        int[] overlayPos = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        // All three positions are in window coordinates; subtracting the overlay's own position
        // turns them into positions inside the overlay.
        overlay.getLocationInWindow(overlayPos);
        icon.getLocationInWindow(start);
        target.getLocationInWindow(end);

        final ImageView flying = new ImageView(activity);
        // A new drawable from the constant state keeps the animated copy from sharing bounds and
        // alpha with the row's icon; the same drawable is used only when no constant state exists.
        flying.setImageDrawable(icon.getDrawable().getConstantState() != null
                ? icon.getDrawable().getConstantState().newDrawable() : icon.getDrawable());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(icon.getWidth(), icon.getHeight());
        overlay.addView(flying, params);
        flying.setX(start[0] - overlayPos[0]);
        flying.setY(start[1] - overlayPos[1]);

        // The end point centres the icon's box over the target; e.g. target at x 600, 48 wide,
        // icon 96 wide and overlay at 0 gives 600 + (48 - 96) / 2 = 576.
        float endX = end[0] - overlayPos[0] + (target.getWidth() - icon.getWidth()) / 2f;
        float endY = end[1] - overlayPos[1] + (target.getHeight() - icon.getHeight()) / 2f;
        AnimatorSet set = new AnimatorSet();
        // Scaling runs around the view's centre, so the icon ends at a fifth of its size over the
        // target's middle, at 40 percent opacity.
        set.playTogether(
                ObjectAnimator.ofFloat(flying, View.X, flying.getX(), endX),
                ObjectAnimator.ofFloat(flying, View.Y, flying.getY(), endY),
                ObjectAnimator.ofFloat(flying, View.SCALE_X, 1f, 0.2f),
                ObjectAnimator.ofFloat(flying, View.SCALE_Y, 1f, 0.2f),
                ObjectAnimator.ofFloat(flying, View.ALPHA, 1f, 0.4f));
        set.setDuration(DURATION);
        // Starts slowly and speeds up toward the target.
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy at the end keeps finished copies from staying in the overlay.
                overlay.removeView(flying);
            }
        });
        set.start();
    }
}
