/* Stand-in for the AndroidVideoCache library: the cache server. No local proxy runs here: a(id, url)
 * returns the cached file's file:// url when the media is fully cached, else the original url, and
 * starts downloading the media into the cache dir (file.download, renamed when complete); listeners
 * registered for the item hear the progress on the main thread. Oldest files are dropped past the
 * size limit. */
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class f {

    private static final String PARTIAL = ".download";

    private final File cacheRoot;
    private final c nameGenerator;
    private final long maxSize;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> running = new HashSet<>();
    private final Map<String, List<b_2>> listeners = new HashMap<>();

    protected f(File cacheRoot, c nameGenerator, long maxSize) {
        this.cacheRoot = cacheRoot;
        this.nameGenerator = nameGenerator;
        this.maxSize = maxSize;
        cacheRoot.mkdirs();
    }

    private File cacheFile(String id, String url) {
        return new File(cacheRoot, nameGenerator.a(id, url));
    }

    /** Proxy url: the cached file when complete, else the original url (caching starts). */
    public String a(String id, String url) {
        File file = cacheFile(id, url);
        if (file.exists()) {
            a(file);
            return "file://" + file.getAbsolutePath();
        }
        startCaching(id, url, file);
        return url;
    }

    /** Whether the media is fully cached. */
    public boolean b(String id, String url) {
        return cacheFile(id, url).exists();
    }

    /** Registers a listener for the item's caching progress. */
    public synchronized void a(b_2 listener, String id, String url) {
        String key = cacheFile(id, url).getAbsolutePath();
        List<b_2> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Unregisters the listener from every item. */
    public synchronized void a(b_2 listener) {
        for (List<b_2> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Marks the cached file as just used (it is dropped last). */
    public void a(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    private void startCaching(final String id, final String url, final File file) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        synchronized (this) {
            if (!running.add(file.getAbsolutePath())) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(id, url, file);
                } catch (IOException e) {
                    new File(file.getPath() + PARTIAL).delete();
                } finally {
                    synchronized (f.this) {
                        running.remove(file.getAbsolutePath());
                    }
                }
            }
        });
    }

    private void download(String id, String url, File file) throws IOException {
        File partial = new File(file.getPath() + PARTIAL);
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(partial, url, id, percent);
                        }
                    }
                }
            } finally {
                out.close();
            }
            if (total > 0 && done != total) {
                throw new IOException("incomplete download");
            }
            if (!partial.renameTo(file)) {
                throw new IOException("cannot rename " + partial);
            }
            notifyProgress(file, url, id, 100);
            trim();
        } finally {
            response.close();
        }
    }

    private void notifyProgress(final File file, final String url, final String id, final int percent) {
        final List<b_2> targets;
        synchronized (this) {
            List<b_2> list = listeners.get(file.getAbsolutePath().replace(PARTIAL, ""));
            targets = list == null ? new ArrayList<b_2>() : new ArrayList<>(list);
        }
        if (targets.isEmpty()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (b_2 l : targets) {
                    dispatch(l, file, url, id, percent);
                }
            }
        });
    }

    /** Hands one progress report to a listener. */
    protected void dispatch(b_2 listener, File file, String url, String id, int percent) {
        listener.onCacheAvailable(file, url, id, percent);
    }

    /** Drops the least recently used complete files while the cache is over its size limit. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null || maxSize <= 0) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return Long.compare(x.lastModified(), y.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (file.getName().endsWith(PARTIAL)) {
                continue;
            }
            long len = file.length();
            if (file.delete()) {
                size -= len;
            }
        }
    }

    /** Default cache dir: video-cache under the app's cache dir. */
    static File defaultCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "video-cache");
    }

    /** Default file name: MD5 of the id (or of the url when there is no id). */
    static c defaultNames() {
        return new c() {
            @Override
            public String a(String id, String url) {
                return m.d(id == null || id.isEmpty() ? url : id);
            }
        };
    }

    /** Builder: a(dir), a(name generator), a(max bytes), a() builds. */
    public static class a {

        private File dir;
        private c names;
        private long max = 512L * 1024 * 1024;

        public a(Context context) {
            dir = defaultCacheDir(context.getApplicationContext());
        }

        public a a(File cacheDir) {
            dir = cacheDir;
            return this;
        }

        public a a(c generator) {
            names = generator;
            return this;
        }

        public a a(long maxBytes) {
            max = maxBytes;
            return this;
        }

        public f a() {
            return new f(dir, names == null ? defaultNames() : names, max);
        }
    }
}
