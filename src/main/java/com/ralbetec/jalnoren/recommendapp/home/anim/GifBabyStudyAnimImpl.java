/*
 * Shows a configured GIF in a new image view added at the bottom of the parent and plays it once
 * per round. It hides the view when the GIF ends and arms the next round through the shared
 * AnimScheduler. Each round runs loadGif: Glide loads the URL, and the play length is the sum of
 * the frame delays, read from Glide's decoder by reflection. A local countdown then hides the view
 * after that length. pausePlay halts both this countdown and the scheduler's, keeping their time
 * left, and resumePlay restarts both from there.
 */
package com.ralbetec.jalnoren.recommendapp.home.anim;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import java.lang.reflect.Field;

/**
 * <p>类说明：萌娃启蒙动画实现类</p>
 */
public class GifBabyStudyAnimImpl implements LifecycleObserver, AnimController {

    private ImageView anchorView;
    private Context context;
    private ImageView animView;
    private String url;
    private CountDownTimer timer;
    private int index;

    private RelativeLayout parent;
    /**
     * Cleared by stop and never set back, so start and resumePlay do nothing after stop.
     */
    private boolean running = true;

    /**
     * Play time left for the GIF on screen, updated on each tick; it is 0 once a round has ended.
     */
    private long remainingMs = 0;
    /**
     * Summed frame delays of the last loaded GIF; decides which of the two ways the next round is
     * armed.
     */
    private int durationMs = 0;

    public GifBabyStudyAnimImpl(Context context, String url, ImageView anchorView, RelativeLayout parent, int index) {
        this.context = context;
        this.url = url;
        this.anchorView = anchorView;
        this.parent = parent;
        this.index = index;
        initView();
    }

    /**
     * Position comes from the anchor's screen location and width read once here, so it does not
     * follow later moves of the anchor, and an anchor not yet laid out has width 0.
     */
    private void initView() {
        animView = new ImageView(context);
        double gifHeightPx = DensityUtils.dpToPx(90);
        double gifWidthPx = DensityUtils.dpToPx(210);
        animView.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams((int) gifWidthPx, (int) gifHeightPx);
        // Puts the GIF's right edge 0.618 anchor widths past the anchor's right edge: anchor x
        // 400, width 100, GIF 420 px gives 400 - 420 + 161 = 141.
        gifParams.leftMargin = (x - (int) gifWidthPx + (int) (anchorView.getWidth() * 1.618));
        gifParams.bottomMargin = 0;
        gifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(animView, gifParams);
    }

    /**
     * Searches the object's class and then each superclass up to Object for a declared field of
     * this name and returns its value. It returns null for a null target, an empty name, or a name
     * no class declares, and a failed lookup on one class just moves the search on.
     */
    public static Object readField(Object target, String name) throws Exception {
        if (target == null || TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> superclass = target.getClass();
        while (superclass != Object.class) {
            try {
                Field field = superclass.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception e) {
                // ignore
            }
            superclass = superclass.getSuperclass();
        }
        return null;
    }

    /**
     * 加载并播放动画
     */
    public void loadGif() {
        // With no URL nothing is loaded and no next round is armed.
        if (url == null || url.equals("") || animView == null) {
            return;
        }

        animView.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // handleResourceReady always returns false, so Glide still puts the
                        // drawable into animView itself.
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // After a failed load no next round is scheduled; only start or
                        // resumePlay starts the cycle again.
                        animView.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean handleResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                        if (drawable instanceof GifDrawable) {
                            try {
                                GifDrawable gifDrawable = (GifDrawable) drawable;
                                // One loop per round; repeats come from the scheduler instead.
                                gifDrawable.setLoopCount(1);
                                Drawable.ConstantState constantState = gifDrawable.getConstantState();
                                if (constantState != null) {
                                    int mDuration = 0;
                                    // The decoder is reached through the fields frameLoader and
                                    // gifDecoder; if either lookup yields null, the length stays
                                    // 0.
                                    Object frameLoader = readField(constantState, "frameLoader");
                                    if (frameLoader != null) {
                                        Object gifDecoder = readField(frameLoader, "gifDecoder");
                                        if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                            // Example: 30 frames of 100 ms each give 3000 ms.
                                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                                mDuration += ((GifDecoder) gifDecoder).getDelay(i);
                                            }
                                        }
                                    }
                                    durationMs = mDuration;
                                    // A 1 ms tick keeps remainingMs close to the real time left at
                                    // a pause; with length 0 the countdown ends at once and hides
                                    // the view.
                                    timer = new CountDownTimer(durationMs, 1) {
                                        @Override
                                        public void onTick(long l) {
                                            remainingMs = l;
                                        }

                                        @Override
                                        public void onFinish() {
                                            animView.setVisibility(View.GONE);
                                            remainingMs = 0;
                                        }
                                    }.start();
                                    // Trace after start: the first round fires at 3000 ms and
                                    // leaves 6000 ms in the scheduler. An 8000 ms GIF takes this
                                    // branch, so the next load comes 6000 ms later and each one
                                    // after that 11000 ms after the previous load. A 4000 ms GIF
                                    // takes the other branch and gets 6000 ms every time.
                                    if (durationMs >= 6000) {
                                        AnimScheduler.resumeCountdown(new AnimScheduler.Callback2() {
                                            @Override
                                            public void run() {
                                                loadGif();
                                            }
                                        }, durationMs + 3000);
                                    } else {
                                        AnimScheduler.scheduleDelayed(new AnimScheduler.Callback2() {
                                            @Override
                                            public void run() {
                                                loadGif();
                                            }
                                        });
                                    }
                                }
                            } catch (Throwable throwable) {
                                // A failure before the scheduling step hides the view and arms no
                                // next round.
                                throwable.printStackTrace();
                                animView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-GIF image is hidden and arms no next round.
                            animView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }).into(animView);

    }

    @Override
    public void start() {
        if (!running) return;
        //3秒后执行第一次动画，之后6秒执行一次
        AnimScheduler.schedule(new AnimScheduler.Callback2() {
            @Override
            public void run() {
                loadGif();
            }
        });
    }

    @Override
    public void resumePlay() {
        // Runs on every resume, even before any round has loaded; remainingMs 0 then ends the hide
        // countdown at once.
        if (!running) return;

        timer = new CountDownTimer(remainingMs, 1) {
            @Override
            public void onTick(long l) {
                remainingMs = l;
            }

            @Override
            public void onFinish() {
                animView.setVisibility(View.GONE);
            }
        }.start();

        // resumeCountdown continues from the scheduler's saved time left and does nothing after a
        // reset.
        if (durationMs >= 6000) {
            AnimScheduler.resumeCountdown(new AnimScheduler.Callback2() {
                @Override
                public void run() {
                    loadGif();
                }
            }, durationMs + 3000);
        } else {
            AnimScheduler.scheduleDelayed(new AnimScheduler.Callback2() {
                @Override
                public void run() {
                    loadGif();
                }
            });
        }
    }

    /**
     * 停止动画并重置定时器
     */
    @Override
    public void stop() {
        animView.setVisibility(View.GONE);
        AnimScheduler.reset();
        running = false;
    }

    @Override
    public void destoryPlay() {
        // running stays true, so a later start can begin again.
        AnimScheduler.reset();
    }

    @Override
    public void pausePlay() {
        // Both countdowns keep their time left, here and in AnimScheduler, for resumePlay to
        // restart from.
        if (timer != null) {
            timer.cancel();
        }
        AnimScheduler.cancel();
    }
}
