/*
 * Fixed placement of one ad, set once through the constructor and only read afterwards through
 * getters, with no setters.
 */
package com.ralbetec.jalnoren.ad.bean;

public class AdPositionBean {
    /**
     * 广告渠道，人生，贝云，BB
     */
    private String ad_channel;
    /**
     * 允许下载，仅限视频广告，允许为1， 不允许为0
     */
    private String can_download;
    /**
     * 广告详情页，0为不显示，1为显示
     */
    private String show_dialog;
    /**
     * parent_pos,视频只会在主页播放，图像会在主页和子页面播放
     */
    private int parent_position;
    /**
     * 一额，视频没有
     */
    private int child_position;
    /**
     * 最细，视频没有
     */
    private int exact_position;

    /**
     * Stores every argument as given, with no checks on nulls or ranges. Per the field comments,
     * video ads have no child or exact position, so those two ints carry no meaning for video and
     * a caller must still pass some value.
     */
    public AdPositionBean(String ad_channel, String can_download, String show_dialog, int parent_position,
            int child_position, int exact_position) {
        this.ad_channel = ad_channel;
        this.can_download = can_download;
        this.show_dialog = show_dialog;
        this.parent_position = parent_position;
        this.child_position = child_position;
        this.exact_position = exact_position;
    }

    public String getAd_channel() {
        return ad_channel;
    }

    public String getCan_download() {
        return can_download;
    }

    public String getShow_dialog() {
        return show_dialog;
    }

    public int getParent_position() {
        return parent_position;
    }

    public int getChild_position() {
        return child_position;
    }

    public int getExact_position() {
        return exact_position;
    }
}
