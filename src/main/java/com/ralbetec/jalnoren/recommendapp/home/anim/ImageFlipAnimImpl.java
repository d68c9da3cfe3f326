/*
 * Flips an image view between a normal icon and a configured picture on a timer. Both drawables
 * load through Glide in the background at construction, and play does nothing until both exist. A
 * flip shrinks the view downward, swaps the drawable while its height is 0, then slides the new
 * image back up. When the whole set ends it re-arms the shared AnimScheduler, so after a first
 * 3000 ms wait each flip starts 4000 ms after the previous one ends.
 */
package com.ralbetec.jalnoren.recommendapp.home.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.recommendapp.R;

import java.util.List;

/**
 * <p>类说明：两张图片翻转切换动画</p>
 */
public class ImageFlipAnimImpl implements AnimController {

    private String picUrl;
    private Drawable normalDrawable;
    private Drawable picDrawable;
    private ImageView imageView;
    private AnimatorSet animSet;
    /**
     * Cleared by stop and never set back, so start and resumePlay do nothing after stop.
     */
    private boolean autoPlay = true;
    /**
     * True means the next swap shows the picture, so the first flip shows it and later ones
     * alternate.
     */
    private boolean showingPic = true;

    public ImageFlipAnimImpl(ImageView imageView, String picUrl) {
        this.imageView = imageView;
        this.picUrl = picUrl;
        loadDrawables();
        setupAnimations();
    }

    private void loadDrawables() {
        //加载正常图片，如果没有配置，使用默认的,有配置，优先使用配置的
        normalDrawable = BaseApplication.getContext().getResources().getDrawable(R.drawable.iv_app_normal);

        // Any exception while reading the column configuration is swallowed, leaving the bundled
        // default.
        try {
            List<ColumnConfigBean> list = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
            for (ColumnConfigBean columnConfigBean : list) {
                // Each matching column starts its own load; if several match, whichever finishes
                // last sets normalDrawable.
                if ("BabyStudy".equals(columnConfigBean.getColumnActionCode())) {
                    Glide.with(BaseApplication.getContext())
                            .load(columnConfigBean.getColumIcon())
                            .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    onDrawableLoaded((Drawable) resource, transition);
                                }

                                public void onDrawableLoaded(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    normalDrawable = resource;
                                }
                            });
                }
            }
        } catch (Exception e) {
        }

        // Until this load finishes picDrawable is null and play does nothing; a failed load leaves
        // it null, since loading runs only once.
        Glide.with(BaseApplication.getContext())
                .load(picUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        onDrawableLoaded((Drawable) resource, transition);
                    }

                    public void onDrawableLoaded(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        picDrawable = resource;
                    }
                });
    }

    private void setupAnimations() {
        ObjectAnimator out = buildFlipOut(imageView);
        ObjectAnimator in = buildFlipIn(imageView);

        animSet = new AnimatorSet();
        // Two seconds per flip: 1000 ms out, then 1000 ms in.
        animSet.playSequentially(out, in);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-arms the next flip whenever the set ends, including when end cuts it short.
                resumePlay();
            }
        });
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The swap happens at the point where the view's height is 0, so the change is not
                // seen.
                if (showingPic) {
                    imageView.setImageDrawable(picDrawable);
                } else {
                    imageView.setImageDrawable(normalDrawable);
                }
                showingPic = !showingPic;
            }
        });
    }

    public void play() {
        if (normalDrawable != null && picDrawable != null) {
            // Ending a running set jumps it to its end state, which runs the set's end listener
            // and re-arms the scheduler before the restart.
            if (animSet.isRunning()) {
                animSet.end();
            }

            animSet.start();
        }
    }

    @Override
    public void start() {
        if (autoPlay)
            AnimScheduler.scheduleWithDelay(new AnimScheduler.Callback2() {
                @Override
                public void run() {
                    play();
                }
            }, 3000, 4000);
    }

    @Override
    public void resumePlay() {
        if (autoPlay)
            AnimScheduler.resumeCountdown(new AnimScheduler.Callback2() {
                @Override
                public void run() {
                    play();
                }
            }, 4000);
    }

    @Override
    public void stop() {
        // Reset comes after end, so any countdown the end listener re-arms is cancelled.
        animSet.end();
        imageView.setImageDrawable(normalDrawable);
        AnimScheduler.reset();
        autoPlay = false;
    }

    @Override
    public void destoryPlay() {
        animSet.end();
        AnimScheduler.reset();
    }

    @Override
    public void pausePlay() {
        // Only the countdown stops; a flip already running finishes and its end listener calls
        // resumePlay, restarting the countdown.
        AnimScheduler.cancel();
    }

    private ObjectAnimator buildFlipOut(View view) {
        // Out: height shrinks from full to 0 while the view moves 50 px down.
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 0f));
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(1f, 50f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleYHolder, translateYHolder)
                .setDuration(1000);
    }

    private ObjectAnimator buildFlipIn(View view) {
        // In: the scale is 1 from the first frame, so the swapped image shows at once and slides
        // from 50 px back up to its place.
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 50f), Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleYHolder, translateYHolder)
                .setDuration(1000);
    }
}
