/*
 * baseMatrix fits the drawable into the view, and userMatrix gathers every zoom, pan and rotation
 * in view pixels. applyMatrix sets their product as the image matrix, but only while enabled.
 * Touches go to a scale detector, a rotation detector and a tap and scroll detector, and all three
 * feed userMatrix. scale tracks the zoom alone, so it can be clamped and can decide whether
 * panning is allowed. A new drawable or a size change refits baseMatrix, and a new drawable also
 * clears the gestures.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view for looking at a product image: once {@link #enable()}d, two fingers zoom
 * (1x to {@link #MAX_SCALE}) and rotate it, one finger moves a zoomed image, a double tap zooms in
 * or back, and a single tap is a click. The image is first fitted into the view as with
 * FIT_CENTER (or CENTER_CROP when that scale type was asked for).
 */
public class PhotoView extends AppCompatImageView implements RotationListener {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * While false, the ImageView draws with requestedScaleType and handles touches itself.
     */
    private boolean enabled;
    /**
     * Holds the last non-MATRIX type asked for; disable restores it, and only CENTER_CROP changes
     * how baseMatrix fits.
     */
    private ScaleType requestedScaleType;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The product of the zoom factors applied so far, from 1 to MAX_SCALE; panning and rotation
     * leave it unchanged.
     */
    private float scale = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final RotationGestureDetector rotationDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass constructor may already have stored a type from the layout through
        // setScaleType, and this field has no initialiser to overwrite it; otherwise it becomes
        // FIT_CENTER.
        if (requestedScaleType == null) {
            requestedScaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only when zoomed in; distanceX is the previous position minus the
                // current one, so it is negated to follow the finger.
                if (scale > 1f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image goes back to the fitted view, which also drops pan and rotation;
                // at 1x it zooms to 2.5x about the tap.
                if (scale > 1f) {
                    reset();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        rotationDetector = new RotationGestureDetector(this);
    }

    /** Turns the gestures on. */
    public void enable() {
        enabled = true;
        // super.setScaleType skips the override, so requestedScaleType stays as it was.
        super.setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    /** Turns the gestures off and shows the image as fitted. */
    public void disable() {
        enabled = false;
        super.setScaleType(requestedScaleType);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is never remembered, so disable restores a real type.
        if (scaleType != ScaleType.MATRIX) {
            requestedScaleType = scaleType;
        }
        // baseMatrix is null while the superclass constructor runs, so a call from there takes the
        // else branch.
        if (enabled && baseMatrix != null) {
            super.setScaleType(ScaleType.MATRIX);
            updateBaseMatrix();
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix != null) {
            // Not while the superclass constructor runs (the fields are not set yet).
            reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits to the new size but keeps the user's zoom, pan and rotation.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Every event goes to all three detectors, so a two-finger move can zoom and rotate at
        // once; returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onRotate(float degrees, float x, float y) {
        userMatrix.postRotate(degrees, x, y);
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: at scale 2, a factor of 3 asks for 6, which is clamped to 4, so the matrix is
        // scaled by 2. At scale 1.2, a factor of 0.5 gives 1, a step of about 0.83.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        userMatrix.postScale(applied, applied, focusX, focusY);
        // Back at 1x, the pan and rotation are dropped too, so the image snaps to the fitted view.
        if (scale <= 1f) {
            userMatrix.reset();
        }
        applyMatrix();
    }

    private void reset() {
        scale = 1f;
        userMatrix.reset();
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, no layout yet, or no intrinsic size (a ColorDrawable reports -1),
        // baseMatrix stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            if (requestedScaleType == ScaleType.CENTER_CROP) {
                // Example: a 200x100 image in a 100x100 view gets s = 1 and moves 50 px left, so
                // its middle fills the view.
                float s = Math.max(vw / dw, vh / dh);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
            } else {
                // Fit center: the same image scales by 0.5 and moves 25 px down, so all of it
                // shows.
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
    }

    private void applyMatrix() {
        if (!enabled) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies userMatrix after the fit, so gesture focus points in view pixels land
        // where the fingers are.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
