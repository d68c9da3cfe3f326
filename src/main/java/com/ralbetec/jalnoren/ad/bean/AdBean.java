/*
 * Describes one configured ad. Every value is a private field with only a getter and there is no
 * constructor or setter, so fields keep Java defaults (null strings, null array, zero dates)
 * unless something fills them by other means.
 */
package com.ralbetec.jalnoren.ad.bean;

public class AdBean {
    /**
     * 广告位置，子页或主页
     */
    private String child_page;
    /**
     * 广告标题
     */
    private String title;
    /**
     * 广告类型，格式为：视频_数量 或 图像_数量或放羊等
     */
    private String type;
    /**
     * 允许下载，仅限视频广告，允许为1， 不允许为0
     */
    private String can_download;
    /**
     * 广告渠道，人生，贝云，BB
     */
    private String ad_channel;
    /**
     * 渠道：IOS或安卓
     */
    private String app_channel;
    /**
     * 广告详情页，0为不显示，1为显示
     */
    private String show_dialog;
    /**
     * 广告位置，一维数组，包含乐园位置和详细位置，格式为[乐园，详情]
     */
    private String[] pos;
    /**
     * 停留时间
     */
    private String delay_time;
    /**
     * 起始天
     */
    private long begin_date;
    /**
     * 结束天
     */
    private long end_date;

    public String getChild_page() {
        return child_page;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Flags such as this one are text like "1" or "0", not booleans, so callers compare strings.
     */
    public String getCan_download() {
        return can_download;
    }

    public String getAd_channel() {
        return ad_channel;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public String getShow_dialog() {
        return show_dialog;
    }

    /**
     * Returns the internal array itself, so writing into the result changes this bean.
     */
    public String[] getPos() {
        return pos;
    }

    public String getDelay_time() {
        return delay_time;
    }

    /**
     * The dates are longs while delay_time is a string, so any timing check on delay_time must
     * parse it first.
     */
    public long getBegin_date() {
        return begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }
}
