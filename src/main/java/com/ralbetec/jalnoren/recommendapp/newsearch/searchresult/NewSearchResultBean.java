/*
 * One search result entry: app id, package key, name, logo, screenshots, download URL,
 * description, type and extra fields, plus download state, progress and speed. The AppDownloadInfo
 * methods read and write the same fields as the plain accessors, so getAppName equals getName and
 * setAppDownloadState changes what getState returns.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.searchresult;

import com.ralbetec.jalnoren.core.mvp.BaseModel;
import com.ralbetec.jalnoren.recommendapp.bean.ImageBean;
import com.ralbetec.jalnoren.recommendapp.newui.model.AppDownloadInfo;

import java.util.List;

public class NewSearchResultBean extends BaseModel implements AppDownloadInfo {

    private int ID;//应用ID
    /**
     * NewSearchResultFragment drops an entry whose Key equals this app's package name.
     */
    private String Key;//应用包名
    private String Name;   //应用名称
    private String Logo;   //应用LOGO
    private List<ImageBean> Imgs;     //应用截图列表
    private String Url;    //应用下载地址
    private String Info;   //应用说明
    /**
     * NewSearchResultFragment keeps only entries whose Type is 1.
     */
    private int Type;      //应用类型
    private String appDownloadSpeed;
    /**
     * Download state starts at 1 and progress at 0 until a setter changes them; appDownloadSpeed
     * starts null.
     */
    private int state = 1;
    private int progress = 0;
    /**
     * Inside getExtra and setExtra the name Extra refers to this field, while in type positions it
     * still names the class.
     */
    private Extra Extra;//扩展字段

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public List getImgs() {
        return Imgs;
    }

    public void setImgs(List imgs) {
        Imgs = imgs;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Extra getExtra() {
        return Extra;
    }

    public void setExtra(Extra extra) {
        Extra = extra;
    }

    //下载相关

    @Override
    public String getAppName() {
        return Name;
    }

    @Override
    public String getAppKey() {
        return Key;
    }

    @Override
    public String getAppLogo() {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl() {
        return Url;
    }

    @Override
    public int getAppDownloadState() {
        return state;
    }

    /**
     * Writes the same field as setState, just as setAppDownloadProgress writes the field behind
     * setProgress.
     */
    @Override
    public void setAppDownloadState(int state) {
        this.state = state;
    }

    @Override
    public int getAppDownloadProgress() {
        return progress;
    }

    @Override
    public void setAppDownloadProgress(int progress) {
        this.progress = progress;
    }

    /**
     * This value is set only through setAppDownloadSpeed; it has no plain accessor pair.
     */
    @Override
    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String speed) {
        appDownloadSpeed = speed;
    }
}
