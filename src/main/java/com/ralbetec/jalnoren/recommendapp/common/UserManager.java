/*
 * Keeps the logged-in user in the user_manager SharedPreferences and in a static cache.
 * getUserInfo fills the cache on first use, and the save, clear and reset methods keep the cache
 * and the preferences in step. The baby list lives inside the same user JSON, under babylist, and
 * is changed through updateStoredUser, which round-trips the bean through Gson. encodeData builds
 * every request data string from the cached user's token and uid. handleResultMessage logs out and
 * offers the login screen when a reply's message reads as an expired login. The many one-line
 * methods are other names for these calls.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnoren.android.fw.base.BaseApplication;
import com.jalnoren.android.fw.code.MD5;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user of the OLD/MID screens. The user info bean is kept as JSON in
 * SharedPreferences; logged in means a stored user with a token. The methods that make a request's
 * "data" parameter give plain JSON: the user's token and uid plus the given fields.
 * <p>
 * getUserInfo hands out one cached bean: a screen may change it and then save it (saveUserInfo) or
 * drop its changes (resetUserInfo, which reads the stored user again).
 */
public class UserManager {

    static final String PREFS = "user_manager";
    static final String KEY_USER = "user_info";
    /**
     * babylist is a field inside the stored user JSON, not a preference key of its own.
     */
    private static final String KEY_BABYLIST = "babylist";

    /** Seconds left of the current one-minute stay on a post page (counted down by the screen). */
    public static int stayCountdown = 60;

    /**
     * INSTANCE serves the one instance method, getThirdUserInfo; all other state is held in static
     * fields.
     */
    private static final UserManager INSTANCE = new UserManager();
    /**
     * cachedUser is the bean that every caller shares. loaded tells whether that bean reflects the
     * preferences, so a null cachedUser with loaded true means logged out, not unread.
     */
    private static UserInfoBean cachedUser;
    private static boolean loaded;

    protected UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read through the application context, so no caller has to pass a Context.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ the user

    /** The stored user, or null when nobody is logged in. */
    public static synchronized UserInfoBean getUserInfo() {
        // The preferences are read only once per process, or again after resetUserInfo. Later
        // calls return the same object, so every caller sees an edit to it before it is saved.
        if (!loaded) {
            cachedUser = JsonHelper.fromJson(prefs().getString(KEY_USER, null), UserInfoBean.class);
            loaded = true;
        }
        return cachedUser;
    }

    public static UserInfoBean getUser() {
        return getUserInfo();
    }

    public static UserInfoBean getCurrentUser() {
        return getUserInfo();
    }

    /** The account a third-party login (QQ, WeChat, ...) was made with: the stored user. */
    public UserInfoBean getThirdUserInfo() {
        return getUserInfo();
    }

    /** Stores user as the logged-in user (null logs out). */
    public static synchronized void saveUserInfo(UserInfoBean user) {
        if (user == null) {
            clearUserInfo();
            return;
        }
        // apply writes in the background. The cache is set at once, so reads in this process see
        // the new user immediately.
        prefs().edit().putString(KEY_USER, JsonHelper.toJson(user)).apply();
        cachedUser = user;
        loaded = true;
    }

    /** Logs out: forgets the stored user. */
    public static synchronized void clearUserInfo() {
        prefs().edit().remove(KEY_USER).apply();
        cachedUser = null;
        // loaded stays true, so the next getUserInfo returns null without rereading the
        // preferences.
        loaded = true;
    }

    /** Drops unsaved changes to the cached user: the next getUserInfo reads the stored one. */
    public static synchronized void resetUserInfo() {
        cachedUser = null;
        // Changes nothing in storage; it only discards edits to the cached bean that were never
        // saved.
        loaded = false;
    }

    /** Whether a user with a token is stored. */
    public static boolean isLogin() {
        UserInfoBean user = getUserInfo();
        // A user stored without a token, or with an empty one, is not logged in, although
        // getUserInfo still returns it.
        return user != null && Helper.isNotEmpty(user.getToken());
    }

    /** The logged-in user's token, "" when nobody is logged in. */
    public static String getToken() {
        UserInfoBean user = getUserInfo();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /** md5 of this device's id (ANDROID_ID). */
    public static String getDeviceIdMd5() {
        // ANDROID_ID may be null; the fallback makes sure MD5.md5 always receives a string.
        String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return MD5.md5(id == null ? "" : id);
    }

    // ------------------------------------------------------------------ baby info

    /** Replaces the user's babies with list and stores the user. */
    public static void saveBabyList(List<BabyInfoBean> list) {
        // A null list clears the babies instead of being ignored, storing an empty babylist array.
        setBabyList(list == null ? new ArrayList<BabyInfoBean>() : list);
    }

    /** Stores baby as the user's (first) baby. */
    public static void saveBabyInfo(BabyInfoBean baby) {
        if (baby == null) {
            return;
        }
        // getBabyList returns a fresh list built from the user JSON, so changing it alters nothing
        // until setBabyList stores it.
        List<BabyInfoBean> list = getBabyList();
        if (list.isEmpty()) {
            list.add(baby);
        } else {
            // Only index 0 is replaced; any other babies stay where they are.
            list.set(0, baby);
        }
        setBabyList(list);
    }

    /** Stores an updated baby: it replaces the user's (first) baby. */
    public static void saveUpdatedBabyInfo(BabyInfoBean baby) {
        saveBabyInfo(baby);
    }

    /** Adds a newly added baby to the user's babies. */
    public static void saveAddedBabyInfo(BabyInfoBean baby) {
        if (baby == null) {
            return;
        }
        List<BabyInfoBean> list = getBabyList();
        // Duplicates are not checked, so adding the same baby twice stores it twice.
        list.add(baby);
        setBabyList(list);
    }

    private static List<BabyInfoBean> getBabyList() {
        List<BabyInfoBean> list = new ArrayList<>();
        JsonObject user = userJson();
        // A missing or non-array babylist gives an empty list.
        if (user != null && user.has(KEY_BABYLIST) && user.get(KEY_BABYLIST).isJsonArray()) {
            for (JsonElement e : user.getAsJsonArray(KEY_BABYLIST)) {
                list.add(JsonHelper.getGson().fromJson(e, BabyInfoBean.class));
            }
        }
        return list;
    }

    private static void setBabyList(List<BabyInfoBean> list) {
        updateStoredUser(KEY_BABYLIST, list);
    }

    /**
     * Sets one field of the stored user (by its JSON name; the user bean has no setter for some of
     * them) and stores the user again. Nothing happens when nobody is logged in.
     */
    static synchronized void updateStoredUser(String field, Object value) {
        JsonObject user = userJson();
        if (user == null) {
            return;
        }
        // Example: field babylist with two babies sets a JSON array of two objects. The whole user
        // is then parsed back into a new bean and saved, which replaces the cached bean, so
        // references to the old bean no longer match the cache.
        user.add(field, JsonHelper.getGson().toJsonTree(value));
        saveUserInfo(JsonHelper.getGson().fromJson(user, UserInfoBean.class));
    }

    private static JsonObject userJson() {
        UserInfoBean user = getUserInfo();
        // Built from the cached bean, so edits to that bean that were never saved are carried into
        // whatever updateStoredUser stores.
        return user == null ? null : JsonHelper.getGson().toJsonTree(user).getAsJsonObject();
    }

    // ------------------------------------------------------------------ request "data"

    /** {"token":..,"uid":..} of the logged-in user ({} when nobody is). */
    public static String getUserData() {
        // Example: a user with token "t" and uid 7 gives {"token":"t","uid":7}, and nobody logged
        // in gives {}.
        return encodeData(null);
    }

    public static String getRequestData() {
        return getUserData();
    }

    public static String getSessionData() {
        return getUserData();
    }

    public static String getTokenData() {
        return getUserData();
    }

    public static String getUserToken() {
        return getUserData();
    }

    public static String getUserInfoJson() {
        return getUserData();
    }

    /** params as a JSON object, with the logged-in user's token and uid added. */
    public static String encodeData(Map<String, ?> params) {
        JsonObject o = new JsonObject();
        UserInfoBean user = getUserInfo();
        if (user != null) {
            // token and uid are taken from the bean's Gson form, so their JSON names and types
            // follow the bean's fields, and null fields are left out.
            JsonObject u = JsonHelper.getGson().toJsonTree(user).getAsJsonObject();
            for (String key : new String[]{"token", "uid"}) {
                if (u.has(key) && !u.get(key).isJsonNull()) {
                    o.add(key, u.get(key));
                }
            }
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are dropped. A param named token or uid
                // replaces the user's value, because add overwrites an existing key.
                if (entry.getKey() != null && entry.getValue() != null) {
                    o.add(entry.getKey(), JsonHelper.getGson().toJsonTree(entry.getValue()));
                }
            }
        }
        // The result is plain JSON text; nothing is encrypted or hashed.
        return o.toString();
    }

    public static String encodeUserData(Map<String, ?> params) {
        return encodeData(params);
    }

    public static String encryptParams(Map<String, ?> params) {
        return encodeData(params);
    }

    public static String encrypt(Map<String, ?> params) {
        return encodeData(params);
    }

    public static String encodeParams(Map<String, ?> params) {
        return encodeData(params);
    }

    public static String buildParams(Map<String, ?> params) {
        return encodeData(params);
    }

    /** {"token":token,"key":key}: the credentials a login just obtained, before the user is stored. */
    public static String encryptData(String token, String key) {
        JsonObject o = new JsonObject();
        // addProperty keeps a null token or key as a JSON null instead of leaving the key out,
        // unlike encodeData.
        o.addProperty("token", token);
        o.addProperty("key", key);
        return o.toString();
    }

    public static String buildTokenParams(String token, String key) {
        return encryptData(token, key);
    }

    // ------------------------------------------------------------------ login and server messages

    /** The OLD login screen (opened by name, so this class does not depend on the screen). */
    static final String LOGIN_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.home.ui.LoginActivity";

    /** Opens the login screen, sliding in like NavigationHelper.slideActivity. */
    public static void startLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        // Because the class is given by name, a missing class only shows up when startActivity is
        // called.
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra(NavigationHelper.KEY_ACTIVITYANIMTYPE, NavigationHelper.ANIM_SLIDE);
        activity.startActivity(intent);
        // overridePendingTransition takes effect only right after startActivity, so the order of
        // these two calls matters.
        activity.overridePendingTransition(R.anim.pull_left_in, R.anim.pull_left_out);
    }

    public static void login(Activity activity) {
        startLogin(activity);
    }

    /** Whether a server message says the login is missing or no longer valid. */
    static boolean isLoginExpired(String message) {
        // The message must contain the first word and at least one of the five words after it; a
        // message without the first word never counts as expired.
        if (message == null || !message.contains("登录")) {
            return false;
        }
        return message.contains("先") || message.contains("重新") || message.contains("失效")
                || message.contains("过期") || message.contains("未");
    }

    /**
     * Handles a failed reply's message: when it says the login is no longer valid the stored user
     * is dropped and a dialog offers to log in again. Other messages are left to the caller.
     */
    public static void handleResultMessage(final Context context, String message) {
        if (!isLoginExpired(message)) {
            return;
        }
        // The user is dropped even when no dialog can be shown, so a context that is not an
        // Activity still logs out.
        clearUserInfo();
        // A finishing activity cannot show a dialog, so none is attempted.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The earlier instanceof check makes this cast hold; context is final so
                        // the listener can reach it.
                        startLogin((Activity) context);
                    }
                })
                .show();
    }

    public static void handleErrorMessage(Context context, String message) {
        handleResultMessage(context, message);
    }

    public static void checkResultMessage(Context context, String message) {
        handleResultMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        handleResultMessage(context, message);
    }

    public static void showResultMessage(Context context, String message) {
        handleResultMessage(context, message);
    }

    public static void showErrorDialog(Context context, String message) {
        handleResultMessage(context, message);
    }

    public static void showDialog(Context context, String message) {
        handleResultMessage(context, message);
    }
}
