/*
 * Starts and finishes activities with paired transitions. buildIntent stores the animation kind
 * and the back transition ids in the intent, and finish later reads them back from the closing
 * activity's own intent to choose its exit transition. slide methods store "slide"; startActivity
 * stores "" and its explicit back ids. An activity opened without these extras finishes with 0,0,
 * which means no animation.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnoren.android.fw.R;

/**
 * 页面跳转帮助类. The extras KEY_ACTIVITYANIMTYPE, KEY_BACKENTERANIM and KEY_BACKEXITANIM tell the
 * opened screen (the fw base activities) which animation to play when it goes back.
 */
public class NavigationHelper {

    /**
     * Extra keys that finish reads from the closing activity; they must match what buildIntent
     * writes.
     */
    public static final String KEY_ACTIVITYANIMTYPE = "KEY_ACTIVITYANIMTYPE";
    public static final String KEY_BACKENTERANIM = "KEY_BACKENTERANIM";
    public static final String KEY_BACKEXITANIM = "KEY_BACKEXITANIM";

    public static final String ANIM_SLIDE = "slide";
    /**
     * finish plays the bottom slide pair when this type is stored.
     */
    public static final String ANIM_PUSHUP = "pushup";

    /**
     * Opens cls sliding in from the right; its back animation is "slide".
     *
     * @param isFinish also finish the current activity
     */
    public static void slideActivity(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        // The slide type makes finish use the right-slide pair, so the back ids are left at 0.
        Intent intent = buildIntent(activity, cls, bundle, ANIM_SLIDE, 0, 0);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.pull_left_in, R.anim.pull_left_out);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Same as slideActivity, for a result delivered to onActivityResult with requestCode.
     */
    public static void slideActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = buildIntent(activity, cls, bundle, ANIM_SLIDE, 0, 0);
        activity.startActivityForResult(intent, requestCode);
        // Comes after startActivityForResult so that this transition gets the slide animation.
        activity.overridePendingTransition(R.anim.pull_left_in, R.anim.pull_left_out);
    }

    /**
     * Opens cls with the given transition (enterAnim/exitAnim, 0 = none); the opened screen plays
     * backEnterAnim/backExitAnim when it goes back.
     *
     * @param isFinish also finish the current activity
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish,
                                     int enterAnim, int exitAnim, int backEnterAnim, int backExitAnim) {
        // The empty type matches neither constant, so finish falls through to backEnterAnim and
        // backExitAnim.
        Intent intent = buildIntent(activity, cls, bundle, "", backEnterAnim, backExitAnim);
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Sets the result (resultCode with data, which may be null) and finishes the activity, playing
     * the back animation the activity was opened with.
     */
    public static void finish(Activity activity, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        // The result is set before finish so that it is delivered to the caller's
        // onActivityResult.
        activity.setResult(resultCode, data);
        // The exit transition is applied after finish, so it plays for this activity's closing.
        activity.finish();
        String animType = null;
        int backEnter = 0;
        int backExit = 0;
        Intent intent = activity.getIntent();
        if (intent != null) {
            animType = intent.getStringExtra(KEY_ACTIVITYANIMTYPE);
            backEnter = intent.getIntExtra(KEY_BACKENTERANIM, 0);
            backExit = intent.getIntExtra(KEY_BACKEXITANIM, 0);
        }
        // The stored type wins over the ids; the ids are used only when the type is neither
        // "slide" nor "pushup".
        if (ANIM_SLIDE.equals(animType)) {
            activity.overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
        } else if (ANIM_PUSHUP.equals(animType)) {
            activity.overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
        } else {
            activity.overridePendingTransition(backEnter, backExit);
        }
    }

    /**
     * Opens url in the browser (used to download an apk or open a market page).
     */
    public static void downApkWithBrowse(String url, Activity activity) {
        if (Helper.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(url);
        }
    }

    /**
     * Package-private and shared by every start method, so all of them write the same three
     * extras. The caller's bundle is added first, so these keys override bundle entries with the
     * same names.
     */
    static Intent buildIntent(Activity activity, Class<?> cls, Bundle bundle, String animType,
                              int backEnterAnim, int backExitAnim) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(KEY_ACTIVITYANIMTYPE, animType);
        intent.putExtra(KEY_BACKENTERANIM, backEnterAnim);
        intent.putExtra(KEY_BACKEXITANIM, backExitAnim);
        return intent;
    }
}
