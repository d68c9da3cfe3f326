/*
 * Caches successful replies as JSON in memory and combines that cache with a server Observable.
 * load wraps the server call so each successful BaseResponse is stored through putCache. Reads go
 * through getCache, which rebuilds the object with Gson and tags it as cached. All map access is
 * synchronized on the helper, which is one instance for the whole process.
 */
package com.ralbetec.jalnoren.core.network;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Cache of successful replies, kept as JSON under a key (usually the request path) for the
 * lifetime of the process, so a screen can show the last reply before, or instead of, a new one.
 * Copies read back are tagged with {@link BaseResponse#CACHE_TAG}.
 */
public class CacheHelper {

    private static final int MAX_ENTRIES = 64;
    private static volatile CacheHelper instance;

    private final Gson gson = new Gson();
    /**
     * The map is access-ordered (third argument true), so every get or put moves the key to the
     * end. removeEldestEntry then drops the least recently used entry once a put makes the size
     * 65, which keeps at most MAX_ENTRIES.
     */
    private final Map<String, String> entries = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public static CacheHelper getInstance() {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a JSON string rather than the object, so later changes to the caller's object do not
     * reach the cache and each read builds a fresh copy. A null key or reply is ignored.
     */
    public synchronized void putCache(String key, Object response) {
        if (key == null || response == null) return;
        entries.put(key, gson.toJson(response));
    }

    /** The cached reply for key read as type, tagged as cached; null if there is none. */
    public <R> R getCache(String key, Type type) {
        String json;
        // Only the map lookup is locked; Gson parsing runs outside the lock so it does not hold up
        // other cache calls.
        synchronized (this) {
            json = key == null ? null : entries.get(key);
        }
        if (json == null) return null;
        try {
            R value = gson.fromJson(json, type);
            if (value instanceof BaseResponse) {
                ((BaseResponse<?>) value).setCacheTag(BaseResponse.CACHE_TAG);
            }
            return value;
        } catch (RuntimeException e) {
            removeCache(key);
            return null;
        }
    }

    public synchronized void removeCache(String key) {
        if (key != null) entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }

    /**
     * Applies mode to a request: remote is the server call, key and type name and read the cached
     * copy. Successful server replies are stored under key.
     */
    public <R> Observable<R> load(final Observable<R> remote, CacheMode mode, final String key, final Type type) {
        // Without a mode, key or type, caching is off and the plain server call is returned.
        if (mode == null || key == null || type == null) {
            return remote;
        }
        final Observable<R> remoteAndStore = remote.doOnNext(new Consumer<R>() {
            @Override
            public void accept(R r) {
                // Only successful envelopes are stored, so an error reply (code other than "0")
                // never replaces a good cached copy.
                if (r instanceof BaseResponse && ((BaseResponse<?>) r).isSuccess()) {
                    putCache(key, r);
                }
            }
        });
        final Observable<R> cached = Observable.defer(new Callable<ObservableSource<R>>() {
            @Override
            public ObservableSource<R> call() {
                R value = getCache(key, type);
                return value == null ? Observable.<R>empty() : Observable.just(value);
            }
        });
        switch (mode) {
            case FIRSTCACHE:
                // defer reads the cache again at each subscription, so a copy stored after load
                // was called is still used.
                return Observable.defer(new Callable<ObservableSource<R>>() {
                    @Override
                    public ObservableSource<R> call() {
                        R value = getCache(key, type);
                        return value != null ? Observable.just(value) : remoteAndStore;
                    }
                });
            case SPECIALCACHE:
                return Observable.defer(new Callable<ObservableSource<R>>() {
                    @Override
                    public ObservableSource<R> call() {
                        R value = getCache(key, type);
                        if (value == null) {
                            return remoteAndStore;
                        }
                        // The cached copy was shown, so a server failure is not reported.
                        return Observable.just(value).concatWith(
                                remoteAndStore.onErrorResumeNext(Observable.<R>empty()));
                    }
                });
            case FIRSTREMOTE:
            default:
                // An error reply with a code is not a stream error, so it passes through without
                // consulting the cache. Only a thrown failure falls back to the cached copy, and
                // with none, switchIfEmpty raises the original t again.
                return remoteAndStore.onErrorResumeNext(new Function<Throwable, ObservableSource<R>>() {
                    @Override
                    public ObservableSource<R> apply(final Throwable t) {
                        return cached.switchIfEmpty(Observable.<R>error(t));
                    }
                });
        }
    }
}
