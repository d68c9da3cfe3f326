/*
 * Wraps Umeng's PushAgent using the application context. register enrols the device and only logs
 * the result. addAlias and bindUid tie a user id to the device under the alias type "uid".
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.util.Log;

import com.jalnoren.android.fw.base.BaseApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Umeng push of the OLD app: registration at start, and the logged-in user's id as the device's
 * alias so that messages can be sent to a user.
 */
public class PushManager {

    private static final String TAG = "PushManager";
    /**
     * Every alias is sent with this type, so a push aimed at a user must name the same type.
     */
    public static final String ALIAS_TYPE = "uid";

    /**
     * The device token is only logged here and is not kept anywhere.
     */
    public static void register() {
        PushAgent.getInstance(BaseApplication.getContext()).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "registered " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.w(TAG, "register failed " + s + " " + s1);
            }
        });
    }

    /** Sets uid as this device's alias; callback hears the outcome. */
    public static void addAlias(long uid, UTrack.ICallBack callback) {
        PushAgent.getInstance(BaseApplication.getContext()).addAlias(String.valueOf(uid), ALIAS_TYPE, callback);
    }

    /**
     * Same as addAlias, but with a callback that only logs the outcome, for callers that need no
     * reply.
     */
    public static void bindUid(long uid) {
        addAlias(uid, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                Log.i(TAG, "alias " + success + " " + message);
            }
        });
    }
}
