/*
 * Holds one home-page row as plain mutable properties, so the same class serves both album headers
 * and app rows; which fields matter depends on itemType and level. getItemType, getLevel,
 * isExpanded and getSubItems answer the MultiItemEntity and IExpandable interfaces from the core
 * adapter package. The BaseApkBean side is fed through the getPage override. Every field keeps its
 * Java default (0, false or null) until a setter runs, and no setter checks or converts its value.
 */
package com.ralbetec.jalnoren.android.appmain.bean;

import com.ralbetec.jalnoren.core.adapter.entity.IExpandable;
import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;
import com.ralbetec.jalnoren.core.service.apk.BaseApkBean;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the app store's home page. Level 0 rows are albums (item type 1 picture album, 2 list
 * album header) whose sub items are their apps; level 1 rows are apps (3 in a list album, 4 in a
 * picture album, 5 an empty picture slot). As an app it carries what the download button needs.
 */
public class AppMainItemBean extends BaseApkBean implements MultiItemEntity, IExpandable<AppMainItemBean>, Serializable {

    /**
     * Stays 0 until set, and 0 is none of the row types 1 to 5 that the class comment lists.
     */
    private int itemType;
    /**
     * The default 0 is the album level, so an app row counts as an album until setLevel(1) runs.
     */
    private int level;
    /**
     * False by default, so an album starts collapsed unless setExpanded(true) is called. The
     * server album sends IsExpand as an int; here it is a boolean.
     */
    private boolean expanded;
    private int appAlbumId;
    private String appAlbumName;
    private String appAlbumDescription;
    private String appAlbumBg;
    private String strangePic;
    /**
     * Same names and int types as the server album's ShowType and ShowCount.
     */
    private int showType;
    private int showCount;
    /**
     * A boolean here, whereas the server bean carries IsNew as an int.
     */
    private boolean appNewState;
    private String appKey;
    private String oppoAppKey;
    private String appName;
    private String appLogo;
    private String appSize;
    private String appInfo;
    private String appDownloadUrl;
    private String appOwnAnalysisPage;
    /**
     * Index of the app within its album, with the flag below marking the last one. Both are stored
     * values, so they go stale if the album's subItems are reordered or trimmed without resetting
     * them.
     */
    private int appPositionInAlbum;
    private boolean appPositionInAlbumLast;
    /**
     * Null unless set. getSubItems returns this list itself, so adding to it or removing from it
     * changes the album's children directly.
     */
    private List<AppMainItemBean> subItems;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getAppAlbumId() {
        return appAlbumId;
    }

    public void setAppAlbumId(int appAlbumId) {
        this.appAlbumId = appAlbumId;
    }

    public String getAppAlbumName() {
        return appAlbumName;
    }

    public void setAppAlbumName(String appAlbumName) {
        this.appAlbumName = appAlbumName;
    }

    public String getAppAlbumDescription() {
        return appAlbumDescription;
    }

    public void setAppAlbumDescription(String appAlbumDescription) {
        this.appAlbumDescription = appAlbumDescription;
    }

    public String getAppAlbumBg() {
        return appAlbumBg;
    }

    public void setAppAlbumBg(String appAlbumBg) {
        this.appAlbumBg = appAlbumBg;
    }

    public String getStrangePic() {
        return strangePic;
    }

    public void setStrangePic(String strangePic) {
        this.strangePic = strangePic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isAppNewState() {
        return appNewState;
    }

    public void setAppNewState(boolean appNewState) {
        this.appNewState = appNewState;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppOwnAnalysisPage() {
        return appOwnAnalysisPage;
    }

    public void setAppOwnAnalysisPage(String appOwnAnalysisPage) {
        this.appOwnAnalysisPage = appOwnAnalysisPage;
    }

    public int getAppPositionInAlbum() {
        return appPositionInAlbum;
    }

    public void setAppPositionInAlbum(int appPositionInAlbum) {
        this.appPositionInAlbum = appPositionInAlbum;
    }

    public boolean isAppPositionInAlbumLast() {
        return appPositionInAlbumLast;
    }

    public void setAppPositionInAlbumLast(boolean appPositionInAlbumLast) {
        this.appPositionInAlbumLast = appPositionInAlbumLast;
    }

    @Override
    public List<AppMainItemBean> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AppMainItemBean> subItems) {
        this.subItems = subItems;
    }

    /** The page the app is shown on, for the download statistics. */
    @Override
    public String getPage() {
        // Reads the same field as getAppOwnAnalysisPage, so setAppOwnAnalysisPage also decides the
        // statistics page. While that field is unset, getPage returns null.
        return appOwnAnalysisPage;
    }
}
