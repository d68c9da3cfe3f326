/*
 * Extends ApkBean with the data for one commercial app album row. It covers seat and album IDs, a
 * room title with its background and title image, a native banner image with its click type, a
 * close-button flag, a text label and a title background index. It also owns a list of
 * RecommendScrollBannerAppBean entries for the scroll-banner form. The constructor creates that
 * list empty so callers can add to it straight away, but its setter can replace it.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import com.ralbetec.jalnoren.core.service.apk.ApkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体,商业化APP专辑对象
 */
public class RecommendSelfMediaBean extends ApkBean {
    /**
     * 商业化APP专辑座位号
     */
    private int selfMediaSeat;
    /**
     * 商业化APP专辑ID
     */
    private int selfMediaId;
    /**
     * 房间标题
     */
    private String appTopicTitle;
    /**
     * 房间标题背景色
     */
    private String appTopicTitleBg;
    /**
     * 房间标题背景色标记：1，蓝色；2，黄色；3：绿色
     */
    private int appTopicTitleBgImgType;

    /**
     * banner图
     */
    private String nativeBannerImage;
    /**
     * banner图标点击类型。1、广告；2、进入app内容
     */
    private int nativeBannerImageType;

    /**
     * 是否展示关闭按钮
     */
    private int isShowClose;

    /**
     * Title图片
     */
    private String appTopicTitleImage;
    /**
     * Title图片类型
     */
    private int appTopicTitleImageType;

    /**
     * 推荐文案前标签
     */
    private int isShowTextFlag;
    /**
     * Paired with isShowTextFlag. RecommendScrollBannerAppBean repeats this pair along with
     * titleBgIndex and appPositionInAlbum, so changes to those fields likely belong in both
     * classes.
     */
    private String textFlag;

    /**
     * 标题背景色：1，红色；2，黄色；3，绿色
     */
    private int titleBgIndex;
    /**
     * 当前APP所在小专辑中的位置，从1开始
     */
    private int appPositionInAlbum;

    /**
     * The only field initialized in the constructor, so a fresh bean returns an empty list rather
     * than null.
     */
    private List<RecommendScrollBannerAppBean> recommendScrollBannerAppBeanList;

    /**
     * Runs before any setter, so the empty list exists even when the bean is filled field by field
     * afterward.
     */
    public RecommendSelfMediaBean() {
        recommendScrollBannerAppBeanList = new ArrayList<>();
    }

    public String getNativeBannerImage() {
        return nativeBannerImage;
    }

    public void setNativeBannerImage(String nativeBannerImage) {
        this.nativeBannerImage = nativeBannerImage;
    }

    public int getNativeBannerImageType() {
        return nativeBannerImageType;
    }

    public void setNativeBannerImageType(int nativeBannerImageType) {
        this.nativeBannerImageType = nativeBannerImageType;
    }

    public String getAppTopicTitleImage() {
        return appTopicTitleImage;
    }

    public void setAppTopicTitleImage(String appTopicTitleImage) {
        this.appTopicTitleImage = appTopicTitleImage;
    }

    public int getAppTopicTitleImageType() {
        return appTopicTitleImageType;
    }

    public void setAppTopicTitleImageType(int appTopicTitleImageType) {
        this.appTopicTitleImageType = appTopicTitleImageType;
    }

    public int getSelfMediaSeat() {
        return selfMediaSeat;
    }

    public void setSelfMediaSeat(int selfMediaSeat) {
        this.selfMediaSeat = selfMediaSeat;
    }

    public int getSelfMediaId() {
        return selfMediaId;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }

    public String getAppTopicTitle() {
        return appTopicTitle;
    }

    public void setAppTopicTitle(String appTopicTitle) {
        this.appTopicTitle = appTopicTitle;
    }

    public String getAppTopicTitleBg() {
        return appTopicTitleBg;
    }

    public void setAppTopicTitleBg(String appTopicTitleBg) {
        this.appTopicTitleBg = appTopicTitleBg;
    }

    public int getAppTopicTitleBgImgType() {
        return appTopicTitleBgImgType;
    }

    public void setAppTopicTitleBgImgType(int appTopicTitleBgImgType) {
        this.appTopicTitleBgImgType = appTopicTitleBgImgType;
    }

    /**
     * Stored as an int flag rather than a boolean; 0, the default, is what an unset bean reports.
     */
    public int getIsShowClose() {
        return isShowClose;
    }

    public void setIsShowClose(int isShowClose) {
        this.isShowClose = isShowClose;
    }

    public int getAppPositionInAlbum() {
        return appPositionInAlbum;
    }

    public void setAppPositionInAlbum(int appPositionInAlbum) {
        this.appPositionInAlbum = appPositionInAlbum;
    }

    /**
     * Returns the live list, so adding to it changes this bean's contents.
     */
    public List<RecommendScrollBannerAppBean> getRecommendScrollBannerAppBeanList() {
        return recommendScrollBannerAppBeanList;
    }

    /**
     * Replaces the list outright; passing null removes the empty-list default the constructor set
     * up.
     */
    public void setRecommendScrollBannerAppBeanList(List<RecommendScrollBannerAppBean> recommendScrollBannerAppBeanList) {
        this.recommendScrollBannerAppBeanList = recommendScrollBannerAppBeanList;
    }

    /**
     * This bean holds two color codes. appTopicTitleBgImgType and titleBgIndex both use 1 to 3,
     * but per their field comments 1 means blue in one and red in the other, so keep them apart.
     */
    public int getTitleBgIndex() {
        return titleBgIndex;
    }

    public void setTitleBgIndex(int titleBgIndex) {
        this.titleBgIndex = titleBgIndex;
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
}
