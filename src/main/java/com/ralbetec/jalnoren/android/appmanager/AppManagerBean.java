/*
 * Holds one app shown in the app manager lists and adapts it to BaseApkBean: the name, package,
 * logo, download URL and size-text fields back the base getters, and two page getters return a
 * fixed label. compareTo orders beans by size or install time according to the receiving bean's
 * sortMode.
 */
package com.ralbetec.jalnoren.android.appmanager;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.core.service.apk.AgeUtil;
import com.ralbetec.jalnoren.core.service.apk.BaseApkBean;
import com.ralbetec.jalnoren.core.service.util.EmptyUtil;

/**
 * @Title: AppManagerBean
 * @Description: 应用管理item通用类
 */
@Keep
public class AppManagerBean extends BaseApkBean implements Comparable<AppManagerBean> {

    private String appname=""; //应用名称
    private String pname="";
    private int versionCode = 0;
    private String versionName = "";


    private boolean is_check=false;

    private String sortType = "\u672a\u77e5";//分类类型
    /**
     * Sort mode codes: 1 size descending, -1 size ascending, -2 install time ascending, and any
     * other value, including the default 2, install time descending.
     */
    private int sortMode = 2;

    private int age;//分类年龄

    /**
     * The default size text stays until setAppSizeByMB replaces it, and getAppSize returns it.
     */
    private String appSizeByMB = "\u672a\u77e5\u5927\u5c0f";
    private long size;
    /**
     * Compared as a raw long by compareTo; the display text is kept separately in
     * installDateByString.
     */
    private long installDate;//安装时间  用于排序
    private String installDateByString;/**安装时间显示文本*/

    private String Logo;
    private String DownloadUrl;

    public String getInstallDateByString() {
        return installDateByString;
    }

    public void setInstallDateByString(String installDateByString) {
        this.installDateByString = installDateByString;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getAppSizeByMB() {
        return appSizeByMB;
    }

    public void setAppSizeByMB(String appSizeByMB) {
        this.appSizeByMB = appSizeByMB;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * The age category text comes from AgeUtil for the stored age.
     */
    public String getAgeCategory(){
        return  AgeUtil.getAgeCategory( this.age);
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(long installDate) {
        this.installDate = installDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        // The name is stored trimmed, and input EmptyUtil deems empty is stored as an empty
        // string.
        if(EmptyUtil.isNotEmpty(appname)){
            this.appname = appname.trim();
        }else{
            this.appname="";
        }
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    private Drawable icon;

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public AppManagerBean() {

    }


    /**
     * 用于排序
     */
    @Override
    public int compareTo(AppManagerBean another) {
        // Example with sortMode 1: this size 10 and another size 20 gives getCompareResult(20, 10)
        // = 1, so the larger bean sorts first.
        if(sortMode==1){//按大小降序
            return getCompareResult(another.size, size);
        }else if(sortMode==-1){//按大小升序
            return getCompareResult(size, another.size);
        }else if(sortMode==-2){//按时间升序
            return getCompareResult(installDate, another.installDate);
        }
        // 按时间降序
        return getCompareResult(another.installDate, installDate);
    }

    /**
     * 返回比较结果
     */
    private int getCompareResult(long left,long right){
        // Compares rather than subtracts, so differences between large long values cannot overflow
        // the int result.
        return (left>right)?1:((left<right)?-1:0);
    }


    /**
     * getAppName and getAppKey expose appname and pname to BaseApkBean callers.
     */
    @Override
    public String getAppName() {
        return appname;
    }

    @Override
    public String getAppKey() {
        return pname;
    }

    @Override
    public String getAppLogo() {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl() {
        return DownloadUrl;
    }

    /**
     * getPage and getAppOwnAnalysisPage return the same fixed label for every bean.
     */
    @Override
    public String getPage() {
        return "\u6211\u7684\u5e94\u7528";
    }

    @Override
    public String getAppSize() {
        return appSizeByMB;
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return "\u6211\u7684\u5e94\u7528";
    }
}
