/*
 * Receives the asynchronous results of JPush alias, tag and tag-check operations. Each callback
 * lets the JPushMessageReceiver superclass run first and then only writes the result to the debug
 * log under pushlog; no state changes here.
 */
package com.ralbetec.jalnoren.android.push.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ralbetec.jalnoren.core.util.LogUtils;

public class JiGuangPushMessageOperatorResultReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils.debug("pushlog", "onAliasOperatorResult  " + jPushMessage.toString());
    }

    /**
     * Results of JPushInterface.setTags calls, such as the one in
     * JiGuangPushMessageReceiver.syncTags, are only logged here.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtils.debug("pushlog", "onTagOperatorResult   " + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        LogUtils.debug("pushlog", "onCheckTagOperatorResult   " + jPushMessage.toString());
    }
}
