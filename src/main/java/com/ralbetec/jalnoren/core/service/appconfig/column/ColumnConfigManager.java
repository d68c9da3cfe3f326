/*
 * Reads the column configuration held by AppConfigManager to choose the home layout and the study
 * column's switch animation. It also keeps a "tip shown" flag for each column in a preference
 * file. The flags are tied to the app version code: shouldShowTip wipes the file when the version
 * changes, so every tip can show again after an update. Each lookup of the BabyStudy entry scans
 * the whole list and keeps the last match.
 */
package com.ralbetec.jalnoren.core.service.appconfig.column;

import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;

import java.util.List;

public class ColumnConfigManager {
    /**
     * Holds one boolean per column action code, plus the app version code those flags belong to.
     */
    private PreferenceHelper prefs = new PreferenceHelper(BaseApplication.getContext(), "sp_name_column_config");

    private ColumnConfigManager() {
    }

    /**
     * The Holder class creates the single instance on first use, and JVM class initialisation
     * makes that thread safe.
     */
    public static ColumnConfigManager getInstance() {
        return Holder.instance;
    }

    public boolean isSimpleColumnLayout() {
        if (!AppConfigManager.getInstance().hasColumnConfig()) {
            return false;
        } else {
            List<ColumnConfigBean> configList = AppConfigManager.getInstance().getConfig().getColumnConfig();
            // A simple layout allows at most four columns, all with known codes. If a column
            // config exists but its list is empty, the layout still counts as simple.
            if (configList.size() > 4) {
                return false;
            } else {
                for (ColumnConfigBean bean : configList) {
                    switch (bean.getColumnActionCode()) {
                        // These cases fall through to one break, so each of the five codes is
                        // accepted and any other code makes the layout not simple.
                        case "BabySee":
                            // 动画栏目

                        case "BabyStudy":
                            // 学习栏目

                        case "OffLine":
                            // 离线下载

                        case "BabyListen":
                            // 听听

                        case "Mine":
                            // 我

                            break;
                        default:
                            return false;
                    }
                }
            }
        }
        return true;
    }

    public int getDisplayColumnCount() {
        // A non-simple layout always gives 1. Otherwise only BabySee and BabyStudy entries are
        // counted: [BabySee, BabyStudy, Mine] gives 2, and [OffLine, Mine] gives 0.
        if (!isSimpleColumnLayout()) {
            return 1;
        } else {
            int count = 0;
            List<ColumnConfigBean> configList = AppConfigManager.getInstance().getConfig().getColumnConfig();
            for (ColumnConfigBean bean : configList) {
                switch (bean.getColumnActionCode()) {
                    case "BabySee":
                        // 动画栏目
                        count++;
                        break;
                    case "BabyStudy":
                        // 学习栏目
                        count++;
                        break;
                }
            }
            return count;
        }
    }

    public boolean shouldShowTip(ColumnConfigBean bean) {
        boolean val = false;
        if (bean != null) {
            // 检查 app 是否有更新
            if (NetworkUtils2.getVersionCode(BaseApplication.getContext()) !=
                    prefs.getInt("sp_key_column_config_current_app_version", -1)) {
                // Clearing on a version change also drops every flag set by markTipShown, before
                // the new version is recorded.
                prefs.clear();
                prefs.putInt("sp_key_column_config_current_app_version",
                        NetworkUtils2.getVersionCode(BaseApplication.getContext()));
            }

            // A column's tip shows until markTipShown stores true under its action code, and only
            // when its isShowTip value is exactly 1. A null bean gives false.
            val = !prefs.getBoolean(bean.getColumnActionCode(), false);
            if (bean.getIsShowTip() != 1) {
                val = false;
            }
        }
        return val;
    }

    public void markTipShown(String code) {
        prefs.putBoolean(code, true);
    }

    /**
     * 判断学习栏目是否有切换动画
     */
    public boolean hasStudyAnimation() {
        boolean val = false;
        if (!AppConfigManager.getInstance().hasColumnConfig()) {
            return val;
        }

        ColumnConfigBean bean = null;
        List<ColumnConfigBean> columnConfigBeans = AppConfigManager.getInstance().getConfig().getColumnConfig();
        for (ColumnConfigBean b : columnConfigBeans) {
            // There is no break, so if several entries use BabyStudy the last one wins; the other
            // two study lookups do the same.
            if ("BabyStudy".equals(b.getColumnActionCode())) {
                bean = b;
            }
        }

        if (bean == null) {
            return val;
        }

        // Type 0 means no animation. Any other type also needs a non-empty picture list before it
        // counts.
        if (bean.getAnimationType() == 0) {
            val = false;
        } else {
            List<AnimationPicBean> o = bean.getAnimationPicList();
            if (o == null || o.size() == 0) {
                val = false;
            } else {
                val = true;
            }
        }
        return val;
    }

    /**
     * 学习栏目切换图集合
     */
    public List<AnimationPicBean> getStudyAnimationPics() {
        // Returns null, not an empty list, whenever hasStudyAnimation is false.
        List<AnimationPicBean> bean = null;
        if (!hasStudyAnimation()) {
            return bean;
        }

        ColumnConfigBean b = null;
        List<ColumnConfigBean> columnConfigBeans = AppConfigManager.getInstance().getConfig().getColumnConfig();
        for (ColumnConfigBean c : columnConfigBeans) {
            if ("BabyStudy".equals(c.getColumnActionCode())) {
                b = c;
            }
        }
        if (b != null && b.getAnimationPicList() != null) {
            bean = b.getAnimationPicList();
        }
        return bean;
    }

    /**
     * 学习栏目切换动画类型
     */
    public int getStudyAnimationType() {
        // 0 is returned both when there is no animation and when the configured type is itself 0.
        int val = 0;
        if (!hasStudyAnimation()) {
            return val;
        }
        ColumnConfigBean b = null;
        List<ColumnConfigBean> columnConfigBeans = AppConfigManager.getInstance().getConfig().getColumnConfig();
        for (ColumnConfigBean c : columnConfigBeans) {
            if ("BabyStudy".equals(c.getColumnActionCode())) {
                b = c;
            }
        }
        if (b != null) {
            val = b.getAnimationType();
        }
        return val;
    }

    private static class Holder {
        private static final ColumnConfigManager instance = new ColumnConfigManager();
    }
}
