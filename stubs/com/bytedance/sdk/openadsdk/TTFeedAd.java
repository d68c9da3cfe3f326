/* Stand-in for the Pangle ad SDK: one feed ad. The stand-in SDK loads no ads, so no object of this
 * type is ever made here. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd {

    interface OnAdClickListener {

        void onAdClicked(View view, TTFeedAd ad);

        void onAdCreativeClick(View view, TTFeedAd ad);
    }

    List<String> getImageUrlList();

    /** 2 browser, 3 landing page, 4 download, 5 dial. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, View clickView, OnAdClickListener listener);
}
