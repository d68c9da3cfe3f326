/*
 * Holds a snapshot of a transform's start and end rectangles, scales, pivot and scale type. The
 * constructor copies each rectangle and the pivot into objects this state owns, so later changes
 * to the caller's arguments do not alter it.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class TransformState {

    PointF pivot;
    ImageView.ScaleType scaleType;
    RectF startRect = new RectF();
    RectF endRect = new RectF();
    RectF fromRect = new RectF();
    RectF toRect = new RectF();
    float startScale;
    float endScale;

    public TransformState(
            RectF startRect,
            RectF endRect,
            RectF fromRect,
            RectF toRect,
            PointF pivot,
            float startScale,
            float endScale,
            ImageView.ScaleType scaleType) {

        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.fromRect.set(fromRect);
        this.startScale = startScale;
        this.scaleType = scaleType;
        this.endScale = endScale;
        this.toRect.set(toRect);
        this.pivot = new PointF();
        this.pivot.set(pivot);
    }
}
