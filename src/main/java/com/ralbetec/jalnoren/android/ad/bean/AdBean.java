/*
 * Mutable holder for one loaded ad, with a getter and setter for every field. It keeps no rules of
 * its own, so fields hold Java defaults (0, false, null) until a platform manager fills them.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * One loaded ad as the screens show it: texts and images, the platform's own ad object
 * (platformBean), the place it was loaded for (position) and whether it has been shown.
 * platform: 1000 own ads, 1002 Baidu. type: 0 plain, 2 app download.
 */
public class AdBean {

    /** Reports the ad's exposure and click to the platform. */
    public interface AdListener {
        void onAdShow();

        void onAdClick();
    }

    private int platform;
    /**
     * The numbering is in the class comment; nothing here checks a value against it.
     */
    private int type;
    private String name;
    private boolean downloadConfirm;
    private String icon;
    private String title;
    private String desc;
    private String img;
    /**
     * Typed as Object, so code reading it must cast it to the platform's own class, chosen by
     * platform.
     */
    private Object platformBean;
    private int style;
    private AdListener adListener;
    /**
     * Starts false and changes only through setExposed; nothing here reports exposure when it
     * flips.
     */
    private boolean exposed;
    /**
     * The place the ad was loaded for, stored as an int like AdParamBean's placeId.
     */
    private int position;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Object getPlatformBean() {
        return platformBean;
    }

    public void setPlatformBean(Object platformBean) {
        this.platformBean = platformBean;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
