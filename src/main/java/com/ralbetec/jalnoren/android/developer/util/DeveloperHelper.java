/*
 * Keeps developer settings in shared preferences as Gson JSON: one DeveloperBean of log flags and
 * server domains under one key, and a list of DeveloperExtraBean switches under another. Each
 * getter parses the stored JSON again, and each setter reads the bean, changes one field and
 * writes the whole bean back, so no bean is cached in memory. When nothing is stored, a default
 * bean for debug or release mode is used, chosen by the static isDebug flag. setDebug and the
 * domain setters should run before the first read, since the defaults are built from them.
 */
package com.ralbetec.jalnoren.android.developer.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperBean;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.List;

public class DeveloperHelper {

    /**
     * These domains are mutable statics. The domain setters overwrite them, and they feed both the
     * default beans and the three boolean domain-URL setters further down.
     */
    public static String DEBUG_MEDIA_DOMAIN = "test.api-media.example";

    public static String RELEASE_MEDIA_DOMAIN = "api-media.example";

    public static String DEBUG_CONFIG_DOMAIN = "test.api-base.example";

    public static String RELEASE_CONFIG_DOMAIN = "api-base.example";

    public static String DEBUG_APP_DOMAIN = "test.api-app.example";

    public static String RELEASE_APP_DOMAIN = "api-app.example";

    /**
     * Preference keys: the main bean JSON, the extra-switch list JSON, and a plain boolean for
     * distance logging.
     */
    private static final String SP_KEY_DEVELOPER = "developer";

    private static final String SP_KEY_DEVELOPER_OTHERS = "developer_others";

    private static final String DISTANCE_OPEN_LOG = "distance_open_log";

    private static DeveloperHelper instance;

    /**
     * Shared by all calls. While it is false, reads fall back to release defaults, and the
     * release-only shortcuts below apply.
     */
    private static boolean isDebug = false;

    /**
     * Static and created once, by whichever constructor call finds it null.
     */
    private static PreferenceHelper sharedPreferencesHelper;

    /**
     * Debug default: developer mode, most log flags and debug ad data on, host replacement off,
     * debug domains. It is only serialized to serve as the fallback when nothing is stored yet.
     */
    private String getDebugDeveloperBeanJson() {
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(true);
        developerBean.setShowAdLog(true);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(true);
        developerBean.setShowAppLog(true);
        developerBean.setShowDebugAdData(true);
        developerBean.setOpenedHostReplace(false);
        developerBean.setMediaDomainUrl(DEBUG_MEDIA_DOMAIN);
        developerBean.setConfigDomainUrl(DEBUG_CONFIG_DOMAIN);
        developerBean.setAppDomainUrl(DEBUG_APP_DOMAIN);
        Gson gson = new Gson();
        return gson.toJson(developerBean);
    }

    /**
     * Release default: every flag off except host replacement, which is on, with the release
     * domains.
     */
    private String getReleaseDeveloperBeanJson() {
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(false);
        developerBean.setShowAdLog(false);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(false);
        developerBean.setShowAppLog(false);
        developerBean.setShowDebugAdData(false);
        developerBean.setOpenedHostReplace(true);
        developerBean.setMediaDomainUrl(RELEASE_MEDIA_DOMAIN);
        developerBean.setConfigDomainUrl(RELEASE_CONFIG_DOMAIN);
        developerBean.setAppDomainUrl(RELEASE_APP_DOMAIN);
        Gson gson = new Gson();
        return gson.toJson(developerBean);
    }

    private DeveloperHelper() {
        // The application context is used because the preference helper is static and outlives any
        // one screen.
        Context context = BaseApplication.getContext().getApplicationContext();
        initSharedPreferencesHelper(context);
    }

    /**
     * Double-checked lazy singleton. The lock is taken only while the instance is still null.
     */
    public static DeveloperHelper getDefault() {
        if (instance == null) {
            synchronized (DeveloperHelper.class) {
                if (instance == null) {
                    instance = new DeveloperHelper();
                }
            }
        }
        return instance;
    }

    private static void initSharedPreferencesHelper(Context context) {
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new PreferenceHelper(context, null);
        }
    }

    public void setDebug(boolean isDebug) {
        DeveloperHelper.isDebug = isDebug;
    }

    public void setDebugMediaDomain(String mediaDomain) {
        DEBUG_MEDIA_DOMAIN = mediaDomain;
    }

    public void setReleaseMediaDomain(String mediaDomain) {
        RELEASE_MEDIA_DOMAIN = mediaDomain;
    }

    public void setDebugConfigDomain(String configDomain) {
        DEBUG_CONFIG_DOMAIN = configDomain;
    }

    public void setReleaseConfigDomain(String configDomain) {
        RELEASE_CONFIG_DOMAIN = configDomain;
    }

    public void setDebugAppDomain(String appDomain) {
        DEBUG_APP_DOMAIN = appDomain;
    }

    public void setReleaseAppDomain(String appDomain) {
        RELEASE_APP_DOMAIN = appDomain;
    }

    public DeveloperBean getDeveloperBean() {
        // Stored JSON wins. The default string is built on every call, even when it is not needed,
        // and it depends on isDebug at that moment.
        String configBeanJson = sharedPreferencesHelper.getString(SP_KEY_DEVELOPER, isDebug ? getDebugDeveloperBeanJson() : getReleaseDeveloperBeanJson());
        Gson gson = new Gson();
        Type type = new TypeToken<DeveloperBean>() {
        }.getType();
        // A new object comes back on each call, so changing it alone is not saved; the setters
        // below write it back explicitly.
        return gson.fromJson(configBeanJson, type);
    }

    /**
     * Overwrites the stored bean with the current mode's defaults, discarding all earlier changes,
     * domains included.
     */
    public void setDeveloperBean() {
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, isDebug ? getDebugDeveloperBeanJson() : getReleaseDeveloperBeanJson());
    }

    public boolean isDeveloper() {
        return getDeveloperBean().isDeveloper();
    }

    public void setDeveloper(boolean isDeveloper) {
        // Read-modify-write: load the stored or default bean, change one field, store the whole
        // bean. The setters that follow repeat this pattern.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setDeveloper(isDeveloper);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isShowAdLog() {
        return getDeveloperBean().isShowAdLog();
    }

    public void setShowAdLog(boolean isShowAdLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAdLog(isShowAdLog);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isShowUmengLog() {
        return getDeveloperBean().isShowUmengLog();
    }

    public void setShowUmengLog(boolean isShowUmengLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowUmengLog(isShowUmengLog);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isShowApiLog() {
        return getDeveloperBean().isShowApiLog();
    }

    public void setShowApiLog(boolean isShowApiLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowApiLog(isShowApiLog);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isShowAppLog() {
        return getDeveloperBean().isShowAppLog();
    }

    public void setShowAppLog(boolean isShowAppLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAppLog(isShowAppLog);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isShowDebugAdData() {
        return getDeveloperBean().isShowDebugAdData();
    }

    public void setShowDebugAdData(boolean isShowDebugAdData) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowDebugAdData(isShowDebugAdData);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public boolean isOpenedHostReplace() {
        // In release mode this reports true whatever is stored.
        if (!isDebug) return true;

        return getDeveloperBean().isOpenedHostReplace();
    }

    public void setOpenedHostReplace(boolean isOpenedHostReplace) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setOpenedHostReplace(isOpenedHostReplace);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public String getMediaDomainUrl() {
        return getDeveloperBean().getMediaDomainUrl();
    }

    // 切换到正式环境 讲debugUrl 换成正式
    public void setMediaDomainUrl(boolean isOpenedHostReplace) {
        // true stores the release domain and false the debug one. The static value is copied at
        // call time, so calling a domain setter later does not change what is stored.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setMediaDomainUrl(isOpenedHostReplace ? RELEASE_MEDIA_DOMAIN : DEBUG_MEDIA_DOMAIN);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public String getConfigDomainUrl() {
        return getDeveloperBean().getConfigDomainUrl();
    }

    public void setConfigDomainUrl(boolean isOpenedHostReplace) {
        // Same rule as the media domain: true means release, false means debug, with the value
        // copied when this runs.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setConfigDomainUrl(isOpenedHostReplace ? RELEASE_CONFIG_DOMAIN : DEBUG_CONFIG_DOMAIN);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    public String getAppDomainUrl() {
        return getDeveloperBean().getAppDomainUrl();
    }

    public void setAppDomainUrl(boolean isOpenedHostReplace) {
        // Same rule again for the app domain.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setAppDomainUrl(isOpenedHostReplace ? RELEASE_APP_DOMAIN : DEBUG_APP_DOMAIN);
        Gson gson = new Gson();
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, gson.toJson(developerBean));
    }

    /**
     * Merges the option's item list into the stored list, so the saved switch states of items that
     * still exist survive a restart.
     */
    public void setExtraOption(DeveloperExtraOption developerExtraOption) {
        List<DeveloperExtraBean> developerBeanList = developerExtraOption.getDeveloperItemList();
        List<DeveloperExtraBean> cacheBeanList = listDeveloperItemBean();

        // When nothing is stored yet, or the stored list is empty, the incoming list is saved as
        // it is.
        if (cacheBeanList == null || cacheBeanList.size() <= 0) {
            sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(developerBeanList));
        } else {
            // These steps compare beans with their equals method. Example: stored [A(open), B] and
            // incoming [A, C] give [A(open)] after retainAll, incoming [C] after removeAll, and
            // [A(open), C] saved. removeAll works on the list the option returned.
            cacheBeanList.retainAll(developerBeanList);
            developerBeanList.removeAll(cacheBeanList);
            cacheBeanList.addAll(developerBeanList);

            sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(cacheBeanList));
        }
    }

    /**
     * Returns the stored switch list, or null when parsing fails. Callers treat null and an empty
     * list the same way.
     */
    public List<DeveloperExtraBean> listDeveloperItemBean() {
        List<DeveloperExtraBean> list = null;
        try {
            String cacheJson = sharedPreferencesHelper.getString(SP_KEY_DEVELOPER_OTHERS, "");
            Gson gson = new Gson();
            Type type = new TypeToken<List<DeveloperExtraBean>>() {
            }.getType();
            list = gson.fromJson(cacheJson, type);
        } catch (Exception e) {
            // Any parse failure is only printed, and the method returns null instead of throwing.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Linear search that returns the first bean whose description equals the argument, or null
     * when there is no list or no match.
     */
    public DeveloperExtraBean getDeveloperExtraBean(String description) {
        List<DeveloperExtraBean> list = listDeveloperItemBean();
        if (list == null || list.size() == 0) return null;

        for (DeveloperExtraBean bean : list) {
            if (bean.getDescription().equals(description)) {
                return bean;
            }
        }

        return null;
    }

    /**
     * When the named switch is open, the value is divided by 10 with integer division, so 95
     * becomes 9. Otherwise the value comes back unchanged, which is always the case in release
     * mode.
     */
    public int translate(String description, int value) {
        boolean enabled = isExtraSwitchOpened(description);
        return enabled ? value / 10 : value;
    }

    public boolean isExtraSwitchOpened(String description) {
        boolean isOpened = false;

        // In release mode stored switches are never read, so this is always false.
        if (isDebug) {
            DeveloperExtraBean bean = getDeveloperExtraBean(description);
            isOpened = (bean != null && bean.isOpened());
        }

        return isOpened;
    }

    /**
     * Replaces the stored entry equal to the given bean, then rewrites the whole list.
     */
    public void saveDeveloperItemBean(DeveloperExtraBean bean) {
        List<DeveloperExtraBean> list = listDeveloperItemBean();
        // With nothing stored, nothing is saved, so setExtraOption must have stored a list first.
        if (list == null || list.size() <= 0) return;

        list.set(list.indexOf(bean), bean);
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(list));
    }

    public void setDistanceLog(boolean isDistance) {
        sharedPreferencesHelper.putBoolean(DISTANCE_OPEN_LOG, isDistance);
    }

    public boolean isDistanceLog() {
        // The stored flag only counts in debug mode. In release this is always false, and with
        // nothing stored it is false too.
        return isDebug ? sharedPreferencesHelper.getBoolean(DISTANCE_OPEN_LOG, false) : false;
    }

    /**
     * Supplies the full set of extra switches that setExtraOption merges into storage.
     */
    public interface DeveloperExtraOption {
        List<DeveloperExtraBean> getDeveloperItemList();
    }
}
