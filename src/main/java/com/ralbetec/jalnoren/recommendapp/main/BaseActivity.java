/*
 * Base for the app's MVP activities. On start it registers with the push agent, sets up the
 * swipe-back helper and reads optional back-animation extras. It keeps a list of event-bus
 * subscriptions that are all cancelled in onDestroy, and swaps fragments into a container while
 * tracking the one on screen. The back key and the system back button both go to a single
 * onBackKey hook, and menu clicks that arrive within 300 ms of the previous one are dropped.
 * Analytics calls run in onResume and onPause.
 */
package com.ralbetec.jalnoren.recommendapp.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jalnoren.android.fw.helper.Helper;
import com.c.a.a;
import com.jude.swipbackhelper.b;
import com.jude.swipbackhelper.d;
import com.ralbetec.jalnoren.core.mvp.BaseMvpActivity;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkEvent;
import com.ralbetec.jalnoren.core.network.Subscription;
import com.ralbetec.jalnoren.core.network.scheduler.SchedulerProvider;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.EventBus2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能:Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseMvpActivity<P, V> {

    private Fragment currentFragment;
    /**
     * onEvent fills this list and release empties it; each entry is both stored here and
     * subscribed, so release can cancel it.
     */
    protected final List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Empty unless the intent sets KEY_ACTIVITYANIMTYPE; setBackAnim recognises only "slide" and
     * "pushup".
     */
    String animType = "";
    int backEnterAnim = 0;
    int backExitAnim = 0;
    /**
     * Static, so every activity of this type shares one 300 ms window instead of keeping its own.
     */
    private static long lastClickTime;

    @Override
    protected void initActivity() {
        PushAgent.getInstance(this).onAppStart();
        b.b(this);
        b.a(this).b(true).a(0.2f).b(0.5f).c(0.8f).a(true).a(500).a(new d() {
            @Override
            public void onScroll(float percent, int px) {

            }

            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScrollToClose() {
            }
        });
        readAnimExtras();
    }

    public void release() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // cleared during iteration.
        Iterator<Subscription> it = subscriptions.iterator();
        while (it.hasNext()) {
            Subscription s = it.next();
            s.cancel();
            it.remove();
        }
    }

    protected void onEvent(NetworkEvent subscription) {
        subscriptions.add(subscription);
        // observeOn makes the subscriber run on SchedulerProvider's scheduler rather than on the
        // thread that posts the event.
        EventBus2.getInstance().toObservable().observeOn(SchedulerProvider.getScheduler()).subscribe(subscription);
    }


    private void readAnimExtras() {
        Intent intent = getIntent();
        if (Helper.isNotNull(intent)) {
            Bundle bundle = intent.getExtras();
            if (Helper.isNotNull(bundle)) {
                if (bundle.containsKey("KEY_ACTIVITYANIMTYPE")) {
                    animType = bundle.getString("KEY_ACTIVITYANIMTYPE");
                }
                if (bundle.containsKey("KEY_BACKENTERANIM")) {
                    backEnterAnim = bundle.getInt("KEY_BACKENTERANIM", 0);
                }
                if (bundle.containsKey("KEY_BACKEXITANIM")) {
                    backExitAnim = bundle.getInt("KEY_BACKEXITANIM", 0);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        b.c(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        b.a(this).b(enable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.a(this); // this指的是当前的Activity
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        a.b(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.d(this);
        release();
    }

    /**
     * 设置返回动画
     */
    public void setBackAnim() {
        if ("slide".equals(animType)) {
            overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
        } else if ("pushup".equals(animType)) {
            overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
        } else {
            // If neither extra was given, this passes 0 and 0, which overridePendingTransition
            // treats as no animation.
            overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }

    @Override
    public void onBackPressed() {
        // -1 and null mark a call from the back button rather than a key event, so onBackKey
        // overrides must accept a null event.
        onBackKey(-1, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean suc;

        // Only the first back event is consumed; repeats from a held key (count above 0) go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackKey(keyCode, event);
            suc = true;
        } else {
            suc = super.onKeyDown(keyCode, event);
        }

        return suc;
    }

    /**
     * 替换当前fragment
     *
     * @param layoutId
     * @param fragment
     */
    public synchronized void loadFragment(int layoutId, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Loading the fragment already on screen changes nothing but still commits an empty
            // transaction. A fragment that was detached earlier is re-attached instead of being
            // added a second time.
            if (fragment != currentFragment) {
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                } else {
                    ft.add(layoutId, fragment);
                }
                if (currentFragment != null) {
                    ft.detach(currentFragment);
                }
                currentFragment = fragment;
            }
            // Unlike commit, commitAllowingStateLoss does not throw when the activity has already
            // saved its state; the change may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 替换当前fragment
     *
     * @param layoutId
     * @param fragment
     */
    public synchronized void loadFragment(int layoutId, Fragment fragment, @NonNull String tag) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragment != currentFragment) {
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                } else {
                    ft.add(layoutId, fragment, tag);
                }
                if (currentFragment != null) {
                    ft.detach(currentFragment);
                }
                currentFragment = fragment;
            }
            ft.commitAllowingStateLoss();
        }
    }

    protected void onBackKey(int keyCode, KeyEvent event) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A repeat click returns true, so the item counts as handled and nothing else receives it.
        if (isRepeatClick()) {
            //重复点击
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return doOptionsItemSelected(item);
        }
    }

    public boolean doOptionsItemSelected(MenuItem item) {
        return true;
    }

    public void setTitle(String title) {
        this.setTitle(title, 12);
    }

    public void setTitle(String title, int maxNums) {
        super.setTitle(Helper.cutStr(title, maxNums));
    }

    public boolean isRepeatClick() {
        long currentTimes;
        boolean isRepeat;
        currentTimes = System.currentTimeMillis();
        long offTime = currentTimes - lastClickTime;
        // Example: if the last accepted click was at 1000 ms, a click at 1200 gives 200 and is a
        // repeat, and lastClickTime stays 1000. A click at 1350 gives 350, is accepted and sets
        // lastClickTime to 1350. A gap of zero or less, such as after the clock moves back, is
        // also accepted.
        if ((0 < offTime) && (offTime < 300)) {
            isRepeat = true;
        } else {
            lastClickTime = currentTimes;
            isRepeat = false;
        }
        return isRepeat;
    }

}
