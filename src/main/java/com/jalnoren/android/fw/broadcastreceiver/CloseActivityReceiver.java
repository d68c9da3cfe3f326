/*
 * Broadcast receiver base. Receiving the broadcast here does nothing, so any effect comes from an
 * override of onReceive.
 */
package com.jalnoren.android.fw.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭activity的广播接收器. The base activities register a subclass that finishes the activity.
 */
public class CloseActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
