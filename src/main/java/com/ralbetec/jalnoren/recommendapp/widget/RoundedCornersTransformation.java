/*
 * Glide bitmap transformation that rounds corners by a radius given in dp and turned into pixels
 * once, at construction; a radius of 8 at density 3.0 becomes 24 pixels.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A Glide transformation that rounds the corners of a picture by radius dp.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radiusPx;

    public RoundedCornersTransformation(Context context, int radius) {
        this.radiusPx = (int) (radius * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name plus the pixel radius form the disk cache key, so pictures rounded by
        // different radii are cached apart.
        messageDigest.update(("RoundedCornersTransformation" + radiusPx).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode rest on the same pixel radius as the cache key, so two instances
        // with equal radii count as one transformation.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransformation" + radiusPx).hashCode();
    }
}
