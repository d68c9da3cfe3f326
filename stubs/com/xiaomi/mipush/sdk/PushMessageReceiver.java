/* Stand-in for the Xiaomi push SDK: the app's message receiver base. No push service runs here; a
 * broadcast of ACTION_RECEIVE_MESSAGE (a pass-through message) or ACTION_MESSAGE_ARRIVED (a shown
 * notification) carrying the message as string extras (EXTRA_*; EXTRA_EXTRA is a JSON object of
 * strings) is handed to the callbacks as the SDK would. The callbacks are empty by default. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_EXTRA = "extra";

    /**
     * Only these two broadcast actions are dispatched, so notification clicks, command results and
     * registration results, which the SDK reports, never reach their callbacks here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (!ACTION_RECEIVE_MESSAGE.equals(action) && !ACTION_MESSAGE_ARRIVED.equals(action)) {
            return;
        }
        MiPushMessage message = new MiPushMessage();
        message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
        message.setTitle(intent.getStringExtra(EXTRA_TITLE));
        message.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    message.getExtra().put(key, json.optString(key));
                }
            } catch (JSONException e) {
                return; // the SDK drops a payload it cannot read
            }
        }
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            onReceivePassThroughMessage(context, message);
        } else {
            onNotificationMessageArrived(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
