/*
 * Records audio playback analytics events through AnalyticsTracker, with event names resolved by
 * getString from string resources through the application context. reportPlaySuccess records two
 * to four events per call: a success event, then page-specific events, then a general play event.
 * reportPlayComplete and reportPlayError record one event each. A null bean returns before
 * anything is recorded.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.service.Analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

public class AudioAnalytics {


    /**
     * 播放成功
     */
    public static void reportPlaySuccess(AudioDetailBean audioPlayBean) {
        if (audioPlayBean == null) return;

        // A count of 1 picks the first-request label. Any other value, for example 3, picks the
        // fallback label ending in the count, "：3".
        int requestCount = audioPlayBean.getCurrentRequestCount();

        if (requestCount == 1) {
            AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                    getString(R.string.audio_analyse_audio_play_success),
                    "play_success",
                    "第一次请求成功");

        } else {
            AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                    getString(R.string.audio_analyse_audio_play_success),
                    "play_success",
                    "备选策略请求成功_次数：" + requestCount);
        }


        // The page value must not be null, since a Java switch on a null String throws
        // NullPointerException. A page not listed here records only the success event and the
        // final play event.
        switch (audioPlayBean.getAudioBelongPage()) {
            case "page_home_column":
                AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                        getString(R.string.audio_analyse_audio_play1),
                        "audio_play1",
                        audioPlayBean.getAudioAlbumId() + "_" + audioPlayBean.getAudioAlbumName());

                //根据不同的年龄层来进行处理
                int age = AgeHelper.getAgeLevel();
                if (age == 1) {
                    AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                            getString(R.string.audio_analyse_audio_play1_age),
                            "audio_play1",
                            audioPlayBean.getAudioAlbumId() + "_" + audioPlayBean.getAudioAlbumName());
                } else if (age == 2) {
                    AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                            getString(R.string.audio_analyse_audio_play2_age),
                            "audio_play2",
                            audioPlayBean.getAudioAlbumId() + "_" + audioPlayBean.getAudioAlbumName());
                } else if (age == 3) {

                }

                break;
            case "page_recent":
                // The other pages record a fixed label instead of the album id and name.
                AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                        getString(R.string.audio_analyse_audio_play1),
                        "audio_play1",
                        "最新专区");
                break;
            case "page_download":
                AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                        getString(R.string.audio_analyse_audio_play1),
                        "audio_play1",
                        "本地下载");
                break;
            case "page_record":
                AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                        getString(R.string.audio_analyse_audio_play1),
                        "audio_play1",
                        "最近播放");
                break;

            case "page_cache":
                AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                        getString(R.string.audio_analyse_audio_play1),
                        "audio_play1",
                        "自动缓存");
                break;

            default:
                break;
        }

        // Recorded for every non-null bean, after any page events, labelled with audio id and
        // name.
        AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                getString(R.string.audio_analyse_audio_play),
                "Audio_play",
                audioPlayBean.getAudioId() + "_" + audioPlayBean.getAudioName());

    }


    /**
     * 播放完成
     */
    public static void reportPlayComplete(AudioDetailBean audioPlayBean) {
        if (audioPlayBean == null) return;

        if (audioPlayBean == null) return;
        AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                getString(R.string.audio_analyse_audio_play_complete),
                "Audio_play_complete",
                audioPlayBean.getAudioId() + "_" + audioPlayBean.getAudioName());


    }

    /**
     * 播放失败
     */
    public static void reportPlayError(AudioDetailBean audioPlayBean, String msg) {
        // A current play policy bean is required because its id goes into the error label next to
        // msg.
        if (audioPlayBean == null || audioPlayBean.getCurrentAudioPlayPolicyBean() == null)
            return;

        AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(),
                getString(R.string.audio_analyse_audio_play_error),
                "Audio_error2",
                "(当前策略ID:" + audioPlayBean.getCurrentAudioPlayPolicyBean().getPlayPolicyId() + "))：错误信息" + msg);

    }


    /**
     * Resolves through the application context, so the static methods need no Context argument.
     */
    public static String getString(int resId) {
        return CommonApplication.getContext().getResources().getString(resId);
    }
}
