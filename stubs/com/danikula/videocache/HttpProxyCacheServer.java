/* Stand-in for the AndroidVideoCache library: the cache server under its plain name (see f). */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/**
 * Unlike the library's server, no local proxy is started here; uncached media keeps its original
 * url (see f).
 */
public class HttpProxyCacheServer extends f {

    HttpProxyCacheServer(File cacheRoot, long maxSize) {
        super(cacheRoot, defaultNames(), maxSize);
    }

    public static class Builder {

        private final File dir;
        private long max = 512L * 1024 * 1024;

        public Builder(Context context) {
            dir = defaultCacheDir(context.getApplicationContext());
        }

        public Builder maxCacheSize(long maxBytes) {
            max = maxBytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(dir, max);
        }
    }
}
