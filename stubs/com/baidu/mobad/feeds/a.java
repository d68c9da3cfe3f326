/* Stand-in for the Baidu ad SDK: the native ad loader. No ad network is reached: every request
 * reports LOAD_AD_FAILED to the listener, on the main thread, so the app takes its no-ad path. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class a {

    /** Native ad load listener. */
    public interface a_2 {

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private a_2 listener;

    public a(Context context, String placeId, a_2 listener) {
        this.listener = listener;
    }

    /** Sets the app id. */
    public static void a(Context context, String appId) {
    }

    /** Requests ads: always fails here. */
    public void a(d request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                }
            }
        });
    }

    /** Destroys the loader. */
    public void a() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
