/* Stand-in for the ImagePicker library: the picker under its short name (a() is the instance,
 * a(loader) sets the loader). */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class b_2 extends ImagePicker {

    b_2() {
    }

    public static b_2 a() {
        return (b_2) ImagePicker.getInstance();
    }

    public void a(ImageLoader loader) {
        setImageLoader(loader);
    }
}
