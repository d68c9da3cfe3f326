/*
 * Shows the detail screen for one age group. The age index from the launching intent picks the
 * title from a string array and is passed to an AgeDetailFragment that holds the content.
 * initViews reads batchAge, so it relies on getParams_2 having filled it first. A double tap on
 * the action bar scrolls that fragment to the top. iconFlyOutAnimation lets other code fly a copy
 * of an icon from its place on screen into the download-manager button, using an overlay layer on
 * the window's decor view and a one-second animator set that removes the copy at the end.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppDownloadBtuActivity;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

/***
 * 分龄详情页
 */
public class AgeDetailActivity extends AppDownloadBtuActivity implements
        View.OnClickListener {
    /**
     * Index into R.array.array_age. It stays 0 when the extras lack "batch_age", so the first
     * entry is used then.
     */
    private int batchAge;
    private AgeDetailFragment ageFragment;// 分龄详情fragment

    /**
     * Copy of the source icon that travels across the overlay; it is replaced on each fly-out.
     */
    private ImageView flyImage;// 飞出的image
    /**
     * Full-window overlay layer. Every fly-out call reassigns it, and the end-of-animation handler
     * removes the image from whichever layer this field holds at that moment.
     */
    private ViewGroup animLayer;

    private TextView titleView;
    private View actionBarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_top);
        initializationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // Extras are null when the activity is started without any; batchAge then keeps its
        // default.
        Bundle extras = getIntent().getExtras();
        if (Helper.isNotNull(extras)) {
            if (extras.containsKey("batch_age")) {
                batchAge = extras.getInt("batch_age");
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        currentTab = "age";
        TextView backButton = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        actionBarBg = findViewById(R.id.actionbar_bg);
        // An index outside the array throws ArrayIndexOutOfBoundsException, so callers must pass a
        // valid age index.
        String title = getResources().getStringArray(R.array.array_age)[batchAge];
        titleView.setText(title);

        backButton.setOnClickListener(this);
        // The listener consumes every touch on the action bar background.
        actionBarBg.setOnTouchListener(new DoubleTapListener());

        if (AppUtils.shouldHideDownload()) {
            downloadIcon.setVisibility(View.GONE);
        }

        // 加载分龄表fragment
        ageFragment = new AgeDetailFragment();
        // The fragment gets the same age index through its arguments, so the title and the content
        // always match.
        Bundle bundle = new Bundle();
        bundle.putInt("batch_age", batchAge);
        ageFragment.setArguments(bundle);
        loadFragment(ageFragment);

        // 下载管理按钮
        downloadIcon = (ImageView) findView(R.id.iv_download_manager);
        // The download-manager icon is looked up again and routed to onClick, which opens
        // AppManagerActivity.
        downloadIcon.setOnClickListener(this);
    }

    // 双击标题栏事件
    int touchCount;
    /**
     * The tap counter and timestamps are shared with DoubleTapListener and are reset after every
     * second tap.
     */
    long firstTapTime;
    long secondTapTime;

    /**
     * Treats two ACTION_DOWN events less than 1000 ms apart as a double tap. A pair is closed
     * whatever its timing. A first tap at t=0 and a second at t=600 scroll to the top. A second
     * tap at t=1500 does nothing, but the counter still resets, so a third tap starts a new pair
     * instead of pairing with the second.
     */
    class DoubleTapListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount++;
                if (touchCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (touchCount == 2) {
                    secondTapTime = System.currentTimeMillis();
                    if (secondTapTime - firstTapTime < 1000) {
                        ageFragment.scrollToTop();
                    }
                    touchCount = 0;
                    firstTapTime = 0;
                    secondTapTime = 0;
                }
            }
            // Returning true claims the gesture, so the later events of the same touch keep
            // arriving here.
            return true;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Hardware back finishes with RESULT_CANCELED, the same as the on-screen back button.
        NavigationHelper.finish(this, Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, Activity.RESULT_CANCELED, null);
                break;
            case R.id.iv_download_manager:
                // Reports event A003 before sliding to the app manager screen.
                AppUtils.reportEvent(this, "A003");
                NavigationHelper.slideActivity(AgeDetailActivity.this,
                        AppManagerActivity.class, null, false);
                break;
            default:
                break;
        }

    }

    /**
     * Both positions come from getLocationInWindow, so they share the coordinate space of the
     * overlay on the decor view. For example, an icon at (100, 800) and a download button at (650,
     * 60) give a shift of (550, -740).
     */
    public void iconFlyOutAnimation(ImageView iv_Ad) {
        animLayer = null;
        animLayer = createAnimLayer();

        int[] start_location = new int[2];
        iv_Ad.getLocationInWindow(start_location);
        int width = iv_Ad.getWidth();
        int height = iv_Ad.getHeight();
        int[] end_location = new int[2];
        downloadIcon.getLocationInWindow(end_location);

        flyImage = new ImageView(this);
        // The copy shows the source's drawable, so the original icon stays where it is.
        flyImage.setImageDrawable(iv_Ad.getDrawable());
        animLayer.addView(flyImage);
        placeView(animLayer, flyImage, start_location, width, height);

        int targetX = end_location[0] - start_location[0];// 目标位移的x坐标
        int targetY = end_location[1] - start_location[1];// 目标位移的y坐标
        AnimPlay(flyImage, targetX, targetY);
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayer() {
        // Adding to the decor view puts the layer above all content of this window.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        LinearLayout animLayout = new LinearLayout(this);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        animLayout.setId(R.id.id_animlayout);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 添加view到动画层
     */
    private View placeView(ViewGroup animLayout, View view, int[] location,
                           int width, int height) {
        int x = location[0];
        int y = location[1];
        // Margins inside the full-screen LinearLayout put the copy at the source's window position
        // with the source's width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                height);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 执行动画
     */
    public void AnimPlay(final View target, int targetX, int targetY) {
        // All four animators last 1000 ms and are tied to transationX, so the move, the full turn
        // and the shrink run together.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator transationX = ObjectAnimator.ofFloat(target,
                "translationX", 0, targetX);
        transationX.setDuration(1000);
        ObjectAnimator transationY = ObjectAnimator.ofFloat(target,
                "translationY", 0, targetY);
        transationY.setDuration(1000);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0,
                360);
        rotation.setDuration(1000);
        // This property only carries a value. The update listener copies each value, going from 1
        // to 0.1, into scaleX and scaleY, which shrinks the copy to a tenth of its size.
        ObjectAnimator babayBus = ObjectAnimator.ofFloat(target, "babaybus", 1,
                0.1f);
        babayBus.setDuration(1000);
        babayBus.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                target.setScaleX(currentValue);
                target.setScaleY(currentValue);
            }
        });

        set.play(transationX).with(transationY);
        set.play(transationX).with(rotation);
        set.play(transationX).with(babayBus);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // At the end the copy is hidden and detached; any exception from the removal
                    // is only printed.
                    target.setVisibility(View.GONE);
                    animLayer.removeView(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    protected void onDownloadChanged() {
        // downloadIcon can be null before initViews has run, so the badge is refreshed only once
        // the icon exists.
        if (Helper.isNotNull(downloadIcon)) {
            updateBadge();
        }
    }

    /**
     * These getters expose the action bar background and the title view so that other code can
     * change them.
     */
    public View getView_top() {
        return actionBarBg;
    }

    public TextView getTv_title() {
        return titleView;
    }

}
