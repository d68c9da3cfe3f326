/*
 * Static helpers that write a log line and send an analytics event through
 * Analytics.AnalyticsTracker. Each event carries the application context, a category string
 * resolved from a string resource through AudioAnalytics, a fixed label and the caller's action.
 * Lock screen and notice board events share one category resource and differ only by label.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.AudioAnalytics;
import com.ralbetec.jalnoren.core.service.Analytics;

public class PlaybackAnalytics {

    public static final String logTag = PlaybackAnalytics.class.getSimpleName();

    //C018-播放页
    public static void submitPlayPage(Context context, String action) {

        Log.i(logTag, "submitEvent:  code = c018  play_page  " + action);
        // The application context is passed so the tracker never holds on to an activity; the
        // category comes from the audio page resource, with the fixed label "play_page".
        Analytics.AnalyticsTracker.getInstance().submitEvent(context.getApplicationContext(), AudioAnalytics.getString(R.string.audio_analyse_audio_page), "play_page", action);
    }

    //P019-音频页
    public static void submitAudioCache(Context context, String action) {

        Log.i(logTag, "submitEvent:  code = p019  audio_page  " + action);
        // Uses the audio cache category resource, with the label "audio_cache".
        Analytics.AnalyticsTracker.getInstance().submitEvent(context.getApplicationContext(), AudioAnalytics.getString(R.string.audio_analyse_audio_cache), "audio_cache", action);
    }



    //C022-广播内容
    public static void submitLockScreen(Context context, String action) {

        Log.i(logTag, "submitEvent:  code = c022  Lock screen  " + action);
        // The radio backstage category is shared with submitNoticeBoard; only the "Lock screen"
        // label tells the two apart.
        Analytics.AnalyticsTracker.getInstance().submitEvent(context.getApplicationContext(), AudioAnalytics.getString(R.string.audio_analyse_audio_radio_backstage), "Lock screen", action);
    }

    //C022-广播内容
    public static void submitNoticeBoard(Context context, String action) {

        Log.i(logTag, "submitEvent:  code = c022  Notice board  " + action);
        Analytics.AnalyticsTracker.getInstance().submitEvent(context.getApplicationContext(), AudioAnalytics.getString(R.string.audio_analyse_audio_radio_backstage), "Notice board", action);
    }

    /**
     * Reports an action of the lock screen page (e.g. "滑动解锁" when it is slid away) as the
     * lock screen event.
     */
    public static void reportEvent(Activity activity, String action) {
        // Lock screen page actions are reported as lock screen events.
        submitLockScreen(activity, action);
    }

    public static void submitByCode(Context context, int code) {
        // Each of codes 0 through 7 sends the same play page event with the same action; any other
        // code sends nothing.
        switch (code) {
            case 0:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 1:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 2:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 3:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 4:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 5:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 6:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            case 7:
                submitPlayPage(context.getApplicationContext(), "");
                break;
            default:
                break;
        }
    }

}
