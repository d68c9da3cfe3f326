/* Stand-in for a third-party SDK that the OLD splash (recommendapp.Main) starts once at launch with
 * the activity as context. The SDK is not available here: init does nothing. */
package com.sdk.init;

import android.content.Context;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Context context) {
        // no SDK in this build
    }
}
