/* Stand-in for the Umeng social SDK: an image to share (url, file, resource or bitmap). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, java.io.File file) {
        source = file;
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        source = bitmap;
    }

    public Object getSource() {
        return source;
    }
}
