/*
 * Starts MonitorService on any broadcast it receives, but only when AppUtils reports the service
 * is not already running; the intent's action is not checked.
 */
package com.ralbetec.jalnoren.recommendapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.service.MonitorService;

public class ResetMonitorBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 服务未在运行时重新启动服务
        if (!AppUtils.isServiceRunning(context, MonitorService.class.getName())) {
            context.startService(new Intent(context, MonitorService.class));
        }
    }
}
