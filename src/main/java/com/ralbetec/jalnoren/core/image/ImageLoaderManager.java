/*
 * Singleton that builds Glide request options from an optional config and starts the load, tied to
 * the view's lifecycle through Glide.with(view).
 */
package com.ralbetec.jalnoren.core.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * Loads images into views through Glide, with the placeholder and error drawables of an
 * {@link ImageLoadConfig}. A view whose activity is already gone is left alone.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, ImageLoadConfig config) {
        if (view == null) return;
        Context context = view.getContext();
        // Glide rejects loads for a destroyed activity, so a finishing or destroyed host returns
        // early and the view keeps what it showed.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (config != null) {
            // A 0 id leaves that option unset; a null config gives bare options.
            if (config.getPlaceHolderResId() != 0) options = options.placeholder(config.getPlaceHolderResId());
            if (config.getErrorResId() != 0) options = options.error(config.getErrorResId());
        }
        // into replaces any earlier Glide request on the same view, so a recycled row shows only
        // its latest url.
        Glide.with(view).load(url).apply(options).into(view);
    }
}
