/* Stand-in for the PCDN (peer CDN acceleration) SDK: its native engine cannot run here. start does
 * nothing and PCDNAddress gives back the url unchanged, so media is fetched straight from its url. */
package com.edge.pcdn;

import android.content.Context;

public final class PcdnManager {

    private PcdnManager() {
    }

    public static void start(Context context, String type, String token, String logPath, String cachePath,
                             String extra) {
        // no acceleration engine in this build
    }

    public static String PCDNAddress(String type, String url) {
        return url;
    }
}
