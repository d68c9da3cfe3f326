/*
 * Turns every ad request into a "no ad" result. Each public load method funnels into request,
 * which logs and posts a delivery of null to the main thread. deliver then passes that null to the
 * listener with the requested channel. Delivery is skipped once release has run, when the listener
 * is null, or when the weakly held context has been collected. Results always reach the listener
 * on a later main-loop turn, never inside the load call itself.
 */
package com.ralbetec.jalnoren.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.listener.AdListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Requests ads of an ad channel for a position and hands the result to its listener on the main
 * thread. This build carries no ad network client, so every request ends as "no ad": the
 * listener gets null and the screen keeps its no-ad layout (the splash goes on to home).
 */
public class AdLoader {

    private static final String TAG = "AdLoader";

    /**
     * Held weakly so a pending delivery does not keep a screen alive; a collected context
     * suppresses the result.
     */
    private final WeakReference<Context> contextRef;
    private final AdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by release and never cleared, so a released loader delivers nothing afterwards.
     */
    private boolean released;

    public AdLoader(Context context, AdListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /**
     * Splash ad of channel "1" into container, with the skip text and the "ad" sign the screen
     * shows while it runs for countdownMillis.
     */
    public void loadSplashAd(String position, ViewGroup container, TextView skipText, TextView adSign,
                             int countdownMillis) {
        // Only the position is passed on here; the request always goes to channel "1" for one ad
        // of type "splash".
        request(position, "1", "splash", 1);
    }

    /**
     * Native (feed) ads: count ads of the given type for the position from channel.
     */
    public void loadNativeAd(String position, String channel, String type, int count) {
        request(position, channel, type, count);
    }

    public void requestAd(String position, String channel, String type, int count) {
        request(position, channel, type, count);
    }

    public void loadAds(String position, String channel, String type, int count) {
        request(position, channel, type, count);
    }

    public void load(String position, String channel, String type, int count) {
        request(position, channel, type, count);
    }

    public void fetchNativeAd(String position, String channel, String type, int count) {
        request(position, channel, type, count);
    }

    /**
     * Banner ad shown in container, with bottomView shown under it once an ad is there.
     */
    public void fetchBannerAd(String position, String channel, String type, int count, ViewGroup container,
                              View bottomView, View closeView) {
        request(position, channel, type, count);
    }

    /** Drops results that arrive after the screen went away. */
    public void release() {
        released = true;
        // Drops deliveries already posted but not yet run; the flag covers any that are posted
        // later.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void request(final String position, final String channel, String type, int count) {
        Log.i(TAG, "request position " + position + ", channel " + channel + ", type " + type + ", count " + count
                + ": no ad network available, no ad");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(null, channel);
            }
        });
    }

    private void deliver(List<Object> ads, String channel) {
        // Checked when the post runs, because the screen may go away between posting and running.
        if (released || listener == null || contextRef.get() == null) {
            return;
        }
        listener.loadAd(ads, channel);
    }
}
