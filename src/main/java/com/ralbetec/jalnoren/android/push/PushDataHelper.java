/*
 * Keeps the push module's settings in one private SharedPreferences file, reached through a
 * process-wide singleton. Each getter reads the file afresh through prefs(). Each setter saves
 * with apply(), which updates the in-memory values at once and writes to disk in the background,
 * so a get right after a set already sees the new value. The helper holds no state of its own
 * beyond the singleton, so every caller sees the same stored values.
 */
package com.ralbetec.jalnoren.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * What the push module keeps on the device (SharedPreferences "push_data"): the push service in
 * use (0 JPush, 1 MiPush) and its registration id as last reported, each service's own
 * registration id and the app version its tags were set for, and the last message that could not
 * be shown (JSON of PushPopupBean).
 */
public class PushDataHelper {

    private static final String PREFS = "push_data";
    private static final String KEY_PUSH_TOKEN_TYPE = "push_token_type";
    private static final String KEY_PUSH_REG_ID = "push_reg_id";
    private static final String KEY_PUSH_MSG_NO_DEAL = "push_msg_no_deal";
    private static final String KEY_JIGUANG_VERSION_CODE = "jiguang_current_version_code";
    private static final String KEY_JIGUANG_REG_ID = "jiguang_reg_id";
    private static final String KEY_XIAOMI_VERSION_CODE = "xiaomi_current_version_code";
    private static final String KEY_XIAOMI_REG_ID = "xiaomi_reg_id";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object; at
     * most one instance is created even when threads race on the first call.
     */
    private static volatile PushDataHelper instance;

    public static PushDataHelper getInstance() {
        if (instance == null) {
            synchronized (PushDataHelper.class) {
                if (instance == null) {
                    instance = new PushDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call instead of being cached, so BaseApplication's context only has to
     * exist when a value is read or written, not when the singleton is built.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 0 JPush (the default), 1 MiPush. */
    public int getPushTokenType() {
        return prefs().getInt(KEY_PUSH_TOKEN_TYPE, 0);
    }

    public void setPushTokenType(int type) {
        prefs().edit().putInt(KEY_PUSH_TOKEN_TYPE, type).apply();
    }

    public String getPushRegId() {
        // Returns an empty string until setPushRegId has stored a value.
        return prefs().getString(KEY_PUSH_REG_ID, "");
    }

    public void setPushRegId(String regId) {
        prefs().edit().putString(KEY_PUSH_REG_ID, regId).apply();
    }

    public String getPushMsgNoDeal() {
        return prefs().getString(KEY_PUSH_MSG_NO_DEAL, "");
    }

    public void setPushMsgNoDeal(String json) {
        prefs().edit().putString(KEY_PUSH_MSG_NO_DEAL, json).apply();
    }

    /**
     * The per-service getters return a fixed placeholder string, not an empty one, until their
     * setter has been called.
     */
    public String getJiGuangCurrentVersionCode() {
        return prefs().getString(KEY_JIGUANG_VERSION_CODE, "default_current_version_code_ji_guang");
    }

    public void setJiGuangCurrentVersionCode(String versionCode) {
        prefs().edit().putString(KEY_JIGUANG_VERSION_CODE, versionCode).apply();
    }

    public String getJiGuangRegId() {
        return prefs().getString(KEY_JIGUANG_REG_ID, "default_ji_guang_push_reg_id");
    }

    public void setJiGuangRegId(String regId) {
        prefs().edit().putString(KEY_JIGUANG_REG_ID, regId).apply();
    }

    public String getXiaoMiCurrentVersionCode() {
        return prefs().getString(KEY_XIAOMI_VERSION_CODE, "default_current_version_code_xiao_mi");
    }

    public void setXiaoMiCurrentVersionCode(String versionCode) {
        prefs().edit().putString(KEY_XIAOMI_VERSION_CODE, versionCode).apply();
    }

    public String getXiaoMiRegId() {
        return prefs().getString(KEY_XIAOMI_REG_ID, "default_xiao_mi_push_reg_id");
    }

    public void setXiaoMiRegId(String regId) {
        prefs().edit().putString(KEY_XIAOMI_REG_ID, regId).apply();
    }
}
