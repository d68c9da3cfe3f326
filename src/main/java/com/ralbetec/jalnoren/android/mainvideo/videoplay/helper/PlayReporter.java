/*
 * Records playback analytics events for one play screen through AnalyticsTracker. They are tagged
 * with the album id and name, the page the user came from and, for some events, an age label
 * passed in. A non-empty albumName selects album events; otherwise page-source events carrying
 * pageFrom are sent. reportEnterPlaying fires only once per instance and stores the start time
 * that reportPlayDuration measures from, so durations are reported only after it has run. Only
 * when pageFrom is "page_from_baby_study" are the extra a-series events recorded.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import android.content.Context;

import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

/**
 * 描述：打点上报类
 * <p>
 */

public class PlayReporter {

    /**
     * The application context is stored, so the reporter does not keep the passed context itself.
     */
    private Context context;
    private String pageFrom;
    private String extraInfo;
    private String albumName;   //专辑名称
    private int albumId;    //专辑ID

    /**
     * Cleared by the first reportEnterPlaying, so returning to the screen does not repeat the
     * enter events or reset the start time.
     */
    private boolean isFirstEnter = true;    //做一个标识，用于用户从播放界面离开到返回时是否需要重复打点
    /**
     * Milliseconds from System.currentTimeMillis; it stays 0 until reportEnterPlaying runs.
     */
    private long playStartTime; //第一次进入播放的时间

    /**
     * Leaves pageFrom, extraInfo and albumName null and albumId 0. A null albumName still passes
     * isNotEmpty, so album events then carry the text "0_null".
     */
    public PlayReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlayReporter(Context context, String pageFrom, String extraInfo, int albumId, String albumName) {
        this.context = context.getApplicationContext();
        this.pageFrom = pageFrom;
        this.extraInfo = extraInfo;
        this.albumId = albumId;
        this.albumName = albumName;
    }

    /**
     * Changing the name changes which branch the later reports take: album events or page-source
     * events.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }


    /**
     * 播放完成
     *
     * @param videoDetail 视频播放的具体信息
     * @param age         年龄段（低龄or中龄）
     */
    public void reportPlayComplete(VideoDetailBean videoDetail, String age) {
        // A null detail records nothing at all, including the album and page events.
        if (videoDetail == null) {
            return;
        }
        int mediaType = videoDetail.getMediaType();
        int id = videoDetail.getID();
        String name = videoDetail.getName();
        // Media type 1 is a song and 2 is an animation; other types skip this event. For example,
        // id 12 and name "abc" give "12_abc".
        switch (mediaType) {
            case 1:
                AnalyticsTracker.getInstance().recordEvent(context, "V007",
                        "song_complete", id + "_" + name);
                break;
            case 2:
                AnalyticsTracker.getInstance().recordEvent(context, "V007",
                        "animation_complete", id + "_" + name);
                break;
            default:
                break;
        }

        // Album events are recorded for every age. Only the two fixed age labels add a second
        // event, and any other age adds nothing.
        if (NetworkTextUtils.isNotEmpty(albumName)) {
            AnalyticsTracker.getInstance().recordEvent(context, "V009",
                    "album_play", albumId + "_" + albumName);

            if ("\u4f4e\u9f84".equals(age)) {
                AnalyticsTracker.getInstance().recordEvent(context, "V020",
                        "album_play2", albumId + "_" + albumName);
            } else if ("\u4e2d\u9f84".equals(age)) {
                AnalyticsTracker.getInstance().recordEvent(context, "V022",
                        "album_play3", albumId + "_" + albumName);
            }
        } else {
            AnalyticsTracker.getInstance().recordEvent(context, "V009",
                    "special_play", pageFrom);
        }
        // This extra completion event is recorded only for the baby-study page, in either branch
        // above.
        if ("page_from_baby_study".equals(pageFrom)) {
            AnalyticsTracker.getInstance().recordEvent(context, "a007",
                    "app_video_play_complete", id + "_" + name);
        }
    }

    /**
     * 播放成功
     *
     * @param videoDetail 视频播放的具体信息
     * @param age         年龄段（低龄or中龄）
     */
    public void reportPlayStart(VideoDetailBean videoDetail, String age) {
        // Mirrors reportPlayComplete, but with the start event ids V006, V008, V019, V021 and
        // a006.
        if (videoDetail == null) {
            return;
        }
        int mediaType = videoDetail.getMediaType();
        int id = videoDetail.getID();
        String name = videoDetail.getName();
        switch (mediaType) {
            case 1:
                AnalyticsTracker.getInstance().recordEvent(context, "V006",
                        "song_play", id + "_" + name);
                break;
            case 2:
                AnalyticsTracker.getInstance().recordEvent(context, "V006",
                        "animation_play", id + "_" + name);
                break;
            default:
                break;
        }

        if (NetworkTextUtils.isNotEmpty(albumName)) {
            AnalyticsTracker.getInstance().recordEvent(context, "V008",
                    "album_click", albumId + "_" + albumName);

            if ("\u4f4e\u9f84".equals(age)) {
                AnalyticsTracker.getInstance().recordEvent(context, "V019",
                        "album_click2", albumId + "_" + albumName);
            } else if ("\u4e2d\u9f84".equals(age)) {
                AnalyticsTracker.getInstance().recordEvent(context, "V021",
                        "album_click3", albumId + "_" + albumName);
            }
        } else {
            AnalyticsTracker.getInstance().recordEvent(context, "V008",
                    "special_click", pageFrom);
        }
        if ("page_from_baby_study".equals(pageFrom)) {
            AnalyticsTracker.getInstance().recordEvent(context, "a006",
                    "app_video_play_success", id + "_" + name);
        }
    }

    /**
     * 进入播放成功的回调
     */
    public void reportEnterPlaying() {
        // Runs only once per instance, so the start time is that of the first entry into playing.
        if (isFirstEnter) {
            playStartTime = System.currentTimeMillis();
            if (NetworkTextUtils.isNotEmpty(albumName)) {
                AnalyticsTracker.getInstance().recordEvent(context, "V004",
                        "album_play", albumId + "_" + albumName);
            }
            // Sent through reportEvent, so it is recorded under V001.
            reportEvent("enter_into_playing", pageFrom);
            isFirstEnter = false;
        }
    }

    /**
     * 播放失败埋点
     *
     * @param state 失败状态
     */
    public void reportRefreshError(int state) {
        // States 1 and 2 share the same V013 event and differ only in the second event; any other
        // state records nothing.
        switch (state) {
            case 1: {
                AnalyticsTracker.getInstance().recordEvent(context, "V013",
                        "play_error", "\u81ea\u52a8\u5237\u65b0\u5931\u8d25\uff08\u7b2c\u4e8c\u6b21\u8bf7\u6c42\u5931\u8d25\uff09");
                AnalyticsTracker.getInstance().recordEvent(context, "V014",
                        "play1_error");
                break;
            }
            case 2: {
                AnalyticsTracker.getInstance().recordEvent(context, "V013",
                        "play_error", "\u81ea\u52a8\u5237\u65b0\u5931\u8d25\uff08\u7b2c\u4e8c\u6b21\u8bf7\u6c42\u5931\u8d25\uff09");
                AnalyticsTracker.getInstance().recordEvent(context, "V015",
                        "play2_error");
                break;
            }
            default:
                break;
        }
    }


    /**
     * 视频来源埋点上报
     *
     * @param isDownload 是否为下载到本地的视频
     * @param isCache    是否为缓存的视频
     * @param state      播放成功的途径（第一次请求成功，备选策略1成功，备选策略2成功）
     */
    public void reportPlaySource(boolean isDownload, boolean isCache, int state) {
        // A downloaded video is reported as downloaded even when isCache is also true.
        if (isDownload) {
            AnalyticsTracker.getInstance().recordEvent(context, "p007",
                    "video_source", "\u64ad\u653e\u5df2\u4e0b\u8f7d\u7684\u89c6\u9891");
        } else if (isCache) {
            AnalyticsTracker.getInstance().recordEvent(context, "p007",
                    "video_source", "\u64ad\u653e\u5df2\u7f13\u5b58\u7684\u89c6\u9891");
        }

        // Network type and success path are reported only in the album branch; without an album
        // name only the page source is recorded.
        if (NetworkTextUtils.isNotEmpty(albumName)) {
            AnalyticsTracker.getInstance().recordEvent(context, "p010",
                    "album_click", albumId + "_" + albumName);

            // "1" counts as Wi-Fi and "2" to "4" as mobile data; any other code adds no network
            // event.
            String networkType = NetworkUtils.getNetworkType(context);
            if ("1".equals(networkType)) {
                AnalyticsTracker.getInstance().recordEvent(context, "p007",
                        "video_source", "\u4f7f\u7528WIFI\u64ad\u653e\u7684\u89c6\u9891");
            } else if ("2".equals(networkType) ||
                    "3".equals(networkType) ||
                    "4".equals(networkType)) {
                AnalyticsTracker.getInstance().recordEvent(context, "p007",
                        "video_source", "\u4f7f\u7528\u6d41\u91cf\u64ad\u653e\u7684\u89c6\u9891");
            }

            // Per the parameter doc, 0 is the first request, and 1 and 2 are the first and second
            // alternative strategies.
            switch (state) {
                case 0:
                    AnalyticsTracker.getInstance().recordEvent(context, "V012",
                            "play_success", "\u7b2c\u4e00\u6b21\u8bf7\u6c42\u6210\u529f");
                    break;
                case 1:
                    AnalyticsTracker.getInstance().recordEvent(context, "V012",
                            "play_success", "\u5907\u9009\u7b56\u75651\u6267\u884c\u6210\u529f");
                    break;
                case 2:
                    AnalyticsTracker.getInstance().recordEvent(context, "V012",
                            "play_success", "\u5907\u9009\u7b56\u75652\u6267\u884c\u6210\u529f");
                    break;
                default:
                    break;
            }
        } else {
            AnalyticsTracker.getInstance().recordEvent(context, "p010",
                    "special_click", pageFrom);
        }
    }

    /**
     * 缓存或下载埋点上报
     *
     * @param page 页面
     * @param bean 视频对象
     */
    public void reportCacheEvent(String page, VideoDetailBean bean) {
        // page is matched against two fixed labels, and any other page records nothing. The value
        // joins ID and name with no separator, so 12 and "abc" give "12abc".
        if (bean == null) {
            return;
        }
        if ("\u513f\u6b4c".equals(page)) {
            AnalyticsTracker.getInstance().recordEvent(context, "V011",
                    "song_cache", bean.getID() + bean.getName());
        } else if ("\u52a8\u753b".equals(page)) {
            AnalyticsTracker.getInstance().recordEvent(context, "V011",
                    "animation_cache", bean.getID() + bean.getName());
        }
    }

    /**
     * 事件埋点上报方法
     */
    public void reportEvent(String type, String value) {
        AnalyticsTracker.getInstance().recordEvent(context, "V001",
                type, value);
    }


    /**
     * 播放页埋点上报
     */
    public void reportPlayPage(String page) {
        AnalyticsTracker.getInstance().recordEvent(context, "V001",
                "play_page", page);
    }

    /**
     * 统计时长，开始时间点使用第一次进入播放的时间点
     */
    public void reportPlayDuration() {
        // Requires reportEnterPlaying to have run first; otherwise isFirstEnter is still true and
        // nothing is sent.
        if (!isFirstEnter && playStartTime > 0) {
            // Integer division truncates: 90,500 ms gives 90 seconds, and anything under 1000 ms
            // gives 0, which is not reported.
            long time = (System.currentTimeMillis() - playStartTime) / 1000;   //转换成为秒单位
            if (time > 0 && "page_from_baby_study".equals(pageFrom)) {
                AnalyticsTracker.getInstance().recordEvent(context, "a009",
                        "app_play_time", "", (int) time);
            }
        }
    }
}
