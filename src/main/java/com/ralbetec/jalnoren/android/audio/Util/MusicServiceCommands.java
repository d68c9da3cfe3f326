/*
 * Sends commands to the audio MusicService by starting it with an Intent that carries a
 * "music_cmd" string extra. Each method builds the action from the package name, turns the intent
 * into an explicit one through ServiceIntentUtil.createExplicitIntent and calls startService.
 * Exceptions are printed and swallowed, so a failed send is not reported to the caller.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbetec.jalnoren.android.audio.ServiceIntentUtil;

/**
 * 操作MusicService的命令
 */
public class MusicServiceCommands {


    /**
     * 发送退出音乐播放的命令
     */
    public static void sendExit(Context context) {
        try {
            final Intent intent = new Intent();
            intent.setAction("com.ralbetec.jalnoren.android.audio.MusicService");
            // Intent.setAction replaces the action set on the line above, so the action in effect
            // is the package name plus ".audio.MusicService".
            intent.setAction(context.getPackageName() + ".audio.MusicService");
            intent.putExtra("music_cmd", "music_exit");
            context.startService(new Intent(ServiceIntentUtil.createExplicitIntent(context, intent)));
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 发送暂停音乐播放的命令
     */
    public static void sendPause(Context context) {
        try {
            final Intent intent = new Intent();
            // 16 only sizes the Bundle initially. putExtras copies its entries into the intent,
            // which has the same effect as putExtra.
            final Bundle bundle = new Bundle(16);
            bundle.putString("music_cmd", "music_pause");
            intent.putExtras(bundle);
            intent.setAction(context.getPackageName() + ".audio.MusicService");
            context.startService(new Intent(ServiceIntentUtil.createExplicitIntent(context, intent)));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送暂停并关闭通知的命令
     */
    public static void sendPauseCloseNotify(Context context) {
        // Same as sendPause, but with the command value that also asks the service to close its
        // notification.
        try {
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle(16);
            bundle.putString("music_cmd", "music_pause_close_notify");
            intent.putExtras(bundle);
            intent.setAction(context.getPackageName() + ".audio.MusicService");
            context.startService(new Intent(ServiceIntentUtil.createExplicitIntent(context, intent)));
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * 发送检测当前是否可以访问网络
     */
    public static void sendCheckPassNet(Context context) {
        try {
            final Intent intent = new Intent();
            intent.setAction("com.ralbetec.jalnoren.android.audio.MusicService");
            intent.putExtra("music_cmd", "music_check_pass_net");
            // Here too the later setAction wins; its order relative to putExtra does not matter.
            intent.setAction(context.getPackageName() + ".audio.MusicService");
            context.startService(new Intent(ServiceIntentUtil.createExplicitIntent(context, intent)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
