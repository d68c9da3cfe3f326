/*
 * Holds video viewing settings as a LitePal model: flags for caching, rest, watching and 4G, two
 * rest counters, and weekday and weekend start and end times as strings. The one constructor takes
 * every field in order, and each setter stores its value with no range or format check.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

public class VideoSettingBean extends DataSupport {
    private boolean canCache;
    private boolean canRest;
    //视频播放时长
    private int rest_time;
    //刚开始用户设置的值是几就是几
    private int rest_timer;
    private boolean canWatch;
    private String day_time_start;
    private String day_time_end;
    private String weekend_time_start;
    private String weekend_time_end;
    private boolean can4G;

    /**
     * The arguments follow the field order; rest_time and rest_timer are neighbouring ints, so
     * swapping them still compiles and goes unnoticed here.
     */
    public VideoSettingBean(boolean canCache, boolean canRest, int rest_time, int rest_timer,
            boolean canWatch, String day_time_start,
            String day_time_end, String weekend_time_start,
            String weekend_time_end, boolean can4G) {
        this.canCache = canCache;
        this.canRest = canRest;
        this.rest_time = rest_time;
        // rest_timer keeps the value as first given, while rest_time is a separate field, so
        // changing one through its setter leaves the other as it was.
        this.rest_timer = rest_timer;
        this.canWatch = canWatch;
        // Times are stored as given; nothing here checks their format or that the start comes
        // before the end.
        this.day_time_start = day_time_start;
        this.day_time_end = day_time_end;
        this.weekend_time_start = weekend_time_start;
        this.weekend_time_end = weekend_time_end;
        this.can4G = can4G;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public boolean isCanRest() {
        return canRest;
    }

    public void setCanRest(boolean canRest) {
        this.canRest = canRest;
    }

    public int getRest_time() {
        return rest_time;
    }

    /**
     * No range check: zero or negative values are stored as they are.
     */
    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public int getRest_timer() {
        return rest_timer;
    }

    public void setRest_timer(int rest_timer) {
        this.rest_timer = rest_timer;
    }

    public boolean isCanWatch() {
        return canWatch;
    }

    public void setCanWatch(boolean canWatch) {
        this.canWatch = canWatch;
    }

    public String getDay_time_start() {
        return day_time_start;
    }

    public void setDay_time_start(String day_time_start) {
        this.day_time_start = day_time_start;
    }

    public String getDay_time_end() {
        return day_time_end;
    }

    public void setDay_time_end(String day_time_end) {
        this.day_time_end = day_time_end;
    }

    public String getWeekend_time_start() {
        return weekend_time_start;
    }

    public void setWeekend_time_start(String weekend_time_start) {
        this.weekend_time_start = weekend_time_start;
    }

    public String getWeekend_time_end() {
        return weekend_time_end;
    }

    public void setWeekend_time_end(String weekend_time_end) {
        this.weekend_time_end = weekend_time_end;
    }

    public boolean isCan4G() {
        return can4G;
    }

    public void setCan4G(boolean can4G) {
        this.can4G = can4G;
    }
}
