/*
 * Extends ApkBean with the display data for one app shown under a commercial scroll banner. It
 * holds the banner image and click type, an optional text label, the app's 1-based position within
 * its album, a seat number and a title background index. RecommendSelfMediaBean keeps a list of
 * these entries.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import com.ralbetec.jalnoren.core.service.apk.ApkBean;

/**
 * 商业化滚动Banner下面内容部分的对象
 */

public class RecommendScrollBannerAppBean extends ApkBean {

    /**
     * banner图
     */
    private String bannerImage;
    /**
     * banner图标点击类型。1、广告；2、进入app内容
     */
    private int bannerImageType;

    /**
     * 推荐文案前标签
     */
    private int isShowTextFlag;
    /**
     * Read together with isShowTextFlag above. The two are set independently and start as 0 and
     * null.
     */
    private String textFlag;

    /**
     * 当前APP所在小专辑中的位置，从1开始
     */
    private int appPositionInAlbum;

    /**
     * 每个图片的座位号
     */
    private int seat;
    /**
     * 背景色：1，红色；2，黄色；3，绿色
     */
    private int titleBgIndex;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getBannerImageType() {
        return bannerImageType;
    }

    public void setBannerImageType(int bannerImageType) {
        this.bannerImageType = bannerImageType;
    }

    public int getIsShowTextFlag() {
        return isShowTextFlag;
    }

    public void setIsShowTextFlag(int isShowTextFlag) {
        this.isShowTextFlag = isShowTextFlag;
    }

    public String getTextFlag() {
        return textFlag;
    }

    public void setTextFlag(String textFlag) {
        this.textFlag = textFlag;
    }

    /**
     * Positions start at 1, so 0, the default, means the position was never set.
     */
    public int getAppPositionInAlbum() {
        return appPositionInAlbum;
    }

    public void setAppPositionInAlbum(int appPositionInAlbum) {
        this.appPositionInAlbum = appPositionInAlbum;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    /**
     * Color codes run 1 to 3 and 0 is the unset default, so it matches no listed color.
     */
    public int getTitleBgIndex() {
        return titleBgIndex;
    }

    public void setTitleBgIndex(int titleBgIndex) {
        this.titleBgIndex = titleBgIndex;
    }
}
