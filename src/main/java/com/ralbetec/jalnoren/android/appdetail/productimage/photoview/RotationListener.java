package com.ralbetec.jalnoren.android.appdetail.productimage.photoview;

/**
 * Receives per-move rotation deltas in degrees, not absolute angles.
 */
interface RotationListener {

    /**
     * @param degrees rotation angle on the center point between two fingers.
     * @param x       x coord of center point between two fingers.
     * @param y       y coord of center point between two fingers.
     */
    void onRotate(float degrees, float x, float y);
}
