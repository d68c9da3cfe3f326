/* Stand-in for the GDT (Tencent) ad SDK: one native ad. The stand-in SDK loads no ads, so no object
 * of this type is ever made here. */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    void onExposured(View view);
}
