/* Stand-in for the MG player SDK's CDN signing library (native code, not loadable here): every
 * request gets a failure code and the url unchanged, so callers take their unsigned path. */
package com.rallerel.imgo.cdn;

import android.content.Context;

public final class CdnAuthLib {

    /** Code returned when the native signer is not available. */
    public static final int ERROR_NO_LIBRARY = -1;

    private CdnAuthLib() {
    }

    public static CDNAuthResult getCDNAuthURL(Context context, String url) {
        return new CDNAuthResult(ERROR_NO_LIBRARY, url);
    }

    public static final class CDNAuthResult {

        private final int code;
        private final String url;

        CDNAuthResult(int code, String url) {
            this.code = code;
            this.url = url;
        }

        public int getCode() {
            return code;
        }

        public String getURL() {
            return url;
        }

        /** Frees the native result (nothing to free here). */
        public void clear() {
        }
    }
}
