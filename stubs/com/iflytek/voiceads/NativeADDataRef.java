/* Stand-in for the iFlytek ad SDK: one native ad. The stand-in SDK loads no ads, so no object of
 * this type is ever made here. */
package com.iflytek.voiceads;

import android.view.View;

public interface NativeADDataRef {

    String getTitle();

    String getImage();

    /** "download" for app-download ads. */
    String getAdtype();

    /** Reports the exposure; true when it was counted. */
    boolean onExposured(View view);

    void onClicked(View view);
}
