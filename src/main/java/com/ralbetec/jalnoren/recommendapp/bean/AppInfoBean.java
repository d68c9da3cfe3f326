/*
 * Describes one installed app, with its name, package, size, version, install time, launch count,
 * age label, category and selection state. Its natural order depends on a sort mode stored in each
 * instance. compareTo reads only this object's sortMode, so every element of a list needs the same
 * mode before sorting, otherwise the order depends on which element is compared with which. Modes
 * 3 and -3 sort by launch count and 2 and -2 by size; 1, -1 and any other value sort by the
 * leading digit of the age label.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import android.graphics.drawable.Drawable;

import com.jalnoren.android.fw.helper.Helper;

/**
 * app信息
 *
 *
 * 继承实现Comparable的compareTo(Object)重写，重写方法就可以定制集合元素的排序方式
 */
public class AppInfoBean implements Comparable<AppInfoBean> {
    private long               installDate;//安装时间
    private String             appname    = "";//应用名称
    private String             pname      = "";//包名
    private long               size;//大小
    private String             versionName= "";//应用版本
    private int                versionCode = 0;//版本号
    private boolean            is_check   = false;//是否选中
    private Drawable           icon;//图标
    private int                launchCount;
    private String             age        = "";//年龄
    private String             sortType = "";//分类
    /**
     * Defaults to 3, ascending launch count. compareTo maps the other values.
     */
    private int                sortMode = 3;

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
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

    /**
     * Null becomes the empty string and any other name is trimmed, so getAppname never returns
     * null.
     */
    public void setAppname(String appname) {//应用名称
        if (Helper.isNotNull(appname)) {
            this.appname = appname.trim();
        } else {
            this.appname = "";
        }
    }

    public String getPname() {
        return pname;
    }

    /**
     * Unlike setAppname, this stores the value as given, null included.
     */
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

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    @Override
    public int compareTo(AppInfoBean another) {
        // Example in mode 3: launch counts 5 and 8 give 5 - 8 = -3, so the app with 5 comes first.
        if (sortMode == 3) {//启动次数升序
            return this.launchCount - another.launchCount;
        } else if (sortMode == -3) {//启动次数降序
            return another.launchCount - this.launchCount;
        } else if (sortMode == 2) {//大小降序
            return (int) (another.size - this.size);
        } else if (sortMode == -2) {//大小升序
            return (int) (this.size - another.size);
        } else if (sortMode == 1) {//年龄降序
            // Mode 1 passes the labels in swapped order, so higher leading digits come first.
            return getAgeContrast(another.getAge(), this.age);
        } else {//年龄升序
            // Mode -1 and every unlisted mode arrive here and sort by the age digit in ascending
            // order.
            return getAgeContrast(this.age, another.getAge());
        }
    }

    /**
     * 获取年龄对比
     */
    private int getAgeContrast(String age1, String age2) {
        // Null labels are treated as empty, and empty or blank labels count as 0.
        if (age1 == null)
            age1 = "";
        if (age2 == null)
            age2 = "";
        int age1_value = 0;
        int age2_value = 0;
        try {
            // Only the first character after trimming is parsed. "4+" gives 4, and a label that
            // starts with a non-digit falls to 0 through the catch.
            age1_value = Helper.isNotEmpty(age1.trim()) ? Integer.parseInt(age1.trim().substring(0, 1)) : 0;
        } catch (NumberFormatException e) {
            age1_value = 0;
        }

        try {
            age2_value = Helper.isNotEmpty(age2.trim()) ? Integer.parseInt(age2.trim().substring(0, 1)) : 0;
        } catch (NumberFormatException e) {
            age2_value = 0;
        }

        return age1_value - age2_value;
    }

}
