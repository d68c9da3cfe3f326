/*
 * Callback run when an animation ends, with no result passed.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

public interface AnimationInterface {
    void onAnimationEnd();
}
