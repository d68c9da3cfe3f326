/* Stand-in for the MG player SDK: the one call the app makes (a play-start report for the SDK's own
 * statistics). Nothing is reported from here. */
package com.rallerel.player.sdk;

import android.content.Context;

public final class MGTV_PlayerManager {

    private MGTV_PlayerManager() {
    }

    public static void reportHMT(Context context) {
        // no SDK statistics in this build
    }
}
