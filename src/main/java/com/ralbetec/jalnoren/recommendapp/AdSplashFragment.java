/*
 * Runs the splash countdown on a main-thread handler. onViewCreated reads the target class name
 * and logs any listed ad. It then either hides the skip button or starts a one-second tick that
 * lowers secondsLeft and updates the label. The last tick and the skip tap both end in openTarget,
 * which the opened flag limits to one run, and onDestroyView removes any pending tick.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.base.AdApplication;
import com.ralbetec.jalnoren.android.ad.util.AdDataUtil;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;

import java.util.Locale;

/**
 * The splash page shown by SplashActivity. It asks the ad data for a splash ad of its place (this
 * build reaches no ad network, so the splash art shows), counts down {@value #COUNTDOWN_SECONDS}
 * seconds on the skip button ("跳过 Ns"), then - or at once on a tap on skip - opens the activity
 * named by the argument {@value #ARG_CLASS_NAME} and finishes the splash. Without that argument
 * (a locked or special splash) the page stays.
 */
public class AdSplashFragment extends Fragment {

    private static final String TAG = "AdSplashFragment";

    public static final String ARG_CLASS_NAME = "className";

    static final int COUNTDOWN_SECONDS = 3;

    /**
     * A main-looper handler runs the tick on the UI thread, so it can touch skipView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private String className;
    private int secondsLeft;
    private boolean opened;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // One run per second: from 3 the label reads 3, then 2, then 1, and the third run
            // opens the target without ever showing 0.
            secondsLeft--;
            if (secondsLeft <= 0) {
                openTarget();
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_ad_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        className = args == null ? null : args.getString(ARG_CLASS_NAME);
        skipView = (TextView) view.findViewById(R.id.splash_tv_skip);

        // Debug ad data switches the place that is looked up from 78 to 71.
        int placeId = DeveloperHelper.getDefault().isShowDebugAdData() ? 71 : 78;
        if (AdDataUtil.hasSplashAd(getContext(), placeId)) {
            // no ad network is reached from this build: the splash art stands for the ad
            Log.i(TAG, "splash ad of place " + placeId + " listed, no ad network: showing the splash");
        }

        // With no target there is nowhere to go, so no countdown starts.
        if (TextUtils.isEmpty(className)) {
            skipView.setVisibility(View.GONE);
            return;
        }
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget();
            }
        });
        secondsLeft = COUNTDOWN_SECONDS;
        showSeconds();
        handler.postDelayed(tick, 1000);
    }

    private void showSeconds() {
        skipView.setText(String.format(Locale.getDefault(), AdApplication.SKIP_TEXT, secondsLeft));
    }

    /** Opens the target activity (once) and finishes the splash. */
    private void openTarget() {
        // The flag makes the opening happen once, even if a tap and the last tick come together.
        if (opened) {
            return;
        }
        opened = true;
        handler.removeCallbacks(tick);
        Activity activity = getActivity();
        // A detached fragment has no activity to start from, and the opened flag stays set.
        if (activity == null) {
            return;
        }
        try {
            // The class is looked up by name when this runs. If it is missing, a warning is logged
            // and the splash still finishes.
            Intent intent = new Intent(activity, Class.forName(className));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, className + " is not in the build");
        }
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        // The handler outlives the view, so the pending tick is removed here. Otherwise it could
        // fire after the view is gone and touch skipView or finish the activity.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
