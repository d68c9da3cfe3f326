/*
 * Shrinks and fades ViewPager pages linearly with their distance from the centre position.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner pages beside the current one are drawn smaller and fainter.
 */
public class MyPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped to 1, so pages farther off stay at 0.85 scale and 0.6 alpha; position 0.5 gives
        // 0.925 scale and 0.8 alpha.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
