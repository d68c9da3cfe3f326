/*
 * Decides whether the table-screen popup appears, shows it, and carries out what its buttons ask
 * for, using a preference file to remember state across launches. shouldShowTableScreen first
 * gives the parent-control variant a chance to show. Next it hides the popup if the saved verID
 * equals the config's verID. Last it accepts only button lists of at most two known action codes.
 * handleButtonClick and the fragment's close paths write the verID back, which is what stops
 * repeat displays. When distance limiting is on and the buttons qualify, shouldShowTableScreen can
 * also advance a launch counter.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.action.ActionLauncher;
import com.ralbetec.jalnoren.core.service.util.PackageUtils;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableScreenManager {
    /**
     * The "appConfig" preference file holds the last seen verID and the two parent-control
     * counters.
     */
    private PreferenceHelper prefs = new PreferenceHelper(BaseApplication.getContext(), "appConfig");
    private static Pattern argPattern = Pattern.compile("");

    private TableScreenManager() {
    }

    public static TableScreenManager getInstance() {
        return Holder.instance;
    }

    /**
     * -1 means no verID has been saved yet.
     */
    public int getVerId() {
        return prefs.getInt("sp_key_table_screen_ver", -1);
    }

    /**
     * Called by handleButtonClick and by the fragment's backdrop and close-icon handlers.
     */
    public void saveVerId(int verId) {
        prefs.putInt("sp_key_table_screen_ver", verId);
    }

    public boolean shouldShowTableScreen() {
        if (!AppConfigManager.getInstance().hasTableScreenConfig()) {
            return false;
        } else {
            // 判断是否达到告知家长弹窗的条件
            TableScreenConfigBean config = AppConfigManager.getInstance().getConfig().getTableScreenConfig();
            int infoVerId = getVerId();
            // The parent-control variant is checked before the version, so it can show even when
            // the current verID is already saved.
            if (shouldShowParentControlDialog(config, infoVerId)) {
                return true;
            }
            // 判断本地保存的版本号是否一致，一致说明不需要再弹了
            if (infoVerId == -1 || infoVerId != config.getVerID()) {
                // 继续验证
            } else {
                return false;
            }

            // Reached only when no verID is saved or it differs from the config's. For example,
            // saved 7 with config 7 has already returned false, while saved -1 or 6 arrives here.
            List<TableScreenButtonBean> beans = config.getButtonList();
            // More than two buttons are rejected, since the dialog has views for at most two.
            if (beans.size() > 2) {
                return false;
            } else {
                for (TableScreenButtonBean b : beans) {
                    switch (b.getActionCode()) {
                        case "TargertInnerURL": {
                            // 打开应用内的链接地址
                            break;
                        }
                        case "TargertOutURL": {
                            // 打开浏览器访问链接
                            break;
                        }
                        case "DownLoad": {
                            // 下载地址
                            break;
                        }
                        // Video buttons need arg1 and arg2 that pass isValidArg, because
                        // handleButtonClick parses both as ints.
                        case "PlayVideoAblum": {
                            // 播放视频
                            String channelId = b.getArg1();
                            String albumId = b.getArg2();
                            if (!isValidArg(channelId) || !isValidArg(albumId)) {
                                return false;
                            }
                            break;
                        }
                        case "CloseDialog": {
                            // 关闭对话框
                            break;
                        }
                        case "SleepSetting": {
                            // 睡眠管控
                            break;
                        }
                        case "Spring2019": {
                            break;
                        }
                        // Any other action code hides the whole popup instead of showing a button
                        // with no handler.
                        default: {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean shouldShowParentControlDialog(TableScreenConfigBean config, int infoVerId) {
        int limited;
        // A NullPointerException anywhere along this chain is treated as limiting being off.
        try {
            limited = AppConfigManager.getInstance().getConfig().getOtherConfig().getDistanceConfig().getIsLimitDistance();
        } catch (NullPointerException e) {
            e.printStackTrace();
            limited = 0;
        }
        if (limited == 0) {
            return false;
        } else {

            List<TableScreenButtonBean> beans = config.getButtonList();
            if (beans.size() > 2) {
                return false;
            } else {
                // Only CloseDialog and SleepSetting buttons qualify for this variant; any other
                // code leaves the decision to the normal checks.
                for (TableScreenButtonBean b : beans) {
                    switch (b.getActionCode()) {
                        case "CloseDialog": {
                            // 关闭对话框
                            break;
                        }
                        case "SleepSetting": {
                            // 睡眠管控
                            break;
                        }
                        default: {
                            return false;
                        }
                    }
                }

                // 判断弹窗是否已经展现过3次
                int count = prefs.getInt("sp_key_table_screen_parent_control_show_times", 0);
                // The variant stops after three displays; disableParentControlDialog forces this
                // by writing 3.
                if (count >= 3) {
                    return false;
                }

                // 每4次启动才展示一次
                int n = prefs.getInt("sp_key_table_screen_parent_control_setup_times", 0);
                // The counter is stored already incremented before the test, so every qualifying
                // call counts. Displays happen at n = 0, 4 and 8, which are the 1st, 5th and 9th
                // calls. After the third display the cap check returns first, so the counter stops
                // advancing.
                prefs.putInt("sp_key_table_screen_parent_control_setup_times", n + 1);
                if (n % 4 != 0) {
                    return false;
                }
                // Records this display against the three-show cap.
                prefs.putInt("sp_key_table_screen_parent_control_show_times", count + 1);
                return true;
            }
        }
    }

    public void disableParentControlDialog() {
        // Writing the cap value makes the count >= 3 check reject every later call.
        prefs.putInt("sp_key_table_screen_parent_control_show_times", 3);
    }

    private boolean isValidArg(String arg) {
        // A null argument fails. Otherwise matches() requires the whole string, not just part of
        // it, to fit argPattern.
        if (arg == null) {
            return false;
        }
        Matcher matcher = argPattern.matcher(arg);
        return matcher.matches();
    }

    /**
     * 处理按钮点击事件
     */
    public void handleButtonClick(final DialogFragment dialogFragment, TableScreenButtonBean button) {
        if (button == null) {
            return;
        }

        // With no network the user sees a toast, the dialog stays open and no verID is saved.
        if (!NetworkUtils.isNetworkConnected(dialogFragment.getActivity())) {
            ToastUtils.showToast(dialogFragment.getActivity(), dialogFragment.getActivity().getString(R.string.common_no_net));
            return;
        }
        final FragmentActivity activity = dialogFragment.getActivity();

        // The dialog is dismissed and the verID saved before the action runs, so even actions with
        // no further effect mark this config version as seen.
        if (activity != null) {
            // 点击弹窗按钮，关闭弹窗并保存数据
            dialogFragment.dismiss();
            TableScreenConfigBean bean = AppConfigManager.getInstance().getConfig().getTableScreenConfig();
            saveVerId(bean.getVerID());
            final String analyseName = CommonApplication.getContext().getString(R.string.modulebase_analyse_table_screen);

            // 执行动作
            switch (button.getActionCode()) {
                // Every action except Spring2019 sends the same "table_click" event; for
                // SleepSetting it is sent only if the user confirms. An action code with no case
                // here does nothing beyond the dismiss and save above.
                case "CloseDialog": {
                    // 关闭对话框
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                    break;
                }
                // A second confirmation opens on the host activity. Only confirm leads to the
                // parent-control page; cancel, close and dismiss leave the popup closed.
                case "SleepSetting": {
                    // 睡眠管控
                    new ConfirmDialog(dialogFragment.getActivity(), new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                            ActionLauncher.openParentControl();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }, true, "", "").show();
                    break;
                }
                case "PlayVideoAblum":
                    // 播放视频
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                    // Integer.valueOf throws NumberFormatException on non-numeric text;
                    // shouldShowTableScreen checks these arguments only through isValidArg.
                    ActionLauncher.openVideoPlay(Integer.valueOf(button.getArg1()), Integer.valueOf(button.getArg2()), "");
                    break;
                case "DownLoad":
                    // 下载 APK
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                    // arg1 is the download URL and arg3 the APK name. If arg2 is blank the
                    // download starts at once; otherwise arg2 is treated as a package name and the
                    // download is skipped when that app is installed.
                    if (button.getArg2() == null || button.getArg2().trim().isEmpty()) {
                        // arg2 为空时直接下载
                        ActionLauncher.downloadApk(activity, button.getArg1(), button.getArg3());
                    } else {
                        if (!PackageUtils.isAppInstalled(activity, button.getArg2())) {
                            // 否则先按 arg2 检查，再下载
                            ActionLauncher.downloadApk(activity, button.getArg1(), button.getArg3());
                        }
                    }
                    break;
                case "TargertInnerURL":
                    // 打开内置 WebView
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                    ActionLauncher.openWebView(button.getArg1());
                    break;
                case "TargertOutURL":
                    // 打开系统浏览器
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");
                    ActionLauncher.openInBrowser(button.getArg1());
                    break;
                // No analytics event is sent for this action.
                case "Spring2019":
                    ActionLauncher.openSpring2019();
                    break;
            }
        }
    }

    public void show(FragmentManager fm) {
        // The check runs on every call and can advance the parent-control launch counter.
        if (shouldShowTableScreen()) {
            FragmentTransaction transaction = fm.beginTransaction();
            // A fragment already registered under this tag is removed in the same transaction and
            // dismissed, so the new popup replaces it instead of stacking on top.
            TableScreenDialogFragment dialogFragment = (TableScreenDialogFragment) fm.findFragmentByTag("TableScreenDialog");
            if (dialogFragment != null) {
                transaction.remove(dialogFragment);
                dialogFragment.dismiss();
            }
            dialogFragment = new TableScreenDialogFragment();
            dialogFragment.show(transaction, "TableScreenDialog");
        }
    }

    private static class Holder {
        /**
         * Created on first getInstance call through class initialisation, which also makes the
         * single instance thread safe.
         */
        private static final TableScreenManager instance = new TableScreenManager();
    }
}
