/*
 * Builds the config URL from the developer domain and queues an OkHttp GET. On a reply whose Code
 * is 0, it saves the Data object as JSON text under one SharedPreferences key. The getters parse
 * that saved text again on every call, so they see a new copy as soon as a load has stored it;
 * before any load they answer 0 or false. Network, HTTP and JSON errors are only logged and leave
 * the saved copy as it was, so a failed load keeps the last good config in use.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.network.NetworkManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ad data the server hands out for the ad places (splash config,
 * {@value #SPLASH_CONFIG_PATH} on the config host): whether a splash ad is shown, the ads of
 * the place, and how long the app must stay in the background before the splash shows again.
 * {@link #loadAdConfig(Context)} fetches it and keeps the last copy in the SharedPreferences;
 * the getters read that copy. No ad SDK is called from here.
 */
public final class AdDataUtil {

    private static final String TAG = "AdDataUtil";

    public static final String SPLASH_CONFIG_PATH = "Config/GetSplashConfig";

    /**
     * One key holds the whole Data object, and each successful load replaces it.
     */
    private static final String PREFS_NAME = "ad_data";
    private static final String KEY_SPLASH_CONFIG = "splash_config";

    private AdDataUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is saved yet, when the text does not parse, or when it parses to
     * something other than an object, such as an array.
     */
    private static JsonObject splashConfig(Context context) {
        String json = prefs(context).getString(KEY_SPLASH_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Every unreadable case counts as 0: a null object, a missing key, a JSON null, or a value
     * getAsInt cannot turn into an int, such as a nested object.
     */
    private static int intOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Seconds the app must stay in the background before the splash of ad place placeId shows
     * again; 0 when the server sets none (the caller then uses its own default).
     */
    public static int getSplashIntervalTime(Context context, int placeId) {
        return intOf(splashConfig(context), "SplashIntervalTime");
    }

    /** Whether the server has a splash ad to show for placeId (IsShowAd = 1 and an ad listed). */
    public static boolean hasSplashAd(Context context, int placeId) {
        JsonObject config = splashConfig(context);
        // Before any load, config is null and intOf gives 0, so the method returns here and
        // config.get below never runs on null.
        if (intOf(config, "IsShowAd") != 1) {
            return false;
        }
        // A missing AdList, a value that is not an array, or an empty array all give false, even
        // when IsShowAd is 1.
        JsonElement list = config.get("AdList");
        return list != null && list.isJsonArray() && ((JsonArray) list).size() > 0;
    }

    /** Stores the splash config (the Data object of the server reply). */
    public static void saveSplashConfig(Context context, String json) {
        prefs(context).edit().putString(KEY_SPLASH_CONFIG, json).apply();
    }

    /** Fetches the splash config from the config host in the background and stores it. */
    public static void loadAdConfig(Context context) {
        // The application context is kept because the callback runs later on an OkHttp thread,
        // when the caller may be gone.
        final Context app = context.getApplicationContext();
        String domain = DeveloperHelper.getDefault().getConfigDomainUrl();
        if (domain == null || domain.isEmpty()) {
            domain = DeveloperHelper.RELEASE_CONFIG_DOMAIN;
        }
        String base = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://" + domain;
        String url = (base.endsWith("/") ? base : base + "/") + SPLASH_CONFIG_PATH;
        Request request;
        try {
            // The builder throws IllegalArgumentException for a URL it cannot parse; then nothing
            // is sent.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad ad config url " + url);
            return;
        }
        NetworkManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "ad config not loaded: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // string() reads the whole body and may throw IOException, which the catch
                    // below logs.
                    String json = body == null ? null : body.string();
                    if (!response.isSuccessful() || json == null) {
                        Log.w(TAG, "ad config not loaded: HTTP " + response.code());
                        return;
                    }
                    // A reply that is not a JSON object throws here, and the catch below logs it.
                    JsonObject reply = new JsonParser().parse(json).getAsJsonObject();
                    JsonElement code = reply.get("Code");
                    JsonElement data = reply.get("Data");
                    // Code is compared as text, so both the number 0 and the string "0" pass. Any
                    // other code, or a Data that is not an object, stores nothing.
                    if (code != null && "0".equals(code.getAsString()) && data != null && data.isJsonObject()) {
                        saveSplashConfig(app, data.toString());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "ad config not read", e);
                } finally {
                    // Runs on every path, including the early return above, so the response is
                    // always released.
                    response.close();
                }
            }
        });
    }
}
