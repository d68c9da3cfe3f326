/* Stand-in for the Baidu ad SDK: the splash ad. No ad network is reached: creating one reports
 * onAdFailed to the listener on the main thread, so the app goes on without a splash ad. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class d_2 {

    private final Handler main = new Handler(Looper.getMainLooper());
    private e_2 listener;

    public d_2(Context context, ViewGroup container, e_2 listener, String placeId, boolean canClick) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (d_2.this.listener != null) {
                    d_2.this.listener.onAdFailed("no ad (stand-in SDK)");
                }
            }
        });
    }

    /** Sets the app id. */
    public static void a(Context context, String appId) {
    }

    /** Destroys the splash ad. */
    public void a() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
