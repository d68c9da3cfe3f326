/*
 * Resolves route paths through the static ROUTES table and acts on the kind of target. Postcard
 * gathers extras into a Bundle, and every navigation overload funnels into navigate. navigate
 * looks the class up by name, starts it when it is an Activity, and otherwise hands back a cached
 * instance from provider. Nothing throws for an unknown path or a missing class: the call is
 * logged and yields null.
 */
package com.ralbetec.jalnoren.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.core.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's router: a route path names a screen or a provider of another module, so modules open
 * each other without compile-time links. build(path) gives a request that collects extras
 * (withX, with/withBundle/withExtras) and is carried out by navigation() / navigate(): a screen is
 * started with the extras, a provider is returned (one instance per path, init(context) called
 * once). Targets are named by class; a route whose class is not in the build is logged and does
 * nothing.
 */
public class ArouterNavigator {

    private static final String TAG = "ArouterNavigator";

    private static final ArouterNavigator INSTANCE = new ArouterNavigator();

    /** Route path -> class name of the activity or provider that carries it. */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // Targets are class-name strings resolved with Class.forName only when navigated, so a
        // module absent from the build costs a log line rather than a failure when this class
        // loads.
        ROUTES.put("/audioplay/main", "com.ralbetec.jalnoren.android.listen.audio.PlayAudioActivity");
        ROUTES.put("/videoplay/main", "com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity");
        ROUTES.put("/videocache/main", "com.ralbetec.jalnoren.android.downloadmanager.VideoCacheActivity");
        ROUTES.put("/videodownload/main", "com.ralbetec.jalnoren.android.downloadmanager.VideoDownloadActivity");
        ROUTES.put("/audio/moduledetail", "com.ralbetec.jalnoren.android.listen.moduledetail.ModuleDetailActivity");
        ROUTES.put("/audio/albumdetail", "com.ralbetec.jalnoren.android.listen.albumdetail.AlbumDetailActivity");
        // the recently-played page ("最近播放"; ListenFragment opens it with fromAudio): the one in the tree lists audio
        ROUTES.put("/videorecord/main", "com.ralbetec.jalnoren.android.listen.recent.RecentActivity");
        ROUTES.put("/search/main", "com.ralbetec.jalnoren.android.search.main.SearchActivity");
        ROUTES.put("/search/videoAlbum", "com.ralbetec.jalnoren.android.search.video.SearchVideoAlbumActivity");
        ROUTES.put("/setting/sleep", "com.ralbetec.jalnoren.android.mainvideo.setting.SleepActivity");
        ROUTES.put("/setting/parentcontrol", "com.ralbetec.jalnoren.android.mainvideo.setting.ParentControlActivity");
        ROUTES.put("/setting/web_view", "com.ralbetec.jalnoren.android.listen.audio.WebViewActivity");
        ROUTES.put("/push/popup", "com.ralbetec.jalnoren.android.push.popup.PushPopupActivity");
        // This target is not an Activity, so navigating here returns one shared instance instead
        // of opening a screen.
        ROUTES.put("/download/impl", "com.ralbetec.jalnoren.android.download.mg.DownloadServicePresenter");
    }

    /**
     * Provider instances by route path, created on first use and kept for the life of the process;
     * only touched inside the synchronized provider method.
     */
    private final Map<String, Object> providers = new HashMap<>();

    public static ArouterNavigator getInstance() {
        return INSTANCE;
    }

    /** A request for the route path. */
    public Postcard build(String path) {
        // Each call returns a new Postcard, so extras set on one request never leak into another.
        return new Postcard(path);
    }

    /** Same as {@link #build(String)}. */
    public Postcard withPath(String path) {
        return new Postcard(path);
    }

    /** Field injection of route extras: nothing is declared for injection in this app. */
    public void inject(Object target) {
    }

    /** The class name registered for path, or null. */
    public static String targetOf(String path) {
        return ROUTES.get(path);
    }

    /**
     * A negative requestCode means a plain start; the navigation overloads pass -1, except the one
     * that takes a request code.
     */
    Object navigate(Postcard postcard, Context context, int requestCode) {
        String className = ROUTES.get(postcard.path);
        if (className == null) {
            Log.w(TAG, "no route for " + postcard.path);
            return null;
        }
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "route " + postcard.path + ": " + className + " is not in the build");
            return null;
        }
        // For example, build("/search/main").withString("q", "cat").navigation() has no context,
        // so the application context is used. SearchActivity is then started in a new task and
        // receives q=cat.
        Context base = context != null ? context : BaseApplication.getContext();
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(base, target);
            intent.putExtras(postcard.extras);
            // Only an Activity context can start for a result. From any other context the intent
            // needs FLAG_ACTIVITY_NEW_TASK, and requestCode is ignored.
            if (base instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) base).startActivityForResult(intent, requestCode);
                } else {
                    base.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                base.startActivity(intent);
            }
            return null;
        }
        // Every target that is not an Activity is treated as a provider.
        return provider(postcard.path, target, base);
    }

    /**
     * Synchronized so two threads asking for the same path at once still get a single instance.
     */
    private synchronized Object provider(String path, Class<?> type, Context context) {
        Object provider = providers.get(path);
        if (provider == null) {
            try {
                // Needs a public no-argument constructor. On failure nothing is stored, so the
                // next navigation to the path tries again.
                provider = type.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "route " + path + ": cannot create " + type.getName(), e);
                return null;
            }
            // init runs with the application context and, because the instance is then stored,
            // only once per path.
            if (provider instanceof IProvider) {
                ((IProvider) provider).init(context.getApplicationContext());
            }
            providers.put(path, provider);
        }
        return provider;
    }

    /** One routing request: its path and the extras handed to the target. */
    public static class Postcard {

        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public Bundle getExtras() {
            return extras;
        }

        /**
         * putAll copies every key and replaces values already set under the same key; a null
         * bundle is ignored.
         */
        public Postcard with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public Postcard withBundle(Bundle bundle) {
            return with(bundle);
        }

        public Postcard withExtras(Bundle bundle) {
            return with(bundle);
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Postcard withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Postcard withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        /** Opens the screen (from the application), or returns the provider of the path. */
        public Object navigation() {
            return INSTANCE.navigate(this, null, -1);
        }

        /** Opens the screen from context, or returns the provider of the path. */
        public Object navigation(Context context) {
            return INSTANCE.navigate(this, context, -1);
        }

        /** Opens the screen from activity for a result. */
        public void navigation(Activity activity, int requestCode) {
            INSTANCE.navigate(this, activity, requestCode);
        }

        /** Same as {@link #navigation()}. */
        public void navigate() {
            // The result is discarded, so on a provider route this only creates and initialises
            // the instance.
            navigation();
        }
    }
}
