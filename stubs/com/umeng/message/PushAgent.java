/* Stand-in for the Umeng push SDK. No push service runs here: registration reports failure to its
 * callback, alias calls report done (success = false, "push disabled") on the main thread, and the
 * notification settings are only kept. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PushAgent {

    private static PushAgent instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int playSound;
    private int playVibrate;
    private final int[] noDisturb = new int[4];

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts the app start for push statistics (nothing to count here). */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        // Registration always fails here, so no device token is delivered; the Umeng SDK registers
        // the device and passes its token to onSuccess.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service not available in this build");
            }
        });
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "push service not available in this build");
            }
        });
    }

    /** 1 plays the notification sound, 2 does not. */
    public void setNotificationPlaySound(int value) {
        playSound = value;
    }

    /** 1 vibrates on notifications, 2 does not. */
    public void setNotificationPlayVibrate(int value) {
        playVibrate = value;
    }

    /** Quiet hours from startHour:startMinute to endHour:endMinute (all 0 turns them off). */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        // These values are only stored, unlike Umeng, where quiet hours mute notifications.
        noDisturb[0] = startHour;
        noDisturb[1] = startMinute;
        noDisturb[2] = endHour;
        noDisturb[3] = endMinute;
    }
}
