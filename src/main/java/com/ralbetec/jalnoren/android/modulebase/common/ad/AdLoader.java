/*
 * Serves as a single shared loader whose loadAd only logs the page tag and then reports that
 * loading ended. It never touches the activity, fragment manager or container.
 */
package com.ralbetec.jalnoren.android.modulebase.common.ad;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.util.LogUtils;

/**
 * Loads the ad placed on a page (by page tag, e.g. "Index1") into a container. The ad SDKs of
 * this build load no ad, so the page gets its no-ad path: the callback is told the load ended and
 * the container stays as it is.
 */
public class AdLoader {

    public interface Callback {
        /** The load ended (with or without an ad shown). */
        void onFinish();
    }

    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, FragmentManager fragmentManager, String pageTag,
                       Callback callback, ViewGroup container) {
        LogUtils.d("AdLoader", "no ad for page " + pageTag);
        // onFinish runs synchronously inside loadAd, so code after the call already sees the load
        // as ended; a null callback is skipped.
        if (callback != null) {
            callback.onFinish();
        }
    }
}
