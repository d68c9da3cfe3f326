/*
 * Keeps one process-wide app config. The singleton constructor reads the last stored JSON from
 * SharedPreferences, loadAppConfig fetches a fresh one with OkHttp, and setConfig swaps the
 * in-memory bean and writes it back as JSON. The reply is parsed on an OkHttp background thread,
 * but storing and every ConfigCallback call are posted to the main looper, so setConfig is done
 * before onConfigLoaded runs. BaseApplication must have its context ready before getInstance is
 * first called, because the constructor reads the preferences.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app config of the server (home columns, table screen, switches, pictures). It is fetched
 * at start ({@link #loadAppConfig}) from the config host (DeveloperHelper's config domain,
 * path {@value #CONFIG_PATH}) and kept in the SharedPreferences, so the last config is there at
 * once on the next start, before or without the network.
 */
public class AppConfigManager {

    private static final String TAG = "AppConfigManager";

    public static final String CONFIG_PATH = "Config/GetAppConfig";

    private static final String PREFS_NAME = "app_config";
    private static final String KEY_CONFIG = "config_json";

    /** Told on the main thread when a fetch ends. */
    public interface ConfigCallback {

        /** The server's config was read and stored. */
        void onConfigLoaded(AppConfigBean config);

        /** The fetch failed; the stored config (if any) stays in use. */
        void onConfigFailed(String message);
    }

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a half-built manager.
     */
    private static volatile AppConfigManager instance;

    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * OkHttp callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the constructor finds readable stored JSON or a fetch succeeds.
     * setConfig(null) makes it null again.
     */
    private AppConfigBean config;

    private AppConfigManager() {
        // A missing key gives null here, and config then stays null until a fetch succeeds.
        String json = prefs().getString(KEY_CONFIG, null);
        if (json != null) {
            try {
                config = gson.fromJson(json, AppConfigBean.class);
            } catch (RuntimeException e) {
                Log.w(TAG, "stored config unreadable", e);
            }
        }
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The current config, or null before the first successful fetch. */
    public AppConfigBean getConfig() {
        return config;
    }

    /** Same as {@link #getConfig()}. */
    public AppConfigBean getAppConfig() {
        return config;
    }

    /** Whether there is a config. */
    public boolean isConfigAvailable() {
        return config != null;
    }

    /** Same as {@link #isConfigAvailable()}. */
    public boolean isAppConfigValid() {
        return config != null;
    }

    /** Whether the config names at least one home column. */
    public boolean hasColumnConfig() {
        // A null list and an empty list both count as no columns.
        return config != null && config.getColumnConfig() != null && !config.getColumnConfig().isEmpty();
    }

    /** Whether the config has a table screen. */
    public boolean hasTableScreenConfig() {
        return config != null && config.getTableScreenConfig() != null;
    }

    /** Takes json (the Data of the server reply) as the config and stores it. */
    public void setConfig(AppConfigBean bean) {
        config = bean;
        // config changes at once, while apply() writes to disk asynchronously, so getConfig
        // already returns the new bean. A null bean puts a null string, which SharedPreferences
        // treats as removing the key.
        prefs().edit().putString(KEY_CONFIG, bean == null ? null : gson.toJson(bean)).apply();
    }

    /** The url of the config on the config host. */
    public static String getConfigUrl() {
        String domain = DeveloperHelper.getDefault().getConfigDomainUrl();
        // A null or empty developer domain falls back to the release constant.
        if (domain == null || domain.isEmpty()) {
            domain = DeveloperHelper.RELEASE_CONFIG_DOMAIN;
        }
        String base = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://" + domain;
        return base.endsWith("/") ? base + CONFIG_PATH : base + "/" + CONFIG_PATH;
    }

    /** Fetches the config from the server; callback (may be null) hears the outcome. */
    public void loadAppConfig(final ConfigCallback callback) {
        Request request;
        try {
            // OkHttp's url() throws IllegalArgumentException for a string it cannot parse as an
            // HTTP URL. A malformed domain is therefore reported through the callback instead of
            // crashing the caller.
            request = new Request.Builder().url(getConfigUrl()).get().build();
        } catch (IllegalArgumentException e) {
            fail(callback, "bad config url: " + e.getMessage());
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so loadAppConfig returns at once
        // and both methods below run off the main thread.
        NetworkManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // failing.
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String json = body == null ? null : body.string();
                    // A non-2xx status or a missing body fails with the code, e.g. "HTTP 500", and
                    // the stored config stays in use.
                    if (!response.isSuccessful() || json == null) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson fills
                    // Data as an AppConfigBean rather than as a map.
                    Type type = new TypeToken<BaseResponse<AppConfigBean>>() {
                    }.getType();
                    BaseResponse<AppConfigBean> reply = gson.fromJson(json, type);
                    // A readable envelope still fails when isSuccess is false or Data is missing,
                    // and the server's own message is passed on.
                    if (reply == null || !reply.isSuccess() || reply.getData() == null) {
                        fail(callback, reply == null ? "empty reply" : reply.getMessage());
                        return;
                    }
                    final AppConfigBean bean = reply.getData();
                    // Storing and notifying share one main-thread runnable, so a listener that
                    // calls getConfig inside onConfigLoaded already sees the new bean.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setConfig(bean);
                            if (callback != null) {
                                callback.onConfigLoaded(bean);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callback, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early returns.
                    response.close();
                }
            }
        });
    }

    /**
     * Logs on the calling thread, then posts the callback to the main thread. A null callback
     * still produces the log line.
     */
    private void fail(final ConfigCallback callback, final String message) {
        Log.w(TAG, "app config not loaded: " + message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConfigFailed(message);
                }
            }
        });
    }
}
