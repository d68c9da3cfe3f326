/*
 * Drives a swipe-to-unlock gesture. This view takes all touch input and moves a separate sliding
 * view sideways to follow the finger, fading its own background as the slide grows. setup must run
 * before any touch, because touch handling reads slidingView, screenWidth and activity. Down and
 * move events update the offset. Up or cancel then either animates the view off to the right and
 * finishes the activity, or springs it back to rest.
 */
package com.ralbetec.jalnoren.android.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbetec.jalnoren.android.listen.audio.PlaybackAnalytics;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

/**
 * 类描述：滑动解锁控件
 */

public class UnderView extends View {
    float touchStartX; //手指第一次触摸的x值
    View slidingView; //滑动的view
    float screenWidth; //屏幕宽度
    Activity activity;

    public UnderView(Context context) {
        super(context);
    }

    public UnderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //设置要跟随滑动的view和滑动完成后关闭的Activity
    public void setup(View slidingView, Activity activity) {
        this.slidingView = slidingView;
        // Screen width is read once here, and both the fade and the 30% threshold scale by it.
        screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getContext());
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下
                touchStartX = x;
                // Calls View's own onAnimationEnd hook, then falls through so the down point is
                // applied as a zero-length move.
                onAnimationEnd();
                //按下后继续按移动处理
            case MotionEvent.ACTION_MOVE://移动
                updateSlide(x);
                break;
            case MotionEvent.ACTION_UP://抬起
            case MotionEvent.ACTION_CANCEL:
                handleRelease(x);
                break;
        }
        // Returning true claims the whole gesture, so the move and up events keep arriving here.
        return true;
    }

    private void updateSlide(float nowTouchX) {
        //计算需要滑动的距离
        float touchDistance = nowTouchX - touchStartX;
        // Leftward drags are clamped at zero, so the view never moves left of its resting place.
        if (touchDistance < 0) {
            touchDistance = 0;
        }
        slidingView.setTranslationX(touchDistance);//设置contentView的偏移量,真正开始移动
        float width = screenWidth;
        if (getBackground() != null) {
            // Alpha runs from 200 at rest down to 0 at a full screen width. With width 1080 and
            // offset 540 it is 540/1080*200 = 100.
            getBackground().setAlpha((int) ((width - slidingView.getTranslationX()) / width * 200));
        }
    }

    private void handleRelease(float nowX) {
        float touchDistance = nowX - touchStartX;
        //根据是否滑动成功和未完成滑动距离设置要锁到的位置，并设置动画效果
        if (touchDistance > screenWidth * 0.3) {
            animateSlide(screenWidth - slidingView.getLeft(), true);
        } else {
            animateSlide(-slidingView.getLeft(), false);
        }
    }

    /**
     * 属性动画锁定滑动状态
     *
     * @param target   目标位置
     * @param isFinish 是否需要关闭(滑到最右边就直接关掉了)
     */
    private void animateSlide(float target, boolean isFinish) {
        ObjectAnimator aniSlidingviews = ObjectAnimator.ofFloat(slidingView, "translationX", target);
        aniSlidingviews.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getBackground() != null) {
                    getBackground().setAlpha((int) ((screenWidth - slidingView.getTranslationX()) / screenWidth * 200));
                }
            }
        });
        aniSlidingviews.setDuration(250).start();
        if (isFinish) {
            // The finish listener is attached only for a completed unlock, so a spring-back leaves
            // the activity open.
            aniSlidingviews.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Closes the screen once the slide animation ends, then reports the unlock
                    // event.
                    activity.finish();
                    super.onAnimationEnd(animation);
                    PlaybackAnalytics.reportEvent(activity, "滑动解锁");
                }
            });
        }
    }
}
