/*
 * Decides seat visibility by delegating to SelfMediaCloseHelper: a seat shows unless a close was
 * recorded for that style and seat id.
 */
package com.ralbetec.jalnoren.android.mainvideo.util;

/**
 * Which promoted seats a recommend style (the age level of the page) shows: every seat except
 * those the parent closed for that age level.
 */
public class RecommendStyleUtil {

    public static boolean isSeatSupported(int style, int seatId) {
        return !SelfMediaCloseHelper.isClosed(style, seatId);
    }
}
