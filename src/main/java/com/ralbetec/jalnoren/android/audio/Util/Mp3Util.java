/*
 * Plays short prompt sounds from app assets through one shared static MediaPlayer. playCueTone
 * first checks the cue-tone setting. It then uses the flags on the CueToneBean from CommonManager,
 * so most tones play only while their flag is unset, and sets the flag and saves the bean before
 * opening the asset. The player is prepared asynchronously and started in its prepared callback.
 * On completion, stopCueTone stops and releases the player and clears the field, so the next tone
 * builds a new player.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.core.service.common.CommonManager;
import com.ralbetec.jalnoren.core.service.common.CueToneBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;

/**
 * mp3工具类
 */

public class Mp3Util {

    /**
     * Shared by every call. It is null when no tone has been set up or after stopCueTone; a
     * non-null player is reused.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Each constant picks one asset file in playCueTone. All WATCH_TIME_ constants share a single
     * played flag.
     */
    public enum Mp3 {
        SPLASH,
        NO_NET,
        ERROR,
        SLEEP_DAY,
        SLEEP_NIGHT,
        WATCH_TIME_DEFAULT,
        WATCH_TIME_3_6,
        WATCH_TIME_6_8,
        WATCH_TIME_8_9,
        WATCH_TIME_9_10,
        WATCH_TIME_10_1130,
        WATCH_TIME_1130_13,
        WATCH_TIME_13_14,
        WATCH_TIME_14_15,
        WATCH_TIME_15_16,
        WATCH_TIME_16_17,
        WATCH_TIME_17_18,
        WATCH_TIME_18_21,
        WATCH_TIME_21_0,
        DISTANCE,
    }

    /**
     * 播放Mp3
     *
     * @param type Mp3类型
     */
    public static void playCueTone(Context context, final Mp3 type) {
        // When cue tones are disabled, the bean is neither read nor saved.
        if (!SettingManager.getInstance().isCueToneEnabled()) {
            return;
        }

        // fileName stays null when the tone was already played. The bean is then still saved, but
        // nothing plays.
        String fileName = null;
        final CueToneBean bean = CommonManager.getCueToneBean();
        switch (type) {
            case SPLASH:
                if (!bean.isPlayedSplash()) {
                    bean.setPlayedSplash(true);
                    fileName = "splash.mp3";
                }
                break;
            case NO_NET:
                if (!bean.isPlayedNoNet()) {
                    bean.setPlayedNoNet(true);
                    fileName = "no_net.mp3";
                }
                break;
            case ERROR:
                if (!bean.isPlayedError()) {
                    bean.setPlayedError(true);
                    fileName = "error.mp3";
                }
                break;
            case SLEEP_DAY:
                if (!bean.isPlayedSleepDay()) {
                    bean.setPlayedSleepDay(true);
                    fileName = "sleep_day.mp3";
                }
                break;
            case SLEEP_NIGHT:
                if (!bean.isPlayedSleepNight()) {
                    bean.setPlayedSleepNight(true);
                    fileName = "sleep_night.mp3";
                }
                break;
            case WATCH_TIME_DEFAULT:
                // Every WATCH_TIME case tests and sets the same playedWatchTime flag, so once any
                // of them plays, the others stay silent while that flag remains set.
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_default.mp3";
                }
                break;
            case WATCH_TIME_3_6:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_3_6.mp3";
                }
                break;
            case WATCH_TIME_6_8:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_6_8.mp3";
                }
                break;
            case WATCH_TIME_8_9:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_8_9.mp3";
                }
                break;
            case WATCH_TIME_9_10:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_9_10.mp3";
                }
                break;
            case WATCH_TIME_10_1130:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    // This case and WATCH_TIME_16_17 play the same asset file.
                    fileName = "watch_time_10_1130_16_17.mp3";
                }
                break;
            case WATCH_TIME_1130_13:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_1130_13.mp3";
                }
                break;
            case WATCH_TIME_13_14:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_13_14.mp3";
                }
                break;
            case WATCH_TIME_14_15:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_14_15.mp3";
                }
                break;
            case WATCH_TIME_15_16:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_15_16.mp3";
                }
                break;
            case WATCH_TIME_16_17:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_10_1130_16_17.mp3";
                }
                break;
            case WATCH_TIME_17_18:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_17_18.mp3";
                }
                break;
            case WATCH_TIME_18_21:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_18_21.mp3";
                }
                break;
            case WATCH_TIME_21_0:
                if (!bean.isPlayedWatchTime()) {
                    bean.setPlayedWatchTime(true);
                    fileName = "watch_time_21_0.mp3";
                }
                break;
            case DISTANCE:
                // DISTANCE has no flag, so it plays on every call.
                fileName = "distance.mp3";
                break;
        }
        // The save comes before the asset is opened, so a tone whose file fails to open is still
        // recorded as played.
        bean.save();

        if (fileName != null) {
            try {
                final AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                // Offset and length are passed because the asset descriptor points into the APK
                // file; the descriptor alone would read from the start of the APK.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; playback starts only in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        //闪屏页音频降低音量播放
                        if (type == Mp3.SPLASH) {
                            mediaPlayer.setVolume(0.3f, 0.3f);
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion frees the player, and the next playCueTone
                        // creates a fresh one.
                        stopCueTone();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 停止播放提示音
     */
    public static void stopCueTone() {
        // When no player exists this does nothing, so a second call after completion has no
        // effect.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
