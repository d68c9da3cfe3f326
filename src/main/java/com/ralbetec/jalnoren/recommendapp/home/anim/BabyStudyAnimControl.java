/*
 * Picks one animation for the study column from the app's column configuration, once, at
 * construction, and forwards every AnimController call to it. Type 1 gives a two-image flip and
 * type 2 a GIF shown beside the column image. With no configured animation, a missing view, column
 * index 0 or any other type, no delegate is made and every call does nothing. Only the first
 * configured picture URL is used.
 */
package com.ralbetec.jalnoren.recommendapp.home.anim;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.core.service.appconfig.column.AnimationPicBean;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigManager;

import java.util.List;

/**
 * <p>类说明：萌娃启蒙动画控制类</p>
 */
public class BabyStudyAnimControl implements LifecycleObserver, AnimController {

    /**
     * Stays null when createAnim picks nothing; every method checks it before forwarding.
     */
    private AnimController delegate;
    private ImageView imageView;
    private RelativeLayout container;
    private Context context;
    private int columnIndex;

    public BabyStudyAnimControl(Context context, ImageView imageView, RelativeLayout container, int columnIndex) {
        this.context = context;
        this.imageView = imageView;
        this.container = container;
        this.columnIndex = columnIndex;
        createAnim();
    }

    private void createAnim() {
        //有无配置动画不一样
        if (!ColumnConfigManager.getInstance().hasStudyAnimation()) {
            return;
        }

        // Column index 0 gets no animation even when one is configured.
        if (imageView == null || container == null || columnIndex == 0) {
            return;
        }

        List<AnimationPicBean> list = ColumnConfigManager.getInstance().getStudyAnimationPics();
        // Stays empty when the list is null or empty; the GIF variant then never loads anything,
        // because loadGif returns on an empty URL.
        String url = "";

        if (list != null && !list.isEmpty()) {
            url = list.get(0).getPicUrl();
        }

        // The type is read only here, so a later configuration change does not replace the
        // delegate of an existing instance.
        switch (ColumnConfigManager.getInstance().getStudyAnimationType()) {
            case 1:
                //两个图片切换动画
                delegate = new ImageFlipAnimImpl(imageView, url);
                break;

            case 2:
                //gif图动画
                delegate = new GifBabyStudyAnimImpl(context, url, imageView, container, columnIndex);
                break;

            default:
                break;
        }
    }

    @Override
    public void start() {
        if (delegate != null)
            delegate.start();
    }

    /**
     * These three run from lifecycle events once this object observes a lifecycle; start and stop
     * carry no annotation and must be called directly.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resumePlay() {
        if (delegate != null)
            delegate.resumePlay();
    }

    @Override
    public void stop() {
        if (delegate != null)
            delegate.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destoryPlay() {
        if (delegate != null)
            delegate.destoryPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pausePlay() {
        if (delegate != null)
            delegate.pausePlay();
    }
}
