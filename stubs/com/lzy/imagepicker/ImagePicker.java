/* Stand-in for the ImagePicker library: the picker settings (loader, multi-select, limit, crop,
 * camera) read by ImageGridActivity. Short setter names as the app calls them. */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean showCamera;

    protected ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Multi-select on or off. */
    public void a(boolean multi) {
        multiMode = multi;
    }

    /** Most images one pick may return. */
    public void a(int limit) {
        selectLimit = Math.max(1, limit);
    }

    /** Crop after picking on or off (not done here). */
    public void b(boolean enable) {
        crop = enable;
    }

    /** Camera entry on or off (not offered here). */
    public void c(boolean enable) {
        showCamera = enable;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectLimit() {
        // With multi-select off this gives 1. The library's getter returns the stored limit
        // unchanged.
        return multiMode ? selectLimit : 1;
    }
}
