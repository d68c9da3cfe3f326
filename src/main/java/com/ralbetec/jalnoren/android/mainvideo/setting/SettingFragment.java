/*
 * Shows and edits app-wide playback settings. On each resume it reads every value from the
 * SettingManager singleton into the switches and the watch-time label. Each switch listener writes
 * its new state straight back to that store, and the watch-time popup writes the chosen duration
 * in milliseconds. onResume also copies the store into initialSettings; onDestroy copies it again
 * into currentSettings and sends one analytics event per field that differs, so only net changes
 * since the last resume are reported. A comment prompt, guarded by two preference flags, can block
 * turning the blue filter on, and the SD switch rewrites the stored download path.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadManager.DownloadDbConfig;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.modulebase.common.CommentDialogContent;
import com.ralbetec.jalnoren.android.modulebase.common.ad.AdLoader;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.setting.SettingProvider;
import com.ralbetec.jalnoren.core.service.util.PermissionSettingsOpener;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.jalnoren.core.util.DeviceUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description :设置-首页
 */
public class SettingFragment extends BaseFragment {
    /**
     * Row that opens SleepActivity; the view binding class wires its click to turnToSleep.
     */
    @BindView(R.id.setting_rl_sleep)
    RelativeLayout rl_sleep;

    /**
     * Row whose click opens the watch-time picker through showWatchPop.
     */
    @BindView(R.id.setting_rl_watch_time)
    RelativeLayout rl_watch_time;

    /**
     * Holds the text of the chosen entry of watchTimeItems; setupLoopView and showWatchPop find
     * the picker position by matching this text back against the list.
     */
    @BindView(R.id.setting_tv_watch_time)
    TextView tv_watch_time;

    /**
     * Row whose click opens the system permission settings through turnToPermissionManager.
     */
    @BindView(R.id.setting_rl_permission)
    RelativeLayout rl_permission;

    @BindView(R.id.setting_sv_cache)
    SwitchView sv_cache;

    @BindView(R.id.setting_sv_4g)
    SwitchView sv_4g;

    @BindView(R.id.setting_sv_4g_download)
    SwitchView sv_4g_download;

    @BindView(R.id.setting_sv_voice)
    SwitchView sv_voice;

    @BindView(R.id.setting_sv_blue_filter)
    SwitchView sv_blue_filter;
    /**
     * Divider that is shown or hidden together with rl_sd, depending on whether a removable card
     * is present.
     */
    @BindView(R.id.setting_view_sd)
    View view_sd;
    @BindView(R.id.setting_rl_sd)
    RelativeLayout rl_sd;
    @BindView(R.id.setting_sv_sd)
    SwitchView sv_sd;
    /**
     * Built on the first showWatchPop call and reused afterwards, so the picker keeps its views
     * between openings.
     */
    private PopupWindow watchTimePopup;
    private LoopView watchTimeLoopView;
    /**
     * initViews replaces this with a fixed-size list from the string array. When saving, index i
     * stands for i × 10 minutes, e.g. index 3 → 1,800,000 ms.
     */
    private List<String> watchTimeItems = new ArrayList<>();
    private SettingManager settingStore;
    /**
     * Copy of the store taken at each onResume; it is the baseline for change reporting in
     * onDestroy.
     */
    private SettingBean initialSettings = new SettingBean();
    /**
     * Copy of the store taken in onDestroy and compared field by field with initialSettings.
     */
    private SettingBean currentSettings = new SettingBean();
    private PreferenceHelper preferenceHelper;

    @Override
    protected IPresenter createPresenter() {
        // There is no presenter; the fragment reads and writes SettingManager directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_setting;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The store and the preference helper are set here, before any listener or dialog uses
        // them. watchTimeItems is filled here because onResume, the popup and onDestroy all index
        // into it.
        settingStore = SettingManager.getInstance();
        preferenceHelper = new PreferenceHelper(activity);
        String[] times = getResources().getStringArray(R.array.setting_watch_time_list);
        watchTimeItems = Arrays.asList(times);
        initSwitchListeners();
        showAdBanner();
    }

    private void showAdBanner() {
        // Loads the ad under the key "Index1" through the activity's fragment manager. The finish
        // callback does nothing, and the last argument is null.
        AdLoader.getInstance().loadAd(activity, activity.getSupportFragmentManager(), "Index1", new AdLoader.Callback() {
            @Override
            public void onFinish() {

            }
        }, null);
    }

    private void initSwitchListeners() {
        // Each listener sets the widget state with toggleSwitch and writes the same value to the
        // store at the same moment, keeping the two in step.
        sv_cache.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                sv_cache.toggleSwitch(true);
                settingStore.setCanCache(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_cache.toggleSwitch(false);
                settingStore.setCanCache(false);
            }
        });
        sv_4g.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                sv_4g.toggleSwitch(true);
                settingStore.setCan4GOnPlayWholeApp(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_4g.toggleSwitch(false);
                settingStore.setCan4GOnPlayWholeApp(false);
            }
        });
        sv_4g_download.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                sv_4g_download.toggleSwitch(true);
                settingStore.setCan4GOnDownloadWholeApp(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Turning off mobile-data downloads also clears the one-key download flag, so that
                // option cannot stay on while this one is off.
                sv_4g_download.toggleSwitch(false);
                settingStore.setCan4GOnDownloadWholeApp(false);
                settingStore.setCan4GOneKeyDownload(false);
                // 正在使用流量时停止所有下载
                if (NetworkUtils.isMobileNetwork(activity)) {
                    DownloadManager.getInstance().stopAllVideoInterrupt();
                    DownloadManager.getInstance().stopAllAudioInterrupt();
                }
            }
        });
        sv_voice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                sv_voice.toggleSwitch(true);
                settingStore.setCanVoice(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_voice.toggleSwitch(false);
                settingStore.setCanVoice(false);
            }
        });
        sv_blue_filter.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                // When no comment has been recorded and the need-show flag is set, the switch is
                // forced back off, off is written to both stores, and the comment dialog is shown
                // instead. Both flags default to false, so without the need-show flag the filter
                // turns on directly.
                if (!isBlueFilterCommentChecked() && isBlueFilterCommentNeedShow()) {
                    sv_blue_filter.toggleSwitch(false);
                    settingStore.setBlueFilter(false);
                    // SettingProvider gets the same value as SettingManager, keeping the two
                    // stores in agreement.
                    SettingProvider.setBlueFilter(activity, false);
                    showCommentDialog();
                } else {
                    sv_blue_filter.toggleSwitch(true);
                    settingStore.setBlueFilter(true);
                    SettingProvider.setBlueFilter(activity, true);
                    // Other screens learn of the change through a local broadcast whose
                    // "blueFilter" extra carries the new state.
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                    Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                    intent.putExtra("blueFilter", true);
                    broadcastManager.sendBroadcast(intent);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Turning the filter off is never gated: false is written to both stores and
                // broadcast the same way.
                sv_blue_filter.toggleSwitch(false);
                settingStore.setBlueFilter(false);
                SettingProvider.setBlueFilter(activity, false);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", false);
                broadcastManager.sendBroadcast(intent);
            }
        });
        sv_sd.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The flag is saved before updateVideoPath runs, so the path is re-read after the
                // new preference is in place.
                sv_sd.toggleSwitch(true);
                settingStore.setCanSDFirst(true);
                updateVideoPath();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_sd.toggleSwitch(false);
                settingStore.setCanSDFirst(false);
                updateVideoPath();
            }
        });
    }

    /**
     * Re-reads the download path and writes it both to the "DB_CONFIG_DB_NAME" preferences under
     * "DB_CONFIG_VIDEO_PATH" and to the DownloadDbConfig singleton, so the two copies hold the
     * same value.
     */
    private void updateVideoPath() {
        String videoPath = VideoDownloadHelper.getDownloadPath();
        SharedPreferences dbConfigPreference = activity.getSharedPreferences("DB_CONFIG_DB_NAME", Context.MODE_PRIVATE);
        dbConfigPreference.edit().putString("DB_CONFIG_VIDEO_PATH", videoPath).apply();
        DownloadDbConfig.getInstance(activity).setVideoPath(videoPath);
    }

    //评论提示
    private void showCommentDialog() {
        // Any dialog already shown under the "comment" tag is removed and dismissed first, so at
        // most one comment prompt is on screen.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        CommonDialog f = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("comment");
        if (null != f) {
            ft.remove(f);
            f.dismiss();
        }

        final CommonDialog newFragment = new CommonDialog();
        CommentDialogContent commentDialogContent = new CommentDialogContent(activity, getString(R.string.setting_comment_right_now));
        commentDialogContent.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().onEvent(activity, "c015", "market_ comment2", "评论点击");
                // The comment button marks the prompt as done, so the next blue-filter switch-on
                // skips the gate. Closing the dialog any other way leaves the flag unset, and the
                // prompt returns on the next try.
                setBlueFilterCommentChecked(true);
                newFragment.dismiss();
                DeviceUtil.openAppMarket(activity, getString(R.string.setting_comment_failed_no_app));
            }
        });

        // Title and body come from preferences when they are stored there; otherwise the bundled
        // string resources are used.
        String blueFilterTitle = preferenceHelper.getString("blueFilterTitle", getString(R.string.setting_comment_tip_title));
        String blueFilterContent = preferenceHelper.getString("blueFilterContent", getString(R.string.setting_comment_tip));
        newFragment.setTitleText(blueFilterTitle);
        newFragment.setContentText(blueFilterContent);
        newFragment.setDialogContent(commentDialogContent);
        newFragment.show(ft, "comment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The baseline is retaken on every resume, including the return from SleepActivity, so
        // onDestroy reports only changes made since the latest resume.
        snapshotInitialSettings();
        // Converts stored milliseconds to a list index. Values of 600000 and above count in
        // 10-minute steps, e.g. 1,800,000 ms → 30 min → index 3. Smaller values count as whole
        // minutes, so 0 gives index 0.
        int minuteIndex = settingStore.getWatchTime() >= 600000
                ? settingStore.getWatchTime() / 1000 / 60 / 10
                : settingStore.getWatchTime() / 1000 / 60;
        tv_watch_time.setText(watchTimeItems.get(minuteIndex));
        // Each switch gets the stored value through both setOpened and toggleSwitch, so the widget
        // matches the store before the user touches it.
        sv_cache.setOpened(settingStore.isCanCache());
        sv_cache.toggleSwitch(settingStore.isCanCache());
        sv_4g.setOpened(settingStore.isCan4GOnPlayWholeApp());
        sv_4g.toggleSwitch(settingStore.isCan4GOnPlayWholeApp());
        sv_4g_download.setOpened(settingStore.isCan4GOnDownloadWholeApp());
        sv_4g_download.toggleSwitch(settingStore.isCan4GOnDownloadWholeApp());
        sv_voice.setOpened(settingStore.isCanVoice());
        sv_voice.toggleSwitch(settingStore.isCanVoice());
        sv_blue_filter.setOpened(settingStore.isBlueFilter());
        sv_blue_filter.toggleSwitch(settingStore.isBlueFilter());
        // The SD row and its divider appear only when at least one removable card is reported. A
        // null or empty list hides both and leaves sv_sd as it was.
        List<SDCardUtils.SDCardInfo> sdCards = SDCardUtils.getSDCardInfo(SDCardUtils.Type.REMOVABLE);
        if (sdCards != null && !sdCards.isEmpty()) {
            view_sd.setVisibility(View.VISIBLE);
            rl_sd.setVisibility(View.VISIBLE);
            sv_sd.setOpened(settingStore.isCanSDFirst());
            sv_sd.toggleSwitch(settingStore.isCanSDFirst());
        } else {
            view_sd.setVisibility(View.GONE);
            rl_sd.setVisibility(View.GONE);
        }
    }

    /**
     * 观看时长弹窗
     */
    private void showWatchTimePopup() {
        // Builds the picker from scratch; later openings go through the reuse branch in
        // showWatchPop instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.setting_view_pop, null);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.setting_tv_ok);
        TextView tv_title = (TextView) contentView.findViewById(R.id.setting_tv_title);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.setting_tv_cancel);
        watchTimeLoopView = (LoopView) contentView.findViewById(R.id.setting_wv);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is taken from the selected index. The stored time is index × 10 × 60 ×
                // 1000 ms, e.g. index 2 → 1,200,000 ms, and it then passes through DeveloperHelper
                // translate with the key "res_time".
                tv_watch_time.setText(watchTimeItems.get(watchTimeLoopView.getSelectedItem()));
                int time = watchTimeLoopView.getSelectedItem() * 10 * 60 * 1000;
                time = DeveloperHelper.getDefault().translate("res_time", time);
                settingStore.setWatchTime(time);
                // Used watch time is reset to 0 whenever a new limit is saved.
                settingStore.setUsedWatchTime(0);
                dismissWatchTimePopup();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWatchTimePopup();
            }
        });
        tv_title.setText(R.string.setting_per_watch_time);
        setupLoopView();
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        watchTimePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        watchTimePopup.setAnimationStyle(R.style.setting_pop_anim);
        watchTimePopup.setTouchable(true);
        watchTimePopup.setOutsideTouchable(true);
        // On older platform versions PopupWindow needs a background drawable to dismiss on outside
        // touches. An empty BitmapDrawable provides one without drawing anything.
        watchTimePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored to the decor view at the bottom, centred horizontally.
        watchTimePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setupLoopView() {
        watchTimeLoopView.setItems(watchTimeItems);
        watchTimeLoopView.b();
        watchTimeLoopView.setTextSize(18);
        // Selects the entry whose text equals the current label; if none match, the picker
        // position is left as it was.
        String curStr = tv_watch_time.getText().toString();
        for (int i = 0; i < watchTimeItems.size(); i++) {
            if (curStr.equals(watchTimeItems.get(i))) {
                watchTimeLoopView.setCurrentPosition(i);
            }
        }
    }

    private void dismissWatchTimePopup() {
        // The null check covers a dismiss call before the popup has been built.
        if (null != watchTimePopup && watchTimePopup.isShowing()) {
            watchTimePopup.dismiss();
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick
    void turnToSleep() {
        // The analytics event is sent before the new screen starts.
        AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "禁止观看时间");

        startActivity(new Intent(activity, SleepActivity.class));
    }

    @OnClick
    void showWatchPop() {
        AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "每次观看时长");

        // The first click builds and shows the popup. Later clicks first resync the picker to the
        // label, which onResume may have changed, and then show the existing window again.
        if (null == watchTimePopup) {
            showWatchTimePopup();
        } else {
            String curStr = tv_watch_time.getText().toString();
            for (int i = 0; i < watchTimeItems.size(); i++) {
                if (curStr.equals(watchTimeItems.get(i))) {
                    watchTimeLoopView.setCurrentPosition(i);
                }
            }
            watchTimePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @OnClick
    void turnToPermissionManager() {
        // Leaves the app's own screens for the system permission settings.
        new PermissionSettingsOpener(activity).open();
    }

    /**
     * Becomes true only through the comment button in showCommentDialog; until then it is false.
     */
    private boolean isBlueFilterCommentChecked() {
        return preferenceHelper.getBoolean("isBlueFilterCommentChecked", false);
    }

    private void setBlueFilterCommentChecked(boolean isBlueFilterCommentChecked) {
        preferenceHelper.putBoolean("isBlueFilterCommentChecked", isBlueFilterCommentChecked);
    }

    /**
     * Only read in this class, never written; its false default keeps the blue-filter gate closed.
     */
    private boolean isBlueFilterCommentNeedShow() {
        return preferenceHelper.getBoolean("isBlueFilterCommentNeedShow", false);
    }

    /**
     * 待会点击某个开关的时候，上报预埋事件
     * 这里需要把当前点击开关"之前"的设置记住
     */
    private void snapshotInitialSettings() {
        // Copies all seven stored values. A field added to SettingBean for reporting must be
        // copied here and in snapshotCurrentSettings.
        initialSettings.setWatchTime(settingStore.getWatchTime());
        initialSettings.setCanCache(settingStore.isCanCache());
        initialSettings.setCan4GOnPlayWholeApp(settingStore.isCan4GOnPlayWholeApp());
        initialSettings.setCan4GOnDownloadWholeApp(settingStore.isCan4GOnDownloadWholeApp());
        initialSettings.setCanVoice(settingStore.isCanVoice());
        initialSettings.setBlueFilter(settingStore.isBlueFilter());
        initialSettings.setCanSDFirst(settingStore.isCanSDFirst());
    }

    private void snapshotCurrentSettings() {
        currentSettings.setWatchTime(settingStore.getWatchTime());
        currentSettings.setCanCache(settingStore.isCanCache());
        currentSettings.setCan4GOnPlayWholeApp(settingStore.isCan4GOnPlayWholeApp());
        currentSettings.setCan4GOnDownloadWholeApp(settingStore.isCan4GOnDownloadWholeApp());
        currentSettings.setCanVoice(settingStore.isCanVoice());
        currentSettings.setBlueFilter(settingStore.isBlueFilter());
        currentSettings.setCanSDFirst(settingStore.isCanSDFirst());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //记录当前的设置
        snapshotCurrentSettings();
        //与进入页面时的设置逐项对比，上报有变化的设置
        if (initialSettings.getWatchTime() != currentSettings.getWatchTime()) {
            int pos = currentSettings.getWatchTime() / 1000 / 60 / 10;
            if (pos == 0) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "每日观看时长关闭");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "每日观看时长开启");
                // The bound check keeps an out-of-range stored time from throwing; in that case
                // only the generic "on" event is sent.
                if (pos < watchTimeItems.size()) {
                    AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "每日观看时长 " + watchTimeItems.get(pos));
                }
            }
        }
        // Each remaining block sends one event naming the new state, and only when the value
        // differs from the baseline.
        if (initialSettings.isCanCache() != currentSettings.isCanCache()) {
            if (currentSettings.isCanCache()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "边播边缓存开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "边播边缓存关闭");
            }
        }
        if (initialSettings.isCan4GOnPlayWholeApp() != currentSettings.isCan4GOnPlayWholeApp()) {
            if (currentSettings.isCan4GOnPlayWholeApp()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "流量播放开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "流量播放关闭");
            }
        }
        if (initialSettings.isCan4GOnDownloadWholeApp() != currentSettings.isCan4GOnDownloadWholeApp()) {
            if (currentSettings.isCan4GOnDownloadWholeApp()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "流量下载开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "流量下载关闭");
            }
        }
        if (initialSettings.isCanVoice() != currentSettings.isCanVoice()) {
            if (currentSettings.isCanVoice()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "音效提示开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "音效提示关闭");
            }
        }
        if (initialSettings.isBlueFilter() != currentSettings.isBlueFilter()) {
            if (currentSettings.isBlueFilter()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "护眼模式开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "护眼模式关闭");
            }
        }
        if (initialSettings.isCanSDFirst() != currentSettings.isCanSDFirst()) {
            if (currentSettings.isCanSDFirst()) {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "SD卡存储开启");
            } else {
                AnalyticsTracker.getInstance().onEvent(activity, "V001", "setting_page", "SD卡存储关闭");
            }
        }
    }
}
