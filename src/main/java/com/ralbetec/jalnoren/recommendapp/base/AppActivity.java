/*
 * Extends the framework fragment activity. It records when the screen opens, reports page start
 * and end under the class's simple name, supplies AppGlobalView, and sends error and no-data taps
 * to reload. The framework's parameter step is split into two subclass hooks. loadFragment
 * switches fragments in fl_fragment by attaching and detaching them, so their instances stay alive
 * between switches.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.base.BaseFragmentActivity;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the OLD screens: the fw fragment activity with page statistics under the subclass's
 * simple name, the app's global loading / error views, view lookup and one-at-a-time fragments in
 * the fl_fragment container.
 */
public abstract class AppActivity extends BaseFragmentActivity {

    /** Set once in onCreate: when the screen was opened. */
    protected long startTime = 0;

    /** The fragment attached to fl_fragment; the ones loaded before it are detached. */
    public Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start comes before the session resume and page end before the session pause, so
        // each onPageStart pairs with an onPageEnd under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected GlobalView getGlobalViewImpl() {
        return new AppGlobalView(this);
    }

    /**
     * Reads the screen's parameters before initViews: getIntentParams, then loadParams.
     */
    @Override
    protected void getParams_2() {
        // The parent step runs first, then the hooks in a fixed order: intent extras before other
        // parameters.
        super.getParams_2();
        getIntentParams();
        loadParams();
    }

    /** Reads the intent extras (subclasses). */
    protected void getIntentParams() {
    }

    /** Loads any other parameters (subclasses). */
    protected void loadParams() {
    }

    /** Tapping the error view loads the data again. */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /** Tapping the no-data view loads the data again. */
    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    /** A swipe back leaves the screen with RESULT_CANCELED. */
    @Override
    protected void setResultForSwipeBack(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int res) {
        return (T) findViewById(res);
    }

    /**
     * 加载fragment into fl_fragment: a fragment seen before is re-attached, a new one added; the
     * current one is detached.
     */
    public void loadFragment(Fragment fragment) {
        loadFragment(fragment, null);
    }

    /** Same, with tag naming a newly added fragment (for findFragmentByTag after recreation). */
    public void loadFragment(Fragment fragment, String tag) {
        if (Helper.isNull(fragment)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Loading the current fragment again changes nothing, though an empty transaction is still
        // committed.
        if (fragment != currentFragment) {
            // A detached fragment is attached again with its kept instance. One never added is
            // added under the tag. One already added and attached only becomes current.
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                transaction.add(R.id.fl_fragment, fragment, tag);
            }
            if (Helper.isNotNull(currentFragment)) {
                // Detach keeps the fragment in the manager but removes its view, so switching back
                // builds the view again from the kept instance.
                transaction.detach(currentFragment);
            }
            currentFragment = fragment;
        }
        // This commit works even after the state is saved, but a switch made then is lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
