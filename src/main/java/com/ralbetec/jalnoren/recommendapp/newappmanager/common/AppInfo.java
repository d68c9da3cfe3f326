/*
 * LitePal-persisted record of an app: catalog fields such as key, name, version, size and download
 * URL, plus download state, progress and speed. It implements AppDownloadInfo, so download code
 * can read name, logo and URL through alias getters and update state, progress and speed in place.
 * isSaved is overridden so a stored row with the same AppKey counts as this record's row.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.common;

import java.util.List;

import org.litepal.crud.DataSupport;

import com.ralbetec.jalnoren.recommendapp.newui.model.AppDownloadInfo;

public class AppInfo extends DataSupport implements AppDownloadInfo
{
    /**
     * New instances start with state 1 and progress 0 until download code sets them.
     */
    private int appDownloadState = 1;
    private int appDownloadProgress = 0;


    /**
     * Stored exactly as passed to the setter, with no formatting applied.
     */
    private String appDownloadSpeed;

    /**
     * LitePal maps field names to column names, so these capitalised names are the columns. The
     * query in isSaved refers to the AppKey column by this exact spelling.
     */
    private String AppID;
    private String AppKey;
    private String Name;
    private String Price;
    private String Size;
    private String Logo;
    private String Info;
    private String AgePlus;
    private String Version;
    private String VersionCode;
    private String DownloadUrl;
    private String KnowleagePoint;
    private String app_is_recommend;

    public String getAppID()
    {
        return AppID;
    }

    public void setAppID(String appID)
    {
        AppID = appID;
    }

    @Override
    public String getAppKey()
    {
        return AppKey;
    }

    public void setAppKey(String appKey)
    {
        AppKey = appKey;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getPrice()
    {
        return Price;
    }

    public void setPrice(String price)
    {
        Price = price;
    }

    public String getSize()
    {
        return Size;
    }

    public void setSize(String size)
    {
        Size = size;
    }

    public String getLogo()
    {
        return Logo;
    }

    public void setLogo(String logo)
    {
        Logo = logo;
    }

    public String getInfo()
    {
        return Info;
    }

    public void setInfo(String info)
    {
        Info = info;
    }

    public String getAgePlus()
    {
        return AgePlus;
    }

    public void setAgePlus(String agePlus)
    {
        AgePlus = agePlus;
    }

    public String getVersion()
    {
        return Version;
    }

    public void setVersion(String version)
    {
        Version = version;
    }

    public String getVersionCode()
    {
        return VersionCode;
    }

    public void setVersionCode(String versionCode)
    {
        VersionCode = versionCode;
    }

    public String getDownloadUrl()
    {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        DownloadUrl = downloadUrl;
    }

    public String getKnowleagePoint()
    {
        return KnowleagePoint;
    }

    public void setKnowleagePoint(String knowleagePoint)
    {
        KnowleagePoint = knowleagePoint;
    }

    public String getApp_is_recommend()
    {
        return app_is_recommend;
    }

    public void setApp_is_recommend(String app_is_recommend)
    {
        this.app_is_recommend = app_is_recommend;
    }


    /**
     * The AppDownloadInfo getters return the same fields as getName, getLogo and getDownloadUrl,
     * so the two sets of getters always agree.
     */
    @Override
    public String getAppName()
    {
        return Name;
    }

    @Override
    public String getAppLogo()
    {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl()
    {
        return DownloadUrl;
    }

    @Override
    public int getAppDownloadState()
    {
        return appDownloadState;
    }

    @Override
    public void setAppDownloadState(int state)
    {
        appDownloadState = state;
    }

    @Override
    public int getAppDownloadProgress()
    {
        return appDownloadProgress;
    }

    @Override
    public void setAppDownloadProgress(int progress)
    {
        appDownloadProgress = progress;
    }

    @Override
    public String getAppDownloadSpeed()
    {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String appDownloadSpeed)
    {
        this.appDownloadSpeed = appDownloadSpeed;
    }

    @Override
    public boolean isSaved()
    {
        // Looks up stored rows by AppKey instead of by this object's own id. For example, if an
        // unsaved instance has the same AppKey as a stored row with id 7, it takes id 7 and
        // reports true, so LitePal treats it as that row. If several rows match, only the first is
        // used.
        List<AppInfo> list = DataSupport.where("AppKey = ?", AppKey).find(AppInfo.class);
        if (list.size() > 0){
            assignBaseObjId((int) list.get(0).getBaseObjId());
            return true;
        }
        // With no matching AppKey, the base check decides, based on this object's own id.
        return super.isSaved();
    }
}
