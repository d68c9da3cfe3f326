/*
 * Registers a receiver for the close-system-dialogs broadcast between startWatch and stopWatch,
 * and maps the broadcast's reason extra to one of three callbacks. The watching flag pairs the two
 * calls, so repeated starts register once and repeated stops unregister once. The callback may be
 * set or replaced at any time and is read on each broadcast.
 */
package com.ralbetec.jalnoren.android.listen.audio.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home key while a page is shown: the system closes its dialogs with the reason
 * "homekey" (home), "recentapps" (recent apps) or "assist" (long press on home).
 */
public class HomeKeyListener {

    /** What was pressed. */
    public interface HomeKeyCallback {
        void onHome();

        void onLongHome();

        void onRecentApps();
    }

    private static final String EXTRA_REASON = "reason";

    private final Context context;
    private HomeKeyCallback callback;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no callback is set are dropped, not queued.
            if (callback == null || intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra(EXTRA_REASON);
            // Reasons other than these three are ignored.
            if ("homekey".equals(reason)) {
                callback.onHome();
            } else if ("recentapps".equals(reason)) {
                callback.onRecentApps();
            } else if ("assist".equals(reason)) {
                callback.onLongHome();
            }
        }
    };

    public HomeKeyListener(Context context) {
        this.context = context;
    }

    public void setCallback(HomeKeyCallback callback) {
        this.callback = callback;
    }

    public void startWatch() {
        if (!watching) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is swallowed so stopWatch does not fail in that case.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            watching = false;
        }
    }
}
