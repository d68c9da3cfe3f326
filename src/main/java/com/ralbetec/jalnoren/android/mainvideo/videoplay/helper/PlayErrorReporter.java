/*
 * Turns a play failure into analytics events, keyed by a strategy id string and the type of
 * throwable. A first switch records a source event for ids "5", "101" and "7" whatever the
 * throwable is. After that, an HttpException adds one event that carries its HTTP status code, and
 * a VideoException adds one event chosen by its error-code group. Other throwables, and
 * VideoException codes outside the listed groups, get only the first event, if any.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import android.content.Context;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;

import retrofit2.HttpException;

/**
 * 描述：接口请求错误的埋点上报
 * <p>
 */

public class PlayErrorReporter {

    public static String MD5_ERROR_MESSAGE = "MD5 is no equal";


    /**
     * id must not be null, because the string switch and the equals calls would throw
     * NullPointerException.
     */
    public static void reportPlayError(Context context, Throwable throwable, String id) {
        switch (id) {
            case "5":
                AnalyticsTracker.getInstance().recordEvent(context, "v024", "source1_error");
                break;
            case "101":
                AnalyticsTracker.getInstance().recordEvent(context, "v026", "source1_error");
                break;
            case "7":
                AnalyticsTracker.getInstance().recordEvent(context, "v028", "source1_error");
                break;
            default:
                break;
        }

        // Example: id "5" with an HttpException of status 404 records v024 in the switch above,
        // then a V016 play4_error event whose text ends in 404.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Only id "100" uses p017 play3_error. Ids "1" and "5" get their own fixed texts, and
            // any other id has itself embedded in the text.
            if (id.equals("100")) {
                AnalyticsTracker.getInstance().recordEvent(context, "p017",
                        "play3_error", "\u7f51\u7edc\u95ee\u9898(\u7231\u5947\u827a)\uff1a\u9519\u8bef\u7801 " + httpException.code());
            } else if (id.equals("1")) {
                AnalyticsTracker.getInstance().recordEvent(context, "V016",
                        "play4_error", "\u7f51\u7edc\u95ee\u9898(\u91d1\u5c71\u4e91)\uff1a\u9519\u8bef\u7801 " + httpException.code());
            } else if (id.equals("5")) {
                AnalyticsTracker.getInstance().recordEvent(context, "V016",
                        "play4_error", "\u7f51\u7edc\u95ee\u9898(\u767e\u5ea6\u4e91)\uff1a\u9519\u8bef\u7801 " + httpException.code());
            } else {
                AnalyticsTracker.getInstance().recordEvent(context, "V016",
                        "play4_error",
                        "\u7f51\u7edc\u95ee\u9898(\u5f53\u524d\u7b56\u7565ID:" + id + ")\uff1a\u9519\u8bef\u7801 " + httpException.code());
            }
        } else if (throwable instanceof VideoException) {
            VideoException videoException = (VideoException) throwable;
            // Codes 2001, 2002 and 2009 depend on whether id is "100". Codes 3000 to 3007 always
            // go to p017, and 4000 to 4002 always go to V016 with the id embedded.
            switch (videoException.getErrorCode()) {
                case 2001:
                case 2002:
                case 2009:
                    // Same split as the HTTP case: "100" goes to p017, every other id to V016 with
                    // the id in the text.
                    if (id.equals("100")) {
                        AnalyticsTracker.getInstance().recordEvent(context, "p017",
                                "play3_error", videoException.getMessage());
                    } else {
                        AnalyticsTracker.getInstance().recordEvent(context, "V016",
                                "play4_error",
                                "(\u5f53\u524d\u7b56\u7565ID:" + id +
                                        ")\uff1a\u9519\u8bef\u4fe1\u606f" + videoException.getMessage());
                    }
                    break;
                case 3000:
                case 3001:
                case 3002:
                case 3003:
                case 3004:
                case 3005:
                case 3006:
                case 3007:
                    AnalyticsTracker.getInstance().recordEvent(context, "p017",
                            "play3_error", videoException.getMessage());
                    break;
                case 4000:
                case 4001:
                case 4002:
                    AnalyticsTracker.getInstance().recordEvent(context, "V016",
                            "play4_error",
                            "(\u5f53\u524d\u7b56\u7565ID:" + id + "))\uff1a\u9519\u8bef\u4fe1\u606f" + videoException.getMessage());
                    break;
                default:
                    break;
            }
        }
    }
}
