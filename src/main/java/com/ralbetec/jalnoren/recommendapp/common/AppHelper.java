/*
 * Adds to AppUtils the build switches read from boolean resources, stored flags, Umeng analytics
 * shortcuts and a few text, view and dialog helpers. Switches are read from the application
 * context's resources on each call, so the Context arguments some of them take are not consulted.
 * Stored flags go through the prefs() store inherited from AppUtils. Many methods are aliases that
 * forward to one implementation here or in AppUtils, so the shared implementation is what to
 * change.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.base.BaseApplication;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.listener.ResumeConfirmListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The MID screens' name for {@link AppUtils}, with the build switches (res/values bools
 * app_classic_mode, app_ad_disabled, app_download_disabled, app_manager_hidden) and the extra
 * shortcuts those screens use.
 */
public class AppHelper extends AppUtils {

    /**
     * Preference key under which the pre-login birthday text is stored; it must stay stable so
     * stored values remain readable.
     */
    private static final String KEY_BABY_INFO_CACHE = "baby_info_cache";
    private static final String KEY_AGE_DIALOG = "age_dialog_shown";

    /**
     * Uses the application context, not a caller's, so the value is the same from any screen and
     * needs no Activity.
     */
    private static boolean flag(int boolRes) {
        return BaseApplication.getContext().getResources().getBoolean(boolRes);
    }

    // ------------------------------------------------------------------ build switches

    /** Classic mode keeps the old app manager and the server's own recommendations. */
    public static boolean isClassicMode(Context context) {
        // The context parameter is ignored; the value comes from the app_classic_mode resource
        // alone.
        return flag(R.bool.app_classic_mode);
    }

    public static boolean isAdDisabled(Context context) {
        return flag(R.bool.app_ad_disabled);
    }

    public static boolean isDownloadDisabled() {
        return flag(R.bool.app_download_disabled);
    }

    public static boolean isAppManagerHidden() {
        // Disabling downloads also hides the app manager, even when app_manager_hidden is false.
        return flag(R.bool.app_manager_hidden) || isDownloadDisabled();
    }

    public static boolean isDownloadManagerHidden() {
        return isAppManagerHidden();
    }

    // ------------------------------------------------------------------ device, channel, login

    public static String getChannelName(Context context) {
        return getChannel();
    }

    public static String getDeviceId(Context context) {
        return getDsn(context);
    }

    public static void onLoginSuccess() {
        syncLoginInfo();
    }

    // ------------------------------------------------------------------ stored flags

    /** The baby birthday chosen before login, kept until it is sent. */
    public static String getBabyInfoCache() {
        // Gives "" when nothing has been stored, never null.
        return prefs().getString(KEY_BABY_INFO_CACHE, "");
    }

    public static void setBabyInfoCache(String value) {
        // null is stored as "", so a later read cannot tell a cleared value from one never set.
        prefs().putString(KEY_BABY_INFO_CACHE, value == null ? "" : value);
    }

    public static boolean hasNewDraft() {
        // Reads the flag under KEY_NEW_DRAFT, while writing goes through AppUtils' setNewDraft;
        // both must use the same key for this pair to agree.
        return prefs().getBoolean(KEY_NEW_DRAFT, false);
    }

    public static void setHasNewDraft(boolean hasNew) {
        setNewDraft(hasNew);
    }

    public static boolean isAgeDialogShown() {
        // false until setAgeDialogShown(true) has been stored, so a first run shows the dialog.
        return prefs().getBoolean(KEY_AGE_DIALOG, false);
    }

    public static void setAgeDialogShown(boolean shown) {
        prefs().putBoolean(KEY_AGE_DIALOG, shown);
    }

    // ------------------------------------------------------------------ statistics

    private static void valueEvent(Context context, String eventId, String key, String value, int count) {
        // Without a context nothing is recorded, and no exception is raised.
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(key, value == null ? "" : value);
        // A null value is sent as "", and a negative count is clamped to 0, e.g. -5 becomes 0.
        MobclickAgent.onEventValue(context, eventId, map, Math.max(0, count));
    }

    public static void recordEvent(Context context, String eventId, String key, String value, int count) {
        valueEvent(context, eventId, key, value, count);
    }

    /**
     * The duration in seconds goes into the same numeric slot as the count, so the event's value
     * is the time.
     */
    public static void recordEventTime(Context context, String eventId, String key, String value, int seconds) {
        valueEvent(context, eventId, key, value, seconds);
    }

    public static void trackEventValue(Context context, String eventId, String key, String value, int count) {
        valueEvent(context, eventId, key, value, count);
    }

    public static void reportEvent(Context context, String eventId, String key, String value, int count) {
        valueEvent(context, eventId, key, value, count);
    }

    public static void recordEventWithParam(Context context, String eventId, String key, String value) {
        // Without a count this goes to AppUtils' four-argument reportEvent instead of valueEvent.
        reportEvent(context, eventId, key, value);
    }

    /** A click on an app of a recommend page: category, page and the app's tag. */
    public static void recordClick(Context context, String category, String page, String tag) {
        if (context == null) {
            return;
        }
        // Null arguments are put into the map as they are; only the context is checked.
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("page", page);
        map.put("tag", tag);
        MobclickAgent.onEvent(context, "recommend_click", map);
    }

    public static void recordAdEvent(Context context, String page, String position, String type, String action) {
        logAdEvent(context, page, position, type, action);
    }

    // ------------------------------------------------------------------ texts and views

    /** text without any whitespace. */
    public static String removeBlanks(String text) {
        // \s matches spaces, tabs and line breaks, so " a b\n" becomes "ab"; null gives "".
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** Shows text in view with the characters start..end underlined and in the accent colour. */
    public static void setTextSpan(TextView view, String text, int start, int end) {
        if (view == null || text == null) {
            return;
        }
        // The range is clamped into the text. With text "abcdef" (length 6), start -2 and end 10
        // give 0..6. With start 4 and end 2, e is raised to s, so the range is 4..4 and nothing is
        // styled, instead of setSpan throwing.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range unstyled; the
        // colour and underline always cover the same range.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3FA9F5")), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    public static void styleTextRange(TextView view, String text, int start, int end) {
        setTextSpan(view, text, start, end);
    }

    public static void showDiggAnimation(View view) {
        markDigged(view);
    }

    /** Opens the parents' group page (res string feedback_group_url). */
    public static void joinGroup(Activity activity) {
        if (activity == null) {
            return;
        }
        // The group address is a string resource, so it can change without a code change.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.feedback_group_url)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(activity.getString(R.string.app_utils_no_browser));
        }
    }

    /** Asks before resuming all downloads (on mobile data the question says so). */
    public static void showResumeConfirm(Activity activity, final ResumeConfirmListener listener) {
        // A dialog cannot be shown for a finishing activity, so the call is skipped then, as it is
        // when there is nothing to notify.
        if (activity == null || listener == null || activity.isFinishing()) {
            return;
        }
        // The message is chosen when the dialog opens; a network change while it is open does not
        // update it.
        String message = activity.getString(isMobileNetwork(activity)
                ? R.string.app_utils_mobile_download : R.string.app_utils_resume_all);
        // Cancel has no listener and only closes the dialog; only OK calls onConfirm.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .show();
    }
}
