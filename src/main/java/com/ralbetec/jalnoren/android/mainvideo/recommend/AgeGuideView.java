/*
 * Provides a guide component that inflates the age-guide layout, resizes its image to 175 by 90 dp
 * and sets an animated drawable on it. The drawable is kept so startAnimation and stopAnimation
 * can control it later. Both do nothing until createView has run, because the field is only set
 * there.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.widget.guide.GuideComponent;
import com.ralbetec.jalnoren.core.util.DensityUtils;

public class AgeGuideView implements GuideComponent {

    private AnimationDrawable frameAnimation;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout params come from whatever container
        // the guide code adds it to.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.recommend_age_guide, null);
        ImageView ivGuide = (ImageView) view.findViewById(R.id.iv_guide);

        ViewGroup.LayoutParams params = ivGuide.getLayoutParams();
        params.width = DensityUtils.dp2px(175);
        params.height = DensityUtils.dp2px(90);
        ivGuide.setLayoutParams(params);
        ivGuide.setImageResource(R.drawable.recommend_guide_1);
        // The cast assumes the drawable resource is frame-animated; a drawable of any other type
        // would throw a ClassCastException here.
        frameAnimation = (AnimationDrawable) ivGuide.getDrawable();
        return view;
    }

    @Override
    public int getGuideType() {
        return 3;
    }

    @Override
    public int getOffsetX() {
        return 16;
    }

    @Override
    public int getOffsetY() {
        return 72;
    }

    @Override
    public int getOffsetBottom() {
        return 50;
    }

    public void startAnimation() {
        // AnimationDrawable.start does nothing while the animation is already running, so stopping
        // first makes each call replay from the first frame.
        stopAnimation();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    public void stopAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }
}
