/* Stand-in for the video cache library (older copy, short names): the cache server of
 * com.danikula.videocache.f, with files named MD5(id).mp4 (partial: .mp4.download) and listeners
 * told (file, id, url, percent). Built with f.a. */
package com.a.a;

import android.content.Context;

import com.danikula.videocache.a.c;

import java.io.File;

public class f extends com.danikula.videocache.f {

    f(File cacheRoot, long maxSize) {
        super(cacheRoot, new c() {
            @Override
            public String a(String id, String url) {
                return o.d(id == null || id.isEmpty() ? url : id) + ".mp4";
            }
        }, maxSize);
    }

    @Override
    protected void dispatch(com.danikula.videocache.b_2 listener, File file, String url, String id, int percent) {
        if (listener instanceof b_2) {
            listener.onCacheAvailable(file, id, url, percent);
        } else {
            super.dispatch(listener, file, url, id, percent);
        }
    }

    /** Builder: a(dir), a(max bytes), a() builds. */
    public static class a {

        private File dir;
        private long max = 512L * 1024 * 1024;

        public a(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(base, "video_cache");
        }

        public a a(File cacheDir) {
            dir = cacheDir;
            return this;
        }

        public a a(long maxBytes) {
            max = maxBytes;
            return this;
        }

        public f a() {
            return new f(dir, max);
        }
    }
}
