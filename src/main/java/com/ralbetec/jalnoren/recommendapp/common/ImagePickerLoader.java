/*
 * Adapts the image picker library's ImageLoader to Glide, loading each local path into its view.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Shows the picker's image files through Glide.
 */
public class ImagePickerLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not used, and path is always read as a local file.
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    /**
     * Left empty: this class keeps no cache of its own to clear.
     */
    @Override
    public void clearMemoryCache() {
    }
}
