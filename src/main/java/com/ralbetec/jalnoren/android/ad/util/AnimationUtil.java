/*
 * Picks one Animation for the style, gives it the duration and a listener, and starts it on the
 * view. The caller's listener hears onAnimationEnd when the animation ends. It also hears it at
 * once when there is no view or the style has no animation, so callers can run their next step in
 * that callback either way.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralbetec.jalnoren.android.ad.interfaces.AnimationInterface;

/**
 * Entrance animations of ad views. style: 1 from the left, 2 from the right, 3 fade in, 4 from the
 * top, 5 from the bottom; anything else shows at once.
 */
public class AnimationUtil {

    /**
     * width and height are pixel distances: style 1 with width 300 starts the view 300 px left of
     * its place and slides it to 0.
     */
    public static void loadAnimation(View view, int style, int width, int height, long duration,
                                     final AnimationInterface listener) {
        if (view == null) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        Animation animation;
        switch (style) {
            case 1:
                animation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 2:
                animation = new TranslateAnimation(width, 0, 0, 0);
                break;
            case 3:
                animation = new AlphaAnimation(0f, 1f);
                break;
            case 4:
                animation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 5:
                animation = new TranslateAnimation(0, 0, height, 0);
                break;
            default:
                animation = null;
                break;
        }
        // Styles such as 0 or 6 reach here; the listener then runs synchronously, before this
        // method returns.
        if (animation == null) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        // The duration is in milliseconds, as Animation takes it.
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
