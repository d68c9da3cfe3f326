/* Stand-in for the ImagePicker library: the picked image under its short name; field b is the file
 * path. The picker returns these, so they are also ImageItems. */
package com.lzy.imagepicker.b;

import com.lzy.imagepicker.bean.ImageItem;

public class b extends ImageItem {

    /** File path (same as path). */
    public String b;
}
