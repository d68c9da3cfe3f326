/*
 * Static helpers shared by many screens, grouped by concern: analytics, login and request data,
 * URL and response parsing, text checks, click throttling, network-gated confirm dialogs, view
 * sizing and small animations, per-day counters, sharing objects, image compression and stored
 * flags. Most public methods are thin aliases that forward to one private or public worker, so
 * behaviour lives in a few places: event and logAdEvent for analytics, checkAndRun and confirm for
 * dialogs, and prefs() for every stored value. State is shared in two ways: static timestamps that
 * the click throttles keep across calls, and the single "app_utils" PreferencesHelper store.
 * Confirm flows finish by calling ActionCallback.onConfirm, and only when the user presses OK or
 * no dialog was needed.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.jalnoren.android.fw.base.BaseApplication;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.callback.MessageCallback;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers of the OLD screens: statistics events (Umeng), login shortcuts, request "data",
 * sensitive words, confirm-before-download flows, share pages, small view effects and the app's
 * own settings kept in preferences.
 */
public class AppUtils {

    /**
     * Name of the preferences store behind every getter and setter here. It is package-visible, so
     * other classes in this package can open the same store through prefs().
     */
    static final String PREFS = "app_utils";

    /**
     * Keys inside the PREFS store. Renaming one makes values saved under the old key invisible to
     * these methods.
     */
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_PROMPT_RECORD = "prompt_record";
    private static final String KEY_PROMPT_SHOWN = "prompt_shown";
    private static final String KEY_RECOMMEND_DIALOG = "recommend_dialog_shown";
    private static final String KEY_CHANNEL_READY = "channel_ready";
    /**
     * Package-visible, unlike the other keys, so classes in this package can read the flag that
     * setNewDraft writes.
     */
    static final String KEY_NEW_DRAFT = "has_new_draft";
    private static final String KEY_DRAFT_BADGE = "draft_badge_highlighted";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_SHOCK = "push_shock";
    private static final String KEY_VOICE = "push_voice";
    private static final String KEY_BABY_BIRTHDAY = "baby_birthday";
    private static final String KEY_MOBILE_PLAY = "mobile_data_play";

    /**
     * getAgeName indexes this array, so the order is the age order: index 0 is the youngest range
     * and index 4 the open-ended last one.
     */
    static final String[] AGE_NAMES = {"0-1岁", "1-2岁", "2-3岁", "3-4岁", "4岁以上"};

    private static boolean debugMode;
    private static boolean playerRunning;
    /**
     * Timestamps of the last accepted call for each of the three throttles below. Each starts at
     * 0, so the first call is always accepted because now minus 0 is far above any window.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;
    private static long lastProcessTime;

    /**
     * The instance is looked up by name on every call instead of being cached here. Every stored
     * setting in this class goes through this method.
     */
    static PreferencesHelper prefs() {
        return PreferencesHelper.getInstance(PREFS);
    }

    // ------------------------------------------------------------------ statistics

    private static void event(Context context, String eventId) {
        // A null context drops the event silently instead of throwing, so callers may pass a
        // possibly detached context.
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    private static void event(Context context, String eventId, String key, String value) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // An empty key falls back to "value" and a null value is sent as "". For example,
        // event(ctx, "share", null, "wx") sends {"value":"wx"}.
        map.put(Helper.isEmpty(key) ? "value" : key, value == null ? "" : value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Uses the label overload of MobclickAgent instead of building a map, so the label is not
     * wrapped under a key.
     */
    public static void logEvent(Context context, String eventId, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public static void logEvent(Context context, String eventId, String key, String value) {
        // This and the same-shaped aliases below only forward to event. A change to event's null
        // or key rules therefore changes all of them at once.
        event(context, eventId, key, value);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void trackEvent(Context context, String eventId) {
        // The two-argument aliases all forward to the map-less event overload.
        event(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    /** An ad event of a page: the same as logAdEvent. */
    public static void trackEvent(Context context, String page, String position, String type, String action) {
        logAdEvent(context, page, position, type, action);
    }

    public static void reportEvent(Context context, String eventId) {
        event(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void recordEvent(Context context, String eventId) {
        event(context, eventId);
    }

    public static void recordEvent(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void sendEvent(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void reportEventWithParam(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void trackEventWithValue(Context context, String eventId, String key, String value) {
        event(context, eventId, key, value);
    }

    public static void statEvent(Context context, String eventId) {
        event(context, eventId);
    }

    public static void countEvent(Context context, String eventId) {
        event(context, eventId);
    }

    public static void logClick(Context context, String eventId) {
        event(context, eventId);
    }

    public static void logCount(Context context, String eventId) {
        event(context, eventId);
    }

    public static void onClickEvent(Context context, String eventId) {
        event(context, eventId);
    }

    public static void recordClick(Context context, String eventId) {
        event(context, eventId);
    }

    public static void trackClick(Context context, String eventId) {
        event(context, eventId);
    }

    public static void reportEventId(Context context, String eventId) {
        event(context, eventId);
    }

    /** An event with a counted value (e.g. seconds played). */
    public static void logEventWithCount(Context context, String eventId, String key, String value, long count) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(Helper.isEmpty(key) ? "value" : key, value == null ? "" : value);
        // onEventValue takes an int, so count is clamped to the range from 0 to Integer.MAX_VALUE.
        // For example, -5 becomes 0 and 3000000000L becomes 2147483647.
        MobclickAgent.onEventValue(context, eventId, map, (int) Math.min(Integer.MAX_VALUE, Math.max(0, count)));
    }

    /** An ad shown or clicked on a page: type is the ad's type, action "show" or "click". */
    public static void logAdEvent(Context context, String page, String position, String type, String action) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Unlike event, there is no defaulting here: null arguments go into the map unchanged.
        map.put("page", page);
        map.put("position", position);
        map.put("type", type);
        map.put("action", action);
        // Every ad event shares the id "ad_event". The page, position, type and action fields tell
        // them apart.
        MobclickAgent.onEvent(context, "ad_event", map);
    }

    public static void reportAdEvent(Context context, String page, String position, String type, String action) {
        logAdEvent(context, page, position, type, action);
    }

    /**
     * An ad statistic: title, its begin and end date, where it is, whether this is a show ("1"/"0")
     * or a click ("1"/"0"), and its link.
     */
    public static void recordAdEvent(Context context, String title, long beginDate, long endDate,
                                     String position, String show, String click, String url) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        // The dates are sent as the decimal text of the longs exactly as given, with no conversion
        // of units.
        map.put("begin_date", String.valueOf(beginDate));
        map.put("end_date", String.valueOf(endDate));
        map.put("position", position);
        map.put("show", show);
        map.put("click", click);
        map.put("url", url);
        // Ad statistics use their own id, "ad_stat", separate from the "ad_event" id used by
        // logAdEvent.
        MobclickAgent.onEvent(context, "ad_stat", map);
    }

    public static void recordAdStat(Context context, String title, long beginDate, long endDate,
                                    String position, String show, String click, String url) {
        recordAdEvent(context, title, beginDate, endDate, position, show, click, url);
    }

    public static void reportAd(Context context, String title, long beginDate, long endDate,
                                String position, String show, String click, String url) {
        recordAdEvent(context, title, beginDate, endDate, position, show, click, url);
    }

    public static void trackAdExposure(Context context, String title, long beginDate, long endDate,
                                       String position, String show, String click, String url) {
        recordAdEvent(context, title, beginDate, endDate, position, show, click, url);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    // ------------------------------------------------------------------ login

    public static boolean isLogin() {
        // The login helpers below delegate to UserManager without adding any checks of their own.
        return UserManager.isLogin();
    }

    public static String getToken() {
        return UserManager.getToken();
    }

    public static void startLogin(Activity activity) {
        UserManager.startLogin(activity);
    }

    public static void goLogin(Activity activity) {
        UserManager.startLogin(activity);
    }

    public static void goToLogin(Activity activity) {
        UserManager.startLogin(activity);
    }

    public static void toLogin(Activity activity) {
        UserManager.startLogin(activity);
    }

    /** After a login stored a user: the next getUserInfo reads it, so every screen sees it. */
    public static void syncLoginInfo() {
        UserManager.resetUserInfo();
    }

    /** Logs out. */
    public static void resetUserState() {
        UserManager.clearUserInfo();
    }

    /** params as the request's "data" (plain JSON with the user's token); key is not needed for it. */
    public static String encodeParams(Map<String, ?> params, String key) {
        // encrypt and encryptParams return the same value as this method. None of the three reads
        // key.
        return UserManager.encodeData(params);
    }

    public static String encrypt(Map<String, ?> params, String key) {
        return UserManager.encodeData(params);
    }

    public static String encryptParams(Map<String, ?> params, String key) {
        return UserManager.encodeData(params);
    }

    public static String toJson(Object object) {
        return JsonHelper.toJson(object);
    }

    /** 1 when a user is logged in (the post pages then show the user's state), else 0. */
    public static int getAlParam(Context context) {
        // context is not read; the result depends only on the login state.
        return isLogin() ? 1 : 0;
    }

    /** This device's serial as sent to the servers (AppApplication.dsn, else its id). */
    public static String getDsn(Context context) {
        // A non-empty AppApplication.dsn always wins. context is only used in the fallback, where
        // it must be non-null and is turned into the application context first.
        if (Helper.isNotEmpty(AppApplication.dsn)) {
            return AppApplication.dsn;
        }
        return Aiolos.getInstance().getDeviceid(context.getApplicationContext());
    }

    /** The install channel (manifest meta-data UMENG_CHANNEL), "" when none. */
    public static String getChannel() {
        Context context = BaseApplication.getContext();
        try {
            // GET_META_DATA is needed, or metaData would not be filled in. String.valueOf also
            // covers a channel that the manifest parsed as a number, such as 123, which becomes
            // "123".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A missing package and a missing or empty meta-data entry both end here with "".
        return "";
    }

    // ------------------------------------------------------------------ urls, replies

    public static String buildUrl(String path, Object... args) {
        return ApiHelper.buildUrl(path, args);
    }

    public static String buildCommunityUrl(String path) {
        return ApiHelper.getForumUrl(path);
    }

    /** An image url: a relative path gets the image host the server announced. */
    public static String getImageUrl(String url) {
        // Empty URLs and absolute http or https URLs are returned unchanged, so calling this twice
        // is harmless.
        if (Helper.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = AppApplication.PRE_IMAGE_URL;
        // Until the server has announced an image host, relative paths are returned unchanged.
        if (Helper.isEmpty(host)) {
            return url;
        }
        // These branches join host and path with exactly one slash. Host "h/" with "/a.png" gives
        // "h/a.png", and host "h" with "a.png" gives "h/a.png". When exactly one side has the
        // slash, the two are simply concatenated.
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (!host.endsWith("/") && !url.startsWith("/")) {
            return host + "/" + url;
        }
        return host + url;
    }

    public static String formatImageUrl(String url) {
        return getImageUrl(url);
    }

    public static BaseRespBean<List<JalnoRenAppRespBean>> parseAppList(String json) {
        return ApiHelper.parseAppListResp(json);
    }

    public static BaseResponseBean<NoticeBean> parseNotice(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so JsonHelper can build
        // BaseResponseBean with a NoticeBean payload instead of raw maps.
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<NoticeBean>>() {
        }.getType());
    }

    public static BaseResponseBean<String> parseStringResponse(String json) {
        return JsonHelper.fromJson(json, new TypeToken<BaseResponseBean<String>>() {
        }.getType());
    }

    /** value (a number or its text) as an int, 0 when it is none. */
    public static int parseInt(Object value) {
        // Numbers are converted with intValue, which truncates: 3.9 gives 3, and a long beyond the
        // int range wraps.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // null becomes "", which fails to parse and returns 0. " 42 " gives 42 after trimming,
            // while "4.2" or "abc" give 0.
            return Integer.parseInt(value == null ? "" : String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAgeName(int ageIndex) {
        // Any index outside 0 to 4, including a negative one, gives "" instead of throwing.
        return ageIndex >= 0 && ageIndex < AGE_NAMES.length ? AGE_NAMES[ageIndex] : "";
    }

    /** The image-upload signature the server gave (see ImageSignHelper). */
    public static String getUploadSign() {
        return ImageSignHelper.getImageSign();
    }

    // ------------------------------------------------------------------ texts

    /** Trimmed text with runs of blank lines cut to one empty line. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        // Carriage returns are removed first, so Windows line ends behave like plain newlines. The
        // pattern needs at least three newlines separated only by spaces or tabs: "a\n\n\nb"
        // becomes "a\n\nb", while "a\n\nb" stays as it is. The result is then trimmed.
        return text.replaceAll("\\r", "").replaceAll("\\n[ \\t]*\\n([ \\t]*\\n)+", "\n\n").trim();
    }

    public static String filterContent(String text) {
        return filterText(text);
    }

    public static String formatContent(String text) {
        return filterText(text);
    }

    /** The sensitive words (res/values array sensitive_words) that text contains. */
    public static List<String> findSensitiveWords(Context context, String text) {
        List<String> found = new ArrayList<>();
        if (context == null || Helper.isEmpty(text)) {
            return found;
        }
        // The word list is read from resources on each call. Empty entries are skipped, a word
        // listed twice is reported once, and the result follows the array's order.
        for (String word : context.getResources().getStringArray(R.array.sensitive_words)) {
            if (word.length() > 0 && text.contains(word) && !found.contains(word)) {
                found.add(word);
            }
        }
        return found;
    }

    /** Shows text in edit with its sensitive words in highlightColor and the rest in normalColor. */
    public static void highlightSensitiveWords(Context context, String text, EditText edit,
                                               String highlightColor, String normalColor) {
        if (edit == null || text == null) {
            return;
        }
        // The text is replaced only when it differs, so a call made while typing does not move the
        // cursor. After a replacement the cursor goes to the end.
        if (!text.equals(edit.getText().toString())) {
            edit.setText(text);
            edit.setSelection(text.length());
        }
        // The colours are set on the field's own text, so its text watchers (which call this
        // while the user types) are not run again.
        android.text.Editable span = edit.getText();
        // Every ForegroundColorSpan is removed first, including any set by other code. Without
        // this, a word the user has deleted could keep its old highlight.
        for (ForegroundColorSpan old : span.getSpans(0, span.length(), ForegroundColorSpan.class)) {
            span.removeSpan(old);
        }
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        // The normal colour covers the whole text, and the highlight spans added afterwards sit on
        // top of it.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (String word : findSensitiveWords(context, text)) {
            int from = text.indexOf(word);
            // Each search restarts after the end of the previous match, so matches never overlap.
            // For the word "aa" in "aaa", only positions 0 to 2 are highlighted.
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), from,
                        from + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(word, from + word.length());
            }
        }
    }

    /** A counter for a badge: up to 999, then "999+". */
    public static String formatCount(int count) {
        // A negative count shows as "0", 999 shows as "999", and 1000 shows as "999+".
        return count > 999 ? "999+" : String.valueOf(Math.max(0, count));
    }

    /** A name shown in a line of the mine page: at most 10 characters. */
    public static String formatName(String name) {
        return Helper.cutStr(name == null ? "" : name, 10);
    }

    public static String formatNickname(String name) {
        return formatName(name);
    }

    public static boolean isPhoneNumber(String phone) {
        return ValidateUtils.isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return ValidateUtils.isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return ValidateUtils.isPhoneNumber(phone);
    }

    public static void copyToClipboard(Context context, String text, String toast) {
        // context must be non-null. If the clipboard service is missing, nothing is copied and no
        // toast appears.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastHelper.showToast(toast);
        }
    }

    // ------------------------------------------------------------------ clicks

    /** True for a click within 500 ms of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so the window runs from the last accepted
        // click. With an accepted click at 1000 ms, a click at 1400 is rejected and one at 1600 is
        // accepted. A negative difference, which happens after the clock moves back, counts as a
        // new click.
        if (now - lastClickTime >= 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick(Context context) {
        return isFastClick();
    }

    /** True for a second tap within 800 ms. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The same rule with an 800 ms window. It keeps its own timestamp, so it never interacts
        // with isFastClick.
        if (now - lastDoubleClickTime >= 0 && now - lastDoubleClickTime < 800) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    /** True while an action started less than a second ago is still being handled. */
    public static synchronized boolean isProcessing() {
        long now = System.currentTimeMillis();
        // The check is based on time alone. The accepted call starts a one-second window and
        // nothing ends it early, even if the action finishes sooner.
        if (now - lastProcessTime >= 0 && now - lastProcessTime < 1000) {
            return true;
        }
        lastProcessTime = now;
        return false;
    }

    public static boolean isRequestBusy() {
        return isProcessing();
    }

    // ------------------------------------------------------------------ network and confirm flows

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network gives false. Only TYPE_MOBILE counts, so Wi-Fi,
        // Ethernet and other types give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True when there is no network (the action should not go on); a toast says so unless quiet.
     * message replaces the default toast text when given.
     */
    public static boolean checkNetwork(Context context, boolean quiet, String message) {
        // The result is inverted: false means the network is available and the caller may go on.
        if (NetworkHelper.isNetworkAvailable(context)) {
            return false;
        }
        if (!quiet) {
            // An empty or null message falls back to the app_utils_no_network string.
            ToastHelper.showToast(Helper.isEmpty(message) ? context.getString(R.string.app_utils_no_network) : message);
        }
        return true;
    }

    /**
     * Runs callback now on Wi-Fi, after a confirm dialog on mobile data, and not at all without a
     * network (a toast says so).
     */
    public static void checkAndRun(Activity activity, final ActionCallback callback) {
        // The network check runs last, so its toast only appears when the activity and callback
        // are both present.
        if (activity == null || callback == null || checkNetwork(activity, false, null)) {
            return;
        }
        if (isMobileNetwork(activity)) {
            // On mobile data the callback only runs if the user presses OK in a cancelable dialog.
            confirm(activity, activity.getString(R.string.app_utils_mobile_download), true, callback);
        } else {
            // Any connected network that is not mobile, such as Wi-Fi, runs the callback at once
            // without asking.
            callback.onConfirm();
        }
    }

    public static void runAfterCheck(Activity activity, ActionCallback callback) {
        checkAndRun(activity, callback);
    }

    public static void requireAction(Activity activity, ActionCallback callback) {
        checkAndRun(activity, callback);
    }

    /** Asks before downloading all apps of a list; on mobile data the question says so. */
    public static void showConfirm(Activity activity, ActionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Unlike checkAndRun, there is no network check here, so the question is asked even when
        // offline. Only the wording depends on mobile data.
        String message = activity.getString(isMobileNetwork(activity)
                ? R.string.app_utils_mobile_download : R.string.app_utils_download_all);
        confirm(activity, message, true, callback);
    }

    /** Asks before resuming all downloads. */
    public static void showResumeConfirm(Activity activity, ActionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        String message = activity.getString(isMobileNetwork(activity)
                ? R.string.app_utils_mobile_download : R.string.app_utils_resume_all);
        confirm(activity, message, true, callback);
    }

    /** Asks before playing over mobile data. */
    public static void showMobileDataDialog(Activity activity, ActionCallback callback, boolean cancelable) {
        if (activity == null || callback == null) {
            return;
        }
        // Nothing here stores the user's answer; isMobileDataPlayAllowed reads a separate stored
        // flag.
        confirm(activity, activity.getString(R.string.app_utils_mobile_play), cancelable, callback);
    }

    /** Whether the user allowed playing over mobile data. */
    public static boolean isMobileDataPlayAllowed() {
        return prefs().getBoolean(KEY_MOBILE_PLAY, false);
    }

    static void confirm(Activity activity, String message, boolean cancelable, final ActionCallback callback) {
        // Showing a dialog on a finishing activity can fail with a window error, so nothing is
        // shown and the callback is never run.
        if (activity.isFinishing()) {
            return;
        }
        // Cancel has a null listener, so it only dismisses the dialog. Cancel, back and touching
        // outside all skip the callback.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ apps

    public static boolean isApkValid(String appName) {
        return ApiHelper.isApkValid(appName);
    }

    /** Whether the app packageName is installed and can be opened. */
    public static boolean isLaunchable(String packageName) {
        // Only names that pass PackageHelper.isCheckPackage are looked up. The name is trimmed
        // before the lookup, and a non-null launch intent means the app has a launcher entry.
        if (!PackageHelper.isCheckPackage(packageName)) {
            return false;
        }
        Context context = BaseApplication.getContext();
        return context.getPackageManager().getLaunchIntentForPackage(packageName.trim()) != null;
    }

    /**
     * Whether a tap on an app's download button is stopped here: downloads are turned off in this
     * build's settings (a toast says so when showToast). appKey names the app tapped.
     */
    public static boolean handleAppState(Context context, boolean showToast, String appKey) {
        // A false result means the tap goes on. appKey is not read.
        if (!AppHelper.isDownloadDisabled()) {
            return false;
        }
        if (showToast) {
            ToastHelper.showToast(context.getString(R.string.app_utils_download_disabled));
        }
        return true;
    }

    public static boolean interceptDownload(Context context, boolean showToast, String appKey) {
        return handleAppState(context, showToast, appKey);
    }

    /**
     * Gives handleAppState's answer, which is whether downloads are blocked, not whether an app is
     * installed.
     */
    public static boolean isInstalled(Context context, boolean showToast, String appKey) {
        return handleAppState(context, showToast, appKey);
    }

    public static boolean shouldHideDownload() {
        return AppHelper.isDownloadDisabled();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Since Android 8 this call returns only the calling app's own services, so only this
        // app's services can be matched.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is on the exact fully qualified class name; a simple name never matches.
            if (info.service != null && info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on the first start of a newly installed or updated version (the stored version code
     * differs from this one's); the current one is then stored.
     */
    public static boolean isNewVersion(Context context) {
        int current;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the result is false and the stored code stays as it
            // was.
            return false;
        }
        // The default of -1 makes the very first start count as new. The code is stored right
        // away, so a second call in the same run returns false, and callers must act on the first
        // answer.
        int stored = prefs().getInt(KEY_VERSION_CODE, -1);
        if (stored == current) {
            return false;
        }
        prefs().putInt(KEY_VERSION_CODE, current);
        return true;
    }

    // ------------------------------------------------------------------ screen

    public static boolean isLargeScreen(Context context) {
        // The threshold is a smallest width of 600 dp, the usual boundary between phone and tablet
        // layouts, and it does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The home search box is centred on large screens. */
    public static boolean isSearchCenter(Context context) {
        return isLargeScreen(context);
    }

    /** The local "recommended" replacement is off in classic mode. */
    public static boolean isLocalRecommendDisabled(Context context) {
        return AppHelper.isClassicMode(context);
    }

    /**
     * Sizes view to the screen width (less the given dp margin on each side) with height =
     * width * ratio; a ratio of 0 keeps the view's own aspect (its drawable's, for an image).
     */
    public static void resizeView(View view, float ratio, int marginDp) {
        if (view == null) {
            return;
        }
        // For example, a 1080 px wide screen with marginDp 16 at density 3 loses 48 px on each
        // side, giving a width of 984.
        int width = DeviceHelper.getScreenWidth() - 2 * com.jalnoren.android.fw.helper.ResourceHelper.Dp2Px(marginDp);
        float r = ratio;
        // With no usable ratio, an ImageView borrows its drawable's aspect: a 400x300 drawable
        // gives 0.75, so the height becomes 738 at width 984. Without a drawable, r stays 0 and
        // only the width is set.
        if (r <= 0 && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int dw = ((ImageView) view).getDrawable().getIntrinsicWidth();
            int dh = ((ImageView) view).getDrawable().getIntrinsicHeight();
            r = dw > 0 && dh > 0 ? (float) dh / dw : 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view with no layout params yet gets new ones whose height wraps its content.
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        if (r > 0) {
            lp.height = Math.round(width * r);
        }
        view.setLayoutParams(lp);
    }

    /** Sizes an image view to width x height px; 0 for either keeps that side's layout size. */
    public static void adjustImageView(ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        // Adjusting the bounds lets a side left at wrap_content follow the image's aspect. Without
        // layout params, only this flag changes.
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            if (width > 0) {
                lp.width = width;
            }
            if (height > 0) {
                lp.height = height;
            }
            imageView.setLayoutParams(lp);
        }
    }

    // ------------------------------------------------------------------ small effects

    public static void playScaleAnimation(View view) {
        if (view == null) {
            return;
        }
        // The pivot is the view's centre. The view grows to 1.3x in 200 ms, then one reversed
        // repeat shrinks it back, for 400 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /** Marks a digg (like) view as done, with the scale effect. */
    public static void markDigged(View view) {
        if (view != null) {
            // The selected state is set before the animation, so the selected drawable is already
            // showing while the view scales.
            view.setSelected(true);
            playScaleAnimation(view);
        }
    }

    public static void playDiggAnimation(View view) {
        markDigged(view);
    }

    public static void setThumbed(View view) {
        markDigged(view);
    }

    // ------------------------------------------------------------------ score and counters

    private static String todayKey(String name) {
        // The key is the name, an underscore and an eight-digit local date, so each day starts a
        // new counter. Locale.US keeps the digits ASCII whatever the device language.
        return name + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static void addToday(String name, int count) {
        String key = todayKey(name);
        // The count is added to today's stored total, which starts at 0 on a new day. A negative
        // count lowers the total.
        prefs().putInt(key, prefs().getInt(key, 0) + count);
    }

    /** Counts today's rewarded collects. */
    public static void rewardCollect(Context context, int count) {
        // The reward and count methods below do not read context; each only picks the counter
        // name.
        addToday("reward_collect", count);
    }

    public static void rewardReply(Context context, int count) {
        addToday("reward_reply", count);
    }

    public static void rewardThumbUp(Context context, int count) {
        addToday("reward_thumbup", count);
    }

    public static void addDiggCount(Context context, int count) {
        addToday("digg", count);
    }

    public static void addReplyCount(Context context, int count) {
        addToday("reply", count);
    }

    public static void showLevelUp(Context context, String level) {
        // The string resource takes the level as its format argument; the rank methods below work
        // the same way with their own resource.
        ToastHelper.showToast(context.getString(R.string.app_utils_level_up, level));
    }

    public static void showLevelNotice(Context context, String rank) {
        ToastHelper.showToast(context.getString(R.string.app_utils_rank_up, rank));
    }

    public static void showRankNotice(Context context, String rank) {
        // Uses the application context, so the passed context is not read and may be null.
        ToastHelper.showToast(BaseApplication.getContext().getString(R.string.app_utils_rank_up, rank));
    }

    public static void showRankUp(Context context, String rank) {
        ToastHelper.showToast(context.getString(R.string.app_utils_rank_up, rank));
    }

    /**
     * After a minute on the community pages: asks the server for the stay reward (MyForum/StayReward)
     * and passes its message on. A granted reward is marked in the user's stay60min, which the pages
     * check so that it is asked for once a day.
     */
    public static void requestStayReward(Activity activity, final MessageCallback callback) {
        // Without a login no request is sent and the callback is never called.
        if (activity == null || !isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The only request parameter is "data", built by UserManager from the stored user.
        params.put("data", UserManager.getUserData());
        new RequestPresenter(new ResultView() {
            @Override
            public void showResult(String url, String result) {
                BaseResponseBean bean = ApiHelper.parseResponse(result);
                // A response that fails to parse or reports failure is ignored, and so is a
                // network error below, so the caller hears nothing in either case.
                if (bean == null || !bean.isSuccess()) {
                    return;
                }
                // stay60min is updated before the message is passed on, so it is recorded even
                // when there is no message or no callback.
                UserManager.updateStoredUser("stay60min", System.currentTimeMillis());
                if (Helper.isNotEmpty(bean.getResultMessage()) && callback != null) {
                    callback.onMessage(bean.getResultMessage());
                }
            }

            @Override
            public void showError(String url) {
            }
        }).request(ApiHelper.getForumUrl("MyForum/StayReward"), "", params);
    }

    public static void reportStayTime(Activity activity, MessageCallback callback) {
        requestStayReward(activity, callback);
    }

    // ------------------------------------------------------------------ sharing

    public static UMWeb buildShareWeb(String url, String title, UMImage image, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);
        return web;
    }

    public static UMWeb buildWeb(String url, String title, UMImage image, String description) {
        return buildShareWeb(url, title, image, description);
    }

    public static UMWeb createShareWeb(String url, String title, UMImage image, String description) {
        return buildShareWeb(url, title, image, description);
    }

    public static ShareBoardConfig getShareBoardConfig() {
        // A default board configuration with no customisation.
        return new ShareBoardConfig();
    }

    // ------------------------------------------------------------------ web pages

    /** Marks the web pages' user agent (AppApplication.userAgent) as this app's. */
    public static void initUserAgent() {
        String ua = AppApplication.userAgent;
        // The mark has a leading space, but the check uses it trimmed, so repeated calls add it
        // only once. A null agent becomes "" and the result is " JalnorenApp".
        String mark = " JalnorenApp";
        if (ua == null) {
            ua = "";
        }
        if (!ua.contains(mark.trim())) {
            AppApplication.userAgent = ua + mark;
        }
    }

    public static void initWebEnvironment() {
        initUserAgent();
    }

    public static void updateUserAgent() {
        initUserAgent();
    }

    // ------------------------------------------------------------------ images

    /**
     * A copy of the image at path scaled to at most 1280 px a side and saved as JPEG (quality 80) in
     * the cache; path itself when it cannot be read.
     */
    public static String compressImage(String path) {
        if (Helper.isEmpty(path)) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read, without allocating pixels. A file that is
        // not an image leaves the size at 0 or below and ends here.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        // The sample doubles while half the longest side is still at least 1280 px. A 4000 px side
        // gives sample 2 and a 2000 px decode, while a 2500 px side keeps sample 1 and its full
        // size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Output goes to a "compress" folder under the cache path, and each file is named by the
        // current time in milliseconds.
        File dir = new File(FileHelper.getBaseCachePath() + "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        // The stream is closed by try-with-resources, and the finally block frees the bitmap's
        // pixels whether or not the write succeeds. On an IOException, the original path is
        // returned.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    // ------------------------------------------------------------------ stored settings and flags

    public static String getPromptRecord() {
        // The record is the time in milliseconds, as text, when the prompt was last marked shown;
        // it is "" if that never happened.
        return prefs().getString(KEY_PROMPT_RECORD, "");
    }

    public static void setPromptShown(boolean shown) {
        prefs().putBoolean(KEY_PROMPT_SHOWN, shown);
        if (shown) {
            // Only true updates the time. Setting false keeps the previous record.
            prefs().putString(KEY_PROMPT_RECORD, String.valueOf(System.currentTimeMillis()));
        }
    }

    /** The login prompt is not shown again once it has been shown. */
    public static boolean isPromptDisabled() {
        return prefs().getBoolean(KEY_PROMPT_SHOWN, false);
    }

    public static boolean isRecommendDialogShown() {
        return prefs().getBoolean(KEY_RECOMMEND_DIALOG, false);
    }

    public static void setRecommendDialogShown(boolean shown) {
        prefs().putBoolean(KEY_RECOMMEND_DIALOG, shown);
    }

    /** Whether the install channel is known (a channel is set in the manifest). */
    public static boolean isChannelReady() {
        // Worked out from the manifest on every call through getChannel; no stored flag is read.
        return Helper.isNotEmpty(getChannel());
    }

    public static void setNewDraft(boolean hasNew) {
        prefs().putBoolean(KEY_NEW_DRAFT, hasNew);
    }

    public static boolean isDraftBadgeHighlighted() {
        return prefs().getBoolean(KEY_DRAFT_BADGE, false);
    }

    public static void setDraftBadgeHighlighted(boolean highlighted) {
        prefs().putBoolean(KEY_DRAFT_BADGE, highlighted);
    }

    /** A draft was saved (true) or sent (false): the mine page's draft badge follows. */
    public static void setDraftSaved(boolean saved) {
        setDraftBadgeHighlighted(saved);
    }

    /** Audio play mode: 0 list, 1 single loop, 2 list loop. */
    public static int getPlayMode() {
        // Defaults to 0, list mode, until setPlayMode stores another value; setPlayMode does not
        // check the range.
        return prefs().getInt(KEY_PLAY_MODE, 0);
    }

    public static void setPlayMode(int mode) {
        prefs().putInt(KEY_PLAY_MODE, mode);
    }

    public static void setPlayerRunning(boolean running) {
        playerRunning = running;
    }

    public static boolean isShockEnabled() {
        // Vibration and sound for pushes both default to on until the user turns them off.
        return prefs().getBoolean(KEY_SHOCK, true);
    }

    public static void setShockEnabled(boolean enabled) {
        prefs().putBoolean(KEY_SHOCK, enabled);
    }

    public static boolean isVoiceEnabled() {
        return prefs().getBoolean(KEY_VOICE, true);
    }

    public static void setVoiceEnabled(boolean enabled) {
        prefs().putBoolean(KEY_VOICE, enabled);
    }

    /** The baby birthday (yyyy-MM-dd) entered before login, "" when none is waiting to be sent. */
    public static String getBabyBirthday() {
        return prefs().getString(KEY_BABY_BIRTHDAY, "");
    }

    public static void setBabyBirthday(String birthday) {
        // A null birthday is stored as "", the same as clearing it.
        prefs().putString(KEY_BABY_BIRTHDAY, birthday == null ? "" : birthday);
    }

    /** yyyy-MM-dd as Unix seconds (local time), 0 when it does not parse. */
    public static long parseBirthday(String birthday) {
        if (Helper.isEmpty(birthday)) {
            return 0;
        }
        try {
            // Parsing uses the device's time zone and lenient rules, so an out-of-range month
            // rolls into the next year. Dividing by 1000 drops the milliseconds, and dates before
            // 1970 give negative seconds.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
