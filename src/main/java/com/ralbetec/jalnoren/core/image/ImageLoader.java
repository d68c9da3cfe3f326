/*
 * Singleton facade that hands every display call unchanged to ImageLoaderManager.loadImage, so
 * that method's null, lifecycle and config handling apply here too.
 */
package com.ralbetec.jalnoren.core.image;

import android.widget.ImageView;

import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * {@link ImageLoaderManager} under the name the exit dialog uses.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(ImageView view, String url, ImageLoadConfig config) {
        ImageLoaderManager.getInstance().loadImage(view, url, config);
    }
}
