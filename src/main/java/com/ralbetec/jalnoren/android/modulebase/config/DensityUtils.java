/*
 * Converts dp values to pixels and looks up mipmap resource ids by name, all through the
 * application context's resources.
 */
package com.ralbetec.jalnoren.android.modulebase.config;

import android.content.res.Resources;
import android.util.TypedValue;

import com.ralbetec.jalnoren.core.BaseApplication;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        float scale = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to nearest: density 2.75 and 10 dp give 27.5 + 0.5
        // = 28 px.
        return (int) (scale * dpValue + 0.5f);
    }

    public static int dipToPx(float dipValue) {
        Resources r = BaseApplication.getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        // The cast truncates instead of rounding, so 27.5 px becomes 27 here, one less than dpToPx
        // gives.
        return (int) px;
    }

    public static int getMipmapResId(String mipmapResName) {
        return getResIdentifier(mipmapResName, "mipmap");
    }

    private static int getResIdentifier(String resName, String type) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // app package.
        return BaseApplication.getContext().getResources().getIdentifier(resName,
                type, BaseApplication.getContext().getPackageName());
    }
}
