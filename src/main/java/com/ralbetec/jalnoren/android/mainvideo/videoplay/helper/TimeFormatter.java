package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 描述：视频播放界面的工具类
 * <p>
 */

public class TimeFormatter {

    @SuppressLint("SimpleDateFormat")
    public static String formatDuration(long duration) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(duration);
        // The hour pattern is used from 60 whole minutes upward. For example, 3,660,000 ms is 61
        // minutes and takes the hour pattern.
        SimpleDateFormat format = duration / (1000 * 60) >= 60 ?    //判断是否超过1小时
                new SimpleDateFormat("hh:mm:ss") : new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));    //按时长格式化，不受本地时区影响

        return format.format(calendar.getTime());
    }
}
