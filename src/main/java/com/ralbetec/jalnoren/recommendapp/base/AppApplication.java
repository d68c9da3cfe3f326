/*
 * Holds process-wide values in static fields, most of them filled in onCreate. These are the start
 * time, the web user agent from the http.agent property, the device serial, and an optional
 * override of the DeveloperHelper domains; the network receiver is registered after them. The
 * activity callbacks of CommonApplication keep lastActivity and outTime up to date.
 * getProxyCacheServer creates one shared f the first time it is asked.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.f;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.download.NetworkReceiverRegistrar;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's Application (the manifest names it). Besides the context (BaseApplication) and the
 * foreground count (CommonApplication) it keeps the process-wide values the screens share:
 * the last activity shown and the time the app went to the background (read by the splash when
 * the app comes back), the device serial sent with requests, the image host prefix, the web
 * user agent and a few flags the older screens pass between each other.
 * <p>
 * The server setting: when the Java system property {@value #SERVER_PROPERTY} holds a base url
 * (e.g. http://host:port), every domain DeveloperHelper hands out is pointed at that server.
 */
public class AppApplication extends CommonApplication {

    private static final String TAG = "AppApplication";

    public static final String SERVER_PROPERTY = "jalnoren.server";

    private static final String SPLASH_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.SplashActivity";


    /**
     * Set first thing in onCreate, so it is null only before the application is created.
     */
    private static AppApplication instance;

    /** Class name of the last activity that came to the front (the splash itself excepted). */
    public static String lastActivity = "";

    /** When the app last went to the background (System.currentTimeMillis()), 0 before that. */
    public static long outTime = 0;

    /** When the application was created. */
    public static long starttime = 0;

    /** User agent of the web views, kept by the pages that show one. */
    public static String userAgent = "";

    /** Host prefix of the app images (logos, screenshots); the startup config may replace it. */
    public static String PRE_IMAGE_URL = "http://images.example/";

    /** Serial of this device as sent to the servers. */
    public static String dsn = "";

    /** Height/width ratio of the home banners. */
    public static float MAG_BANNER = 0.4f;

    public static boolean DEBUG_MODE = false;

    /** The community list reloads when a circle was joined or left. */
    public static boolean refreshCircle = false;

    /** Whether the old video download/cache page is in delete mode. */
    public static boolean videoDelete = false;

    /** Index of the chosen rest time in the old video settings. */
    public static int selectedRestPosition = 2;

    /** Index of the video being played in the old player. */
    public static int selectedPosition = 0;

    /**
     * Installed apps that have a newer version (their ids are sent to Daquan/get_app_by_appid by
     * the old app manager's update tab). Nothing in the tree checks for updates yet, so it stays
     * empty and the tab shows its empty frame.
     */
    public static java.util.List<com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean> updateList =
            new java.util.ArrayList<>();

    /** The songs the old song player (play.ui.PlayActivity) plays; its "pos" extra indexes them. */
    public static List<VideoInfoBean> playListForPad = new ArrayList<>();

    /** Songs asked for over mobile data since the user last agreed to it; at 3 it is asked again. */
    public static int play3gnum = 0;

    /** The video cache server of the old video player, made on first use. */
    private static f proxyCacheServer;

    public static AppApplication getInstance() {
        return instance;
    }

    /** The one video cache server of the process (the old video player caches through it). */
    public static synchronized f getProxyCacheServer(Context context) {
        // Synchronized so that two threads asking at the same first moment still create only one.
        // It is built from the application context, so it holds no activity.
        if (proxyCacheServer == null) {
            proxyCacheServer = new f.a(context.getApplicationContext()).a();
        }
        return proxyCacheServer;
    }

    @Override
    public void onCreate() {
        // instance and starttime are set before super.onCreate, so anything the parent's start-up
        // reaches already sees them.
        instance = this;
        starttime = System.currentTimeMillis();
        super.onCreate();
        String agent = System.getProperty("http.agent");
        // A missing property gives an empty string, so readers never see null.
        userAgent = agent == null ? "" : agent;
        dsn = readDeviceSerial();
        applyServerSetting(System.getProperty(SERVER_PROPERTY));
        NetworkReceiverRegistrar.registerNetworkReceiver();
    }

    @Override
    protected void onActivityShown(Activity activity) {
        // getName gives the fully qualified name, the same form SPLASH_ACTIVITY holds.
        String name = activity.getClass().getName();
        // The splash is skipped so it never replaces the last real screen shown.
        if (!SPLASH_ACTIVITY.equals(name)) {
            lastActivity = name;
        }
    }

    @Override
    protected void onAppBackground(Activity activity) {
        // Stores the time of going to the background; each later trip to the background overwrites
        // it.
        outTime = System.currentTimeMillis();
    }

    /**
     * The device serial: ANDROID_ID, or a random id kept in the preferences when there is none.
     */
    private String readDeviceSerial() {
        String id = null;
        try {
            // Any exception from the settings provider is logged and treated as no id.
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "no ANDROID_ID", e);
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The first run stores a random UUID without its dashes (32 hex characters) under dsn, and
        // later runs read it back, so the serial stays the same until the app data is cleared.
        SharedPreferences sp = getSharedPreferences("app_device", MODE_PRIVATE);
        id = sp.getString("dsn", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("dsn", id).apply();
        }
        return id;
    }

    /**
     * Points DeveloperHelper's domain statics (host[:port], no scheme) at the server of the
     * setting. The module is reached by name so that the application starts even while that
     * module is out of the build.
     */
    static void applyServerSetting(String server) {
        // A null or blank setting leaves every domain unchanged.
        if (server == null || server.trim().isEmpty()) {
            return;
        }
        // Trimmed first, so spaces around the setting never reach the domains.
        String authority = server.trim();
        int scheme = authority.indexOf("://");
        if (scheme >= 0) {
            authority = authority.substring(scheme + 3);
        }
        int slash = authority.indexOf('/');
        if (slash >= 0) {
            authority = authority.substring(0, slash);
        }
        // Debug and release fields get the same value, so the override holds whichever mode
        // DeveloperHelper is in.
        DeveloperHelper.DEBUG_MEDIA_DOMAIN = DeveloperHelper.RELEASE_MEDIA_DOMAIN = authority;
        DeveloperHelper.DEBUG_CONFIG_DOMAIN = DeveloperHelper.RELEASE_CONFIG_DOMAIN = authority;
        DeveloperHelper.DEBUG_APP_DOMAIN = DeveloperHelper.RELEASE_APP_DOMAIN = authority;
        Log.i(TAG, "server domains -> " + authority);
    }
}
