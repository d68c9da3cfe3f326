/*
 * Lets a parent edit the app's sleep schedules, per-session watch time and blue-filter mode,
 * reading from and writing straight to the shared SettingManager singleton. onResume snapshots the
 * current settings and fills the switches and labels from them, and onDestroy compares that
 * snapshot with the final values to send one analytics event per changed setting. Time values are
 * picked in bottom popups holding a LoopView wheel: one lazily built popup is reused for all four
 * sleep fields, chosen by popupType, and a second one serves the watch time. The shown labels
 * double as the current values that the pickers preselect and the daytime order check compares
 * against.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.R2;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.common.CommonManager;
import com.ralbetec.jalnoren.core.service.common.CueToneBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.setting.SettingProvider;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParentControlFragment extends BaseFragment {


    @BindView(R2.id.sv_sleep_day)
    SwitchView sv_sleep_day;

    @BindView(R2.id.sv_sleep_night)
    SwitchView sv_sleep_night;


    /**
     * These labels hold the displayed times as "HH:mm" text; the picker popups read them back to
     * preselect a wheel row and to validate the daytime pair, so they must stay in step with
     * SettingManager.
     */
    @BindView(R2.id.tv_sleep_day_sleep)
    TextView tv_sleep_day_sleep;

    @BindView(R2.id.tv_sleep_day_rise)
    TextView tv_sleep_day_rise;

    @BindView(R2.id.tv_watch_time)
    TextView tv_watch_time;

    @BindView(R2.id.tv_sleep_night_sleep)
    TextView tv_sleep_night_sleep;

    @BindView(R2.id.tv_sleep_night_rise)
    TextView tv_sleep_night_rise;

    @BindView(R2.id.sv_blue_filter)
    SwitchView sv_blue_filter;

    @BindView(R2.id.rl_sleep_day_sleep)
    RelativeLayout rl_sleep_day_sleep;

    @BindView(R2.id.rl_sleep_day_rise)
    RelativeLayout rl_sleep_day_rise;

    @BindView(R2.id.rl_watch_time)
    RelativeLayout rl_watch_time;

    @BindView(R2.id.rl_sleep_night_sleep)
    RelativeLayout rl_sleep_night_sleep;

    @BindView(R2.id.rl_sleep_night_rise)
    RelativeLayout rl_sleep_night_rise;


    /**
     * Built on first use and reused afterwards; only the wheel position is refreshed on later
     * openings.
     */
    private PopupWindow watchPopup;
    private PopupWindow sleepPopup;
    private LoopView watch_wv;
    private LoopView sleep_wv;
    /**
     * Assigned only by createSleepPopup, so they always point at the sleep popup's views;
     * createWatchPopup uses locals of the same names instead.
     */
    TextView ok_tv;
    TextView title_tv;
    TextView cancel_tv;

    /**
     * One list instance, cleared and refilled by each sleep click handler before the popup opens;
     * the wheel and the OK handler both read it, so it must match the field that popupType names.
     */
    private List<String> sleepTimeOptions = new ArrayList<>();
    /**
     * Replaced in initView by a fixed-size list from the array resource; positions here are the
     * watch-time indexes used by onResume, the OK handler and onDestroy.
     */
    private List<String> watchTimeOptions = new ArrayList<>();

    /**
     * Set by showTimePopup before the popup is built or refreshed, and read again when OK is
     * pressed, so a confirmed value goes to the field that opened the popup.
     */
    private String popupType = "";

    private SettingManager settingManager;

    /**
     * 记录开始状态
     */
    private SettingBean mStartSetting = new SettingBean();

    /**
     * 记录销毁状态
     */
    private SettingBean mDestorySetting = new SettingBean();


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_parent_control;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        settingManager = SettingManager.getInstance();
        // Loaded before onResume indexes into it to show the saved watch time.
        watchTimeOptions = Arrays.asList(getResources().getStringArray(R.array.setting_watch_time_list));
        initSwitchListeners();

    }

    private void initSwitchListeners() {

        // Each switch listener updates the switch view, recolours its two time labels and persists
        // the flag; only turning a sleep switch on clears the cue-tone played state.
        sv_sleep_night.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                sv_sleep_night.toggleSwitch(true);

                updateSleepTextColor(true, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingManager.setCanSleepNight(true);

                //状态改变的时候，重置播放设置
                resetCueToneState();

            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                sv_sleep_night.toggleSwitch(false);

                updateSleepTextColor(false, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingManager.setCanSleepNight(false);
            }
        });

        sv_sleep_day.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                sv_sleep_day.toggleSwitch(true);

                updateSleepTextColor(true, tv_sleep_day_sleep, tv_sleep_day_rise);

                settingManager.setCanSleepDay(true);

                //状态改变的时候，重置播放设置
                resetCueToneState();
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                sv_sleep_day.toggleSwitch(false);

                updateSleepTextColor(false, tv_sleep_day_sleep, tv_sleep_day_rise);

                settingManager.setCanSleepDay(false);
            }
        });

        // The blue-filter state is written both to SettingManager and through SettingProvider,
        // then announced with an in-process local broadcast carrying the boolean extra
        // "blueFilter".
        sv_blue_filter.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                sv_blue_filter.toggleSwitch(true);
                settingManager.setBlueFilter(true);

                SettingProvider.setBlueFilter(mActivity, true);
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", true);
                mLocalBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                sv_blue_filter.toggleSwitch(false);
                settingManager.setBlueFilter(false);

                SettingProvider.setBlueFilter(mActivity, false);
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", false);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken before any view is touched, on every resume, so onDestroy compares against the
        // values seen at the last resume.
        fillResumeSetting();

        //10分钟及以上按每10分钟一档取下标，否则按分钟取下标
        int timeIndex = 0;
        // Two index schemes: at 600000 ms or more the index is whole ten-minute steps, below that
        // it is whole minutes. For example 1800000 ms gives 1800000/1000/60/10 = 3, while 300000
        // ms gives 5.
        if (settingManager.getWatchTime() >= 600000) {
            timeIndex = settingManager.getWatchTime() / 1000 / 60 / 10;
        } else {
            timeIndex = settingManager.getWatchTime() / 1000 / 60;
        }

        // The computed index must lie within the watch-time array, or get throws
        // IndexOutOfBoundsException.
        tv_watch_time.setText(watchTimeOptions.get(timeIndex));

        // The switch is both marked opened and toggled so its state matches the stored flag before
        // the labels are recoloured.
        sv_sleep_night.setOpened(settingManager.isCanSleepNight());
        sv_sleep_night.toggleSwitch(settingManager.isCanSleepNight());

        String sleepNightSleepTime = settingManager.getSleepNightSleepTime();
        //午夜保存为24:00，显示为00:00
        if ("24:00".equals(sleepNightSleepTime)) {
            sleepNightSleepTime = "00:00";
        }
        // Midnight is shown as "00:00" because the stored "24:00" was turned into that value just
        // above, which matches the entry in the night wheel list.
        tv_sleep_night_sleep.setText(sleepNightSleepTime);
        tv_sleep_night_rise.setText(settingManager.getSleepNightRiseTime());
        updateSleepTextColor(settingManager.isCanSleepNight(), tv_sleep_night_sleep, tv_sleep_night_rise);

        sv_sleep_day.setOpened(settingManager.isCanSleepDay());
        sv_sleep_day.toggleSwitch(settingManager.isCanSleepDay());
        tv_sleep_day_sleep.setText(settingManager.getSleepDaySleepTime());
        tv_sleep_day_rise.setText(settingManager.getSleepDayRiseTime());
        updateSleepTextColor(settingManager.isCanSleepDay(), tv_sleep_day_sleep, tv_sleep_day_rise);

        sv_blue_filter.setOpened(settingManager.isBlueFilter());
        sv_blue_filter.toggleSwitch(settingManager.isBlueFilter());
    }


    /**
     * 创建休息时间弹窗
     */
    private void createSleepPopup() {

        // Builds the shared sleep popup once; its OK handler dispatches on popupType at click time
        // rather than at build time.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        ok_tv = view.findViewById(R.id.setting_tv_ok);

        title_tv = view.findViewById(R.id.setting_tv_title);

        cancel_tv = view.findViewById(R.id.setting_tv_cancel);

        sleep_wv = view.findViewById(R.id.setting_wv);


        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String timeStr = "";
                // Each case reads the selected wheel row from sleepTimeOptions, which still holds
                // the list loaded by the click handler that opened this popup.
                switch (popupType) {
                    case "night_sleep":
                        timeStr = sleepTimeOptions.get(sleep_wv.getSelectedItem());
                        tv_sleep_night_sleep.setText(timeStr);
                        // The label keeps "00:00" but the stored value becomes "24:00", undoing
                        // the mapping done in onResume.
                        if (timeStr.equals("00:00")) {
                            timeStr = "24:00";
                        }
                        settingManager.setSleepNightSleepTime(timeStr);
                        break;
                    case "night_rise":
                        timeStr = sleepTimeOptions.get(sleep_wv.getSelectedItem());
                        tv_sleep_night_rise.setText(timeStr);
                        settingManager.setSleepNightRiseTime(timeStr);
                        break;
                    case "day_sleep":
                        timeStr = sleepTimeOptions.get(sleep_wv.getSelectedItem());
                        // Plain string comparison orders times correctly because every entry is
                        // zero-padded "HH:mm". For example picking "13:00" against a rise time of
                        // "12:30" gives compareTo >= 0, so a toast is shown and the method returns
                        // with the popup still open and nothing saved.
                        if (timeStr.compareTo(tv_sleep_day_rise.getText().toString()) >= 0) {
                            ToastUtils.showToast(mActivity, getString(R.string.setting_sleep_should_early_getup));
                            return;
                        } else {
                            tv_sleep_day_sleep.setText(timeStr);
                            settingManager.setSleepDaySleepTime(timeStr);
                        }
                        break;
                    case "day_rise":
                        timeStr = sleepTimeOptions.get(sleep_wv.getSelectedItem());

                        if (timeStr.compareTo(tv_sleep_day_sleep.getText().toString()) <= 0) {
                            ToastUtils.showToast(mActivity, getString(R.string.setting_getup_should_latter_sleep));
                            return;
                        } else {
                            tv_sleep_day_rise.setText(timeStr);
                            settingManager.setSleepDayRiseTime(timeStr);
                        }
                        break;
                }

                // Reached only when a value was saved, since the rejected daytime choices return
                // early; any saved schedule change clears the cue-tone played flags.
                resetCueToneState();

                dismissSleepPopup();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissSleepPopup();

            }
        });

        initSleepPopupData();

        // Focusable, full width and wrapping its content; it is shown docked at the bottom centre
        // of the activity's decor view.
        sleepPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sleepPopup.setAnimationStyle(R.style.setting_pop_anim);
        sleepPopup.setTouchable(true);
        sleepPopup.setOutsideTouchable(true);
        sleepPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sleepPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reloads the wheel with the current list and sets the title by popupType, then selects the
     * row equal to the label text; if no row matches, the wheel position is left unchanged.
     */
    private void initSleepPopupData() {
        sleep_wv.setItems(sleepTimeOptions);
        sleep_wv.b();
        sleep_wv.setTextSize(18);
        String title = "";
        String selected = "";
        switch (popupType) {
            case "night_sleep":
                title = getString(R.string.setting_sleep_time);
                selected = tv_sleep_night_sleep.getText().toString();
                if ("24:00".equals(selected)) {
                    selected = "00:00";
                }
                break;
            case "night_rise":
                title = getString(R.string.setting_getup_time);
                selected = tv_sleep_night_rise.getText().toString();
                break;
            case "day_sleep":
                title = getString(R.string.setting_sleep_time);
                selected = tv_sleep_day_sleep.getText().toString();
                break;
            case "day_rise":
                title = getString(R.string.setting_getup_time);
                selected = tv_sleep_day_rise.getText().toString();
                break;
        }

        title_tv.setText(title);

        // Stops at the first match; the lists hold no duplicate times, so at most one row can
        // match.
        for (int i = 0; i < sleepTimeOptions.size(); i++) {
            if (selected.equals(sleepTimeOptions.get(i))) {
                sleep_wv.setCurrentPosition(i);
                break;
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * popupType must be set before createSleepPopup or initSleepPopupData runs, because both read
     * it.
     */
    private void showTimePopup(String type) {
        popupType = type;
        // The first call builds the popup, and building already fills the wheel and shows it;
        // later calls only refresh the data and show it again.
        if (sleepPopup == null) {
            createSleepPopup();
        } else {
            initSleepPopupData();
            sleepPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void dismissSleepPopup() {
        if (sleepPopup != null && sleepPopup.isShowing()) {
            sleepPopup.dismiss();
        }
    }

    /**
     * Enabled schedules show both times in blue, disabled ones in grey, so the colour mirrors the
     * switch.
     */
    private void updateSleepTextColor(boolean isOpen, TextView tv_sleep, TextView tv_rise) {

        if (isOpen) {
            tv_sleep.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
            tv_rise.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
        } else {
            tv_sleep.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
            tv_rise.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
        }
    }

    /**
     * 重置播放设置
     */
    private void resetCueToneState() {

        // Clears the played flag in SettingManager and both day and night flags on the
        // CueToneBean, and saves the bean, so no earlier played state is kept for the new
        // schedule.
        settingManager.setCueTonePlayed(false);

        CueToneBean cueToneBean = CommonManager.getCueToneBean();
        cueToneBean.setPlayedSleepDay(false);
        cueToneBean.setPlayedSleepNight(false);
        cueToneBean.save();
    }

    /**
     * Acts only while the night switch is on; otherwise the tap is ignored and the labels stay
     * greyed.
     */
    @OnClick
    void showSleepNightSleepPopupWindow() {
        if (sv_sleep_night.isOpened()) {

            sleepTimeOptions.clear();
            sleepTimeOptions.add("20:00");
            sleepTimeOptions.add("20:30");
            sleepTimeOptions.add("21:00");
            sleepTimeOptions.add("21:30");
            sleepTimeOptions.add("22:00");
            sleepTimeOptions.add("22:30");
            sleepTimeOptions.add("23:00");
            // Midnight is listed as "00:00" after "23:00"; the OK handler saves it as "24:00".
            sleepTimeOptions.add("00:00");

            AnalyticsTracker.getInstance().sendEvent(mActivity, "c006", "sleep_control", "点击晚间休息睡觉时间");
            showTimePopup("night_sleep");
        }

    }

    @OnClick
    void showSleepNightRisePopupWindow() {
        if (sv_sleep_night.isOpened()) {

            sleepTimeOptions.clear();
            sleepTimeOptions.add("05:00");
            sleepTimeOptions.add("06:00");
            sleepTimeOptions.add("06:30");
            sleepTimeOptions.add("07:00");
            sleepTimeOptions.add("07:30");
            sleepTimeOptions.add("08:00");
            sleepTimeOptions.add("08:30");
            sleepTimeOptions.add("09:00");

            AnalyticsTracker.getInstance().sendEvent(mActivity, "c006", "sleep_control", "点击晚间休息起床时间");
            showTimePopup("night_rise");
        }
    }

    @OnClick
    void showSleepDaySleepPopupWindow() {
        // Daytime sleep options run 11:30 to 15:00 and rise options 12:30 to 16:00; because they
        // overlap, the OK handler enforces sleep earlier than rise.
        if (sv_sleep_day.isOpened()) {

            sleepTimeOptions.clear();
            sleepTimeOptions.add("11:30");
            sleepTimeOptions.add("12:00");
            sleepTimeOptions.add("12:30");
            sleepTimeOptions.add("13:00");
            sleepTimeOptions.add("13:30");
            sleepTimeOptions.add("14:00");
            sleepTimeOptions.add("14:30");
            sleepTimeOptions.add("15:00");

            AnalyticsTracker.getInstance().sendEvent(mActivity, "c006", "sleep_control", "点击午间休息睡觉时间");

            showTimePopup("day_sleep");
        }
    }

    @OnClick
    void showSleepDayRisePopupWindow() {
        if (sv_sleep_day.isOpened()) {

            sleepTimeOptions.clear();
            sleepTimeOptions.add("12:30");
            sleepTimeOptions.add("13:00");
            sleepTimeOptions.add("13:30");
            sleepTimeOptions.add("14:00");
            sleepTimeOptions.add("14:30");
            sleepTimeOptions.add("15:00");
            sleepTimeOptions.add("15:30");
            sleepTimeOptions.add("16:00");
            showTimePopup("day_rise");
        }
    }

    /**
     * Sends the analytics event on every tap, then either builds the watch popup or re-selects the
     * shown value and shows the existing one.
     */
    @OnClick
    void showWatchPop() {

        AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "每次观看时长");

        if (watchPopup == null) {
            createWatchPopup();
        } else {
            // No break, so if several entries matched, the last one would win; an unmatched label
            // leaves the wheel where it was.
            String selected = tv_watch_time.getText().toString();
            for (int i = 0; i < watchTimeOptions.size(); i++) {
                if (selected.equals(watchTimeOptions.get(i))) {
                    watch_wv.setCurrentPosition(i);
                }
            }
            watchPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 创建看多长弹窗
     */
    private void createWatchPopup() {

        // Mirrors the sleep popup layout but keeps its own wheel; the title is fixed, so no type
        // switch is needed.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        TextView ok_tv = view.findViewById(R.id.setting_tv_ok);
        TextView title_tv = view.findViewById(R.id.setting_tv_title);
        TextView cancel_tv = view.findViewById(R.id.setting_tv_cancel);
        watch_wv = view.findViewById(R.id.setting_wv);


        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_watch_time.setText(watchTimeOptions.get(watch_wv.getSelectedItem()));

                // The stored value assumes ten-minute steps from the selected index, e.g. index 3
                // gives 3*10*60*1000 = 1800000 ms; the int stays well inside range for any list of
                // this size.
                int watchtime = watch_wv.getSelectedItem() * 10 * 60 * 1000;
                // The value actually saved is whatever DeveloperHelper.translate returns for the
                // "res_time" key, not the raw millisecond count.
                int developTime = DeveloperHelper.getDefault().translate("res_time", watchtime);
                settingManager.setWatchTime(developTime);
                // Resetting the watched duration makes the new limit count from zero.
                settingManager.setWatchedDuration(0);
                dismissWatchPopup();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWatchPopup();
            }
        });

        title_tv.setText(R.string.setting_per_watch_time);

        initWatchLoopView();

        watchPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        watchPopup.setAnimationStyle(R.style.setting_pop_anim);
        watchPopup.setTouchable(true);
        watchPopup.setOutsideTouchable(true);
        watchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        watchPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fills the new wheel from watchTimeOptions and preselects the row matching the shown watch
     * time.
     */
    private void initWatchLoopView() {
        watch_wv.setItems(watchTimeOptions);
        watch_wv.b();
        watch_wv.setTextSize(18);
        String selected = tv_watch_time.getText().toString();
        for (int i = 0; i < watchTimeOptions.size(); i++) {
            if (selected.equals(watchTimeOptions.get(i))) {
                watch_wv.setCurrentPosition(i);
            }
        }
    }

    private void dismissWatchPopup() {
        if (watchPopup != null && watchPopup.isShowing()) {
            watchPopup.dismiss();
        }
    }


    /**
     * 记录进入时的设置，销毁时与当前设置对比，对改变的设置后台打点
     */
    private void fillResumeSetting() {

        // Copies every setting that onDestroy reports on, including ones this screen never edits,
        // so changes made elsewhere before destruction are also reported.
        mStartSetting.setWatchTime(settingManager.getWatchTime());
        mStartSetting.setCanCache(settingManager.isCanCache());
        mStartSetting.setCan4GOnPlayWholeApp(settingManager.isCan4GOnPlayWholeApp());
        mStartSetting.setCan4GOnDownloadWholeApp(settingManager.isCan4GOnDownloadWholeApp());
        mStartSetting.setCanVoice(settingManager.isCanVoice());
        mStartSetting.setBlueFilter(settingManager.isBlueFilter());
        mStartSetting.setCanSDFirst(settingManager.isCanSDFirst());
        mStartSetting.setCanSleepNight(settingManager.isCanSleepNight());
        mStartSetting.setSleepNightRiseTime(settingManager.getSleepNightRiseTime());
        mStartSetting.setSleepNightSleepTime(settingManager.getSleepNightSleepTime());
        mStartSetting.setCanSleepDay(settingManager.isCanSleepDay());
        mStartSetting.setSleepDayRiseTime(settingManager.getSleepDayRiseTime());
        mStartSetting.setSleepDaySleepTime(settingManager.getSleepDaySleepTime());

    }

    /**
     * Must copy the same fields as fillResumeSetting; any field left out here would compare
     * against its default in the SettingBean.
     */
    private void fillDestroySetting() {
        mDestorySetting.setWatchTime(settingManager.getWatchTime());
        mDestorySetting.setCanCache(settingManager.isCanCache());
        mDestorySetting.setCan4GOnPlayWholeApp(settingManager.isCan4GOnPlayWholeApp());
        mDestorySetting.setCan4GOnDownloadWholeApp(settingManager.isCan4GOnDownloadWholeApp());
        mDestorySetting.setCanVoice(settingManager.isCanVoice());
        mDestorySetting.setBlueFilter(settingManager.isBlueFilter());
        mDestorySetting.setCanSDFirst(settingManager.isCanSDFirst());
        mDestorySetting.setCanSleepNight(settingManager.isCanSleepNight());
        mDestorySetting.setSleepNightRiseTime(settingManager.getSleepNightRiseTime());
        mDestorySetting.setSleepNightSleepTime(settingManager.getSleepNightSleepTime());
        mDestorySetting.setCanSleepDay(settingManager.isCanSleepDay());
        mDestorySetting.setSleepDayRiseTime(settingManager.getSleepDayRiseTime());
        mDestorySetting.setSleepDaySleepTime(settingManager.getSleepDaySleepTime());
    }

    /**
     * Compares the snapshot from the last resume with the final values and sends one event per
     * changed setting, using the new value in the label.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fillDestroySetting();
        // Here the index is always watchTime/600000, e.g. 1800000 ms gives 3; an index of 0 is
        // reported as the limit being switched off.
        if (mStartSetting.getWatchTime() != mDestorySetting.getWatchTime()) {
            //设置改变了，需要后台打点
            int index = mDestorySetting.getWatchTime() / 1000 / 60 / 10;

            if (0 == index) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "每日观看时长关闭");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "每日观看时长开启");
                // The bound check skips the detailed event when the index lies past the option
                // list instead of throwing.
                if (index < watchTimeOptions.size()) {
                    AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "每日观看时长 " + watchTimeOptions.get(index));
                }
            }
        }

        // Each boolean setting sends an on or off event only when it differs between the two
        // snapshots.
        if (mStartSetting.isCanCache() != mDestorySetting.isCanCache()) {
            if (mDestorySetting.isCanCache()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "边播边缓存开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "边播边缓存关闭");
            }
        }

        if (mStartSetting.isCan4GOnPlayWholeApp() != mDestorySetting.isCan4GOnPlayWholeApp()) {
            if (mDestorySetting.isCan4GOnPlayWholeApp()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "流量播放开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "流量播放关闭");
            }
        }

        if (mStartSetting.isCan4GOnDownloadWholeApp() != mDestorySetting.isCan4GOnDownloadWholeApp()) {
            if (mDestorySetting.isCan4GOnDownloadWholeApp()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "流量下载开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "流量下载关闭");
            }
        }

        if (mStartSetting.isCanVoice() != mDestorySetting.isCanVoice()) {
            if (mDestorySetting.isCanVoice()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "音效提示开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "音效提示关闭");
            }
        }
        if (mStartSetting.isBlueFilter() != mDestorySetting.isBlueFilter()) {
            if (mDestorySetting.isBlueFilter()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "护眼模式开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "护眼模式关闭");
            }
        }

        if (mStartSetting.isCanSDFirst() != mDestorySetting.isCanSDFirst()) {
            if (mDestorySetting.isCanSDFirst()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "SD卡存储开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "SD卡存储关闭");
            }
        }
        if (mStartSetting.isCanSleepDay() != mDestorySetting.isCanSleepDay()) {
            if (mDestorySetting.isCanSleepDay()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "午间休息开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "午间休息关闭");
            }
        }

        if (mStartSetting.isCanSleepNight() != mDestorySetting.isCanSleepNight()) {
            if (mDestorySetting.isCanSleepNight()) {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "晚间休息开启");
            } else {
                AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "晚间休息关闭");
            }
        }

        // Time strings are compared with equals, so a start value of null sends no event, while a
        // null final value after a non-null start counts as a change.
        if (mStartSetting.getSleepDayRiseTime() != null && !mStartSetting.getSleepDayRiseTime().equals(mDestorySetting.getSleepDayRiseTime())) {
            AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "午间起床时间" + mDestorySetting.getSleepDayRiseTime());
        }
        if (mStartSetting.getSleepDaySleepTime() != null && !mStartSetting.getSleepDaySleepTime().equals(mDestorySetting.getSleepDaySleepTime())) {
            AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "午间睡觉时间" + mDestorySetting.getSleepDaySleepTime());
        }
        if (mStartSetting.getSleepNightRiseTime() != null && !mStartSetting.getSleepNightRiseTime().equals(mDestorySetting.getSleepNightRiseTime())) {
            AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "晚间起床时间" + mDestorySetting.getSleepNightRiseTime());
        }

        if (mStartSetting.getSleepNightSleepTime() != null && !mStartSetting.getSleepNightSleepTime().equals(mDestorySetting.getSleepNightSleepTime())) {
            AnalyticsTracker.getInstance().sendEvent(mActivity, "V001", "setting_page", "晚间睡觉时间" + mDestorySetting.getSleepNightSleepTime());
        }
    }

}
