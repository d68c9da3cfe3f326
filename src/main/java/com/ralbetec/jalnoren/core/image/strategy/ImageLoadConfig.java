/*
 * Immutable pair of drawable ids read by ImageLoaderManager. The Builder collects them, and build
 * copies them into final fields.
 */
package com.ralbetec.jalnoren.core.image.strategy;

import android.support.annotation.DrawableRes;

/**
 * How an image is shown: the drawable while it loads and the drawable when it fails (0 for
 * none). Built with {@link Builder}.
 */
public class ImageLoadConfig {

    private final int placeHolderResId;
    private final int errorResId;

    private ImageLoadConfig(Builder builder) {
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    /**
     * Both ids start at 0, which the loader treats as none. The short and long setter names write
     * the same field, so the last call wins.
     */
    public static class Builder {
        private int placeHolderResId;
        private int errorResId;

        public Builder setPlaceHolderResId(@DrawableRes int resId) {
            this.placeHolderResId = resId;
            return this;
        }

        /** Same as {@link #setPlaceHolderResId(int)}. */
        public Builder loading(@DrawableRes int resId) {
            return setPlaceHolderResId(resId);
        }

        public Builder setErrorResId(@DrawableRes int resId) {
            this.errorResId = resId;
            return this;
        }

        /** Same as {@link #setErrorResId(int)}. */
        public Builder error(@DrawableRes int resId) {
            return setErrorResId(resId);
        }

        /**
         * Each build copies the current values, so later builder calls don't change configs
         * already built.
         */
        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
