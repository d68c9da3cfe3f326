/*
 * Shows and edits the night and daytime rest settings: each has a switch plus a sleep time and a
 * rise time, picked from a bottom popup with a scrolling wheel. Values are read from the
 * SettingManager singleton in onResume and written back at once on each switch toggle or confirmed
 * pick, so the screen holds no unsaved state. One popup is built on first use and then reused. The
 * time-row click handler fills the shared timeOptions list and sets popupType before opening it,
 * and the OK handler uses both to decide which setting to save. Snapshots taken in onResume and
 * onDestroy are compared so that analytics events are logged only for settings that changed.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.Analytics;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.common.CommonManager;
import com.ralbetec.jalnoren.core.service.common.CueToneBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class SleepFragment extends BaseFragment {


    //popupwindow相关
    private TextView okText; // 滚动控件确认文本
    private TextView titleText; // 滚动控件标题文本
    private TextView cancelText; // 滚动控件取消文本
    private LoopView loopView; // 滚动控件视图
    private PopupWindow sleepPopup; // 悬浮窗

    /**
     * Options for the popup now being shown. Each time-row click handler clears and refills this
     * one list, and both the wheel and the OK handler index into it, so it must match popupType
     * while the popup is open.
     */
    private List<String> timeOptions = new ArrayList<>(); // 时间选项
    /**
     * Holds one of "night_sleep", "night_rise", "day_sleep" or "day_rise" once a popup has been
     * opened. It is empty before that, and then no case in updatePopupItems or in the OK handler
     * matches.
     */
    private String popupType = ""; // 弹出的类型（夜间休息睡觉时间、夜间休息起床时间、白天等）

    private SettingManager settingHelper;

    /**
     * Baseline taken in every onResume. onDestroy compares it with settingsOnDestroy, so only
     * changes made since the last resume are logged.
     */
    private SettingBean settingsOnResume = new SettingBean();
    private SettingBean settingsOnDestroy = new SettingBean();

    @BindView(R.id.setting_sv_sleep_night)
    SwitchView sv_sleep_night; // 晚间休息开关
    @BindView(R.id.setting_rl_sleep_night_sleep)
    RelativeLayout rl_sleep_night_sleep; // 睡觉时间布局
    @BindView(R.id.setting_tv_sleep_night_sleep)
    TextView tv_sleep_night_sleep; // 睡觉时间值
    @BindView(R.id.setting_rl_sleep_night_rise)
    RelativeLayout rl_sleep_night_rise; // 起床时间布局
    @BindView(R.id.setting_tv_sleep_night_rise)
    TextView tv_sleep_night_rise; // 起床时间值
    @BindView(R.id.setting_sv_sleep_day)
    SwitchView sv_sleep_day; // 白天休息开关
    @BindView(R.id.setting_rl_sleep_day_sleep)
    RelativeLayout rl_sleep_day_sleep; // 睡觉时间布局
    @BindView(R.id.setting_tv_sleep_day_sleep)
    TextView tv_sleep_day_sleep; // 睡觉时间值
    @BindView(R.id.setting_rl_sleep_day_rise)
    RelativeLayout rl_sleep_day_rise; // 起床时间布局
    @BindView(R.id.setting_tv_sleep_day_rise)
    TextView tv_sleep_day_rise; // 起床时间值


    @Override
    protected IPresenter initPresenter() {
        // There is no presenter; this screen reads and writes SettingManager directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_sleep;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Every later handler uses this reference, so initView must run before onResume and before
        // any click.
        settingHelper = SettingManager.getInstance();

        // 设置开关事件
        initClickListeners();
    }

    /**
     * 设置开关事件
     */
    private void initClickListeners() {
        // The listener applies the new state to the switch itself, recolors the two time rows to
        // show whether they are editable, and then saves the flag. Turning a switch on also clears
        // the cue-tone played flags; turning it off does not.
        sv_sleep_night.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_sleep_night.toggleSwitch(true);
                setTimeTextColor(true, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingHelper.setCanSleepNight(true);
                resetCueTone();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_sleep_night.toggleSwitch(false);
                setTimeTextColor(false, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingHelper.setCanSleepNight(false);
            }
        });
        sv_sleep_day.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_sleep_day.toggleSwitch(true);
                setTimeTextColor(true, tv_sleep_day_sleep, tv_sleep_day_rise);
                settingHelper.setCanSleepDay(true);
                resetCueTone();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_sleep_day.toggleSwitch(false);
                setTimeTextColor(false, tv_sleep_day_sleep, tv_sleep_day_rise);
                settingHelper.setCanSleepDay(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 记录设置内容初始值
        recordSettingsOnResume();

        // 夜间休息&时间设置显示
        sv_sleep_night.setOpened(settingHelper.isCanSleepNight());
        // setOpened and toggleSwitch both receive the stored flag, so the switch matches the
        // persisted state when the screen appears.
        sv_sleep_night.toggleSwitch(settingHelper.isCanSleepNight());
        String sleepTime = settingHelper.getSleepNightSleepTime();
        // A night sleep time of midnight is stored as "24:00" but shown as "00:00", which is how
        // it appears in the option list. For example, a stored "24:00" displays as "00:00", while
        // "23:00" displays unchanged.
        String showSleepTime = "24:00".equals(sleepTime) ? "00:00" : sleepTime;
        tv_sleep_night_sleep.setText(showSleepTime);
        tv_sleep_night_rise.setText(settingHelper.getSleepNightRiseTime());
        setTimeTextColor(settingHelper.isCanSleepNight(), tv_sleep_night_sleep, tv_sleep_night_rise);

        // 白天休息&时间设置显示
        sv_sleep_day.setOpened(settingHelper.isCanSleepDay());
        sv_sleep_day.toggleSwitch(settingHelper.isCanSleepDay());
        tv_sleep_day_sleep.setText(settingHelper.getSleepDaySleepTime());
        tv_sleep_day_rise.setText(settingHelper.getSleepDayRiseTime());
        setTimeTextColor(settingHelper.isCanSleepDay(), tv_sleep_day_sleep, tv_sleep_day_rise);
    }

    /**
     * 创建并展示悬浮窗
     */
    private void showPopupWindow() {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.setting_view_pop, null);

        // 获取悬浮窗界面各个控件
        okText = (TextView) contentView.findViewById(R.id.setting_tv_ok);
        titleText = (TextView) contentView.findViewById(R.id.setting_tv_title);
        cancelText = (TextView) contentView.findViewById(R.id.setting_tv_cancel);
        loopView = (LoopView) contentView.findViewById(R.id.setting_wv);

        // 设置确认按钮点击事件
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (popupType) {
                    case "night_sleep":
                        String newSleepNightSleepTime = timeOptions.get(loopView.getSelectedItem());
                        tv_sleep_night_sleep.setText(newSleepNightSleepTime);
                        // 00:00 按 24:00 保存
                        String nightSleep = "00:00".equals(newSleepNightSleepTime) ? "24:00" : newSleepNightSleepTime;
                        settingHelper.setSleepNightSleepTime(nightSleep);
                        break;
                    case "night_rise":
                        String newSleepNightRiseTime = timeOptions.get(loopView.getSelectedItem());
                        tv_sleep_night_rise.setText(newSleepNightRiseTime);
                        settingHelper.setSleepNightRiseTime(newSleepNightRiseTime);
                        break;
                    case "day_sleep":
                        String dayTime = timeOptions.get(loopView.getSelectedItem());
                        String dayRiseTime = tv_sleep_day_rise.getText().toString();
                        // Times are zero-padded "HH:mm", so string comparison orders them like
                        // clock times. For example, picking "14:00" when the rise time is "13:30"
                        // gives a positive result, shows the toast and returns. The popup stays
                        // open and nothing is saved. Equal times are rejected too.
                        if (dayTime.compareTo(dayRiseTime) >= 0) {
                            ToastUtils.showToast(activity, "睡觉时间不能晚于起床时间");
                            return;
                        }
                        tv_sleep_day_sleep.setText(dayTime);
                        settingHelper.setSleepDaySleepTime(dayTime);
                        break;
                    case "day_rise":
                        String newDayRiseTime = timeOptions.get(loopView.getSelectedItem());
                        String daySleepTime = tv_sleep_day_sleep.getText().toString();
                        // This is the same check in reverse. Picking "12:30" when the sleep time
                        // is "13:00" is rejected, and so are equal times. Returning here skips
                        // both resetCueTone and the dismiss.
                        if (newDayRiseTime.compareTo(daySleepTime) <= 0) {
                            ToastUtils.showToast(activity, "起床时间不能早于睡觉时间");
                            return;
                        }
                        tv_sleep_day_rise.setText(newDayRiseTime);
                        settingHelper.setSleepDayRiseTime(newDayRiseTime);
                        break;
                }

                // 修改完时间后清空已经播放的提示音类型
                resetCueTone();

                // 关闭悬浮窗
                dismissPopupWindow();
            }
        });

        // 设置取消按钮点击事件
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭悬浮窗
                dismissPopupWindow();
            }
        });

        // 更新文字并修改滚动控件当前选中项
        updatePopupItems();

        // 悬浮窗初始化
        sleepPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sleepPopup.setAnimationStyle(R.style.setting_pop_anim);
        sleepPopup.setTouchable(true);
        sleepPopup.setOutsideTouchable(true);
        sleepPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // 展示悬浮窗
        sleepPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 更新悬浮窗文字，修改滚动控件选中项
     */
    private void updatePopupItems() {
        // 设置滚动选项
        loopView.setItems(timeOptions);
        loopView.b();

        // 设置滚动控件文字大小
        loopView.setTextSize(18);

        // 当前对应的标题信息
        String titleInfo = "";
        // 当前设置的时间
        String currentTime = "";
        switch (popupType) {
            case "night_sleep":
                titleInfo = "睡觉时间";
                currentTime = tv_sleep_night_sleep.getText().toString();
                // The label normally shows "00:00" already. This mapping turns a "24:00" form into
                // "00:00" so it still matches an entry in the option list.
                currentTime = "24:00".equals(currentTime) ? "00:00" : currentTime;
                break;
            case "night_rise":
                titleInfo = "起床时间";
                currentTime = tv_sleep_night_rise.getText().toString();
                break;
            case "day_sleep":
                titleInfo = "睡觉时间";
                currentTime = tv_sleep_day_sleep.getText().toString();
                break;
            case "day_rise":
                titleInfo = "起床时间";
                currentTime = tv_sleep_day_rise.getText().toString();
                break;
        }
        // 设置title
        titleText.setText(titleInfo);

        // 设置当前选中项
        for (int i = 0; i < timeOptions.size(); ++i) {
            if (currentTime.equals(timeOptions.get(i))) {
                loopView.setCurrentPosition(i);
                break;
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 展示悬浮窗
     *
     * @param type 悬浮窗展示类型
     */
    private void showPopup(String type) {
        // popupType must be set before either branch, because both fill the title and the
        // selection from it.
        popupType = type;
        // The popup and its listeners are created only once. Later calls refresh the items and
        // title and show the same window again.
        if (sleepPopup == null) {
            // 展示悬浮窗
            showPopupWindow();
        } else {
            // 更新悬浮窗
            updatePopupItems();
            sleepPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 关闭悬浮窗
     */
    private void dismissPopupWindow() {
        // Does nothing if the popup was never created or is already hidden.
        if (sleepPopup != null && sleepPopup.isShowing())
            sleepPopup.dismiss();
    }

    /**
     * 设置休息睡觉&起床时间字体颜色
     *
     * @param enable 当前是否可以修改睡觉&起床
     */
    private void setTimeTextColor(boolean enable, TextView sleepTextView, TextView riseTextView) {
        // Rows are blue while their switch is on and gray while it is off, matching the isOpened
        // checks that make gray rows ignore taps.
        if (enable) {
            sleepTextView.setTextColor(ContextCompat.getColor(activity, R.color.common_color_blue));
            riseTextView.setTextColor(ContextCompat.getColor(activity, R.color.common_color_blue));
        } else {
            sleepTextView.setTextColor(ContextCompat.getColor(activity, R.color.common_gray_99));
            riseTextView.setTextColor(ContextCompat.getColor(activity, R.color.common_gray_99));
        }
    }

    /**
     * 重置提示音播放标识
     */
    private void resetCueTone() {
        // Clears the global played flag and the day and night played flags in the CueToneBean,
        // then saves the bean, so rest-period cue tones count as not yet played under the new
        // settings.
        settingHelper.setCueTonePlayed(false);
        CueToneBean bean = CommonManager.getCueToneBean();
        bean.setPlayedSleepDay(false);
        bean.setPlayedSleepNight(false);
        bean.save();
    }

    /**
     * 选择夜间休息睡觉时间
     */
    @OnClick(R.id.setting_rl_sleep_night_sleep)
    void showSleepNightSleepPopupWindow() {
        // Tapping a time row does nothing while its switch is off. The options run from 20:00 to
        // 23:00 in half-hour steps, followed by 00:00, which the OK handler stores as "24:00".
        if (sv_sleep_night.isOpened()) {
            timeOptions.clear();
            timeOptions.add("20:00");
            timeOptions.add("20:30");
            timeOptions.add("21:00");
            timeOptions.add("21:30");
            timeOptions.add("22:00");
            timeOptions.add("22:30");
            timeOptions.add("23:00");
            timeOptions.add("00:00");

            // 统计
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "点击晚间休息睡觉时间");
            showPopup("night_sleep");
        }
    }

    /**
     * 选择夜间休息起床时间
     */
    @OnClick(R.id.setting_rl_sleep_night_rise)
    void showSleepNightRisePopupWindow() {
        // The rise options start at 05:00 and then jump to 06:00, continuing in half-hour steps to
        // 09:00.
        if (sv_sleep_night.isOpened()) {
            timeOptions.clear();
            timeOptions.add("05:00");
            timeOptions.add("06:00");
            timeOptions.add("06:30");
            timeOptions.add("07:00");
            timeOptions.add("07:30");
            timeOptions.add("08:00");
            timeOptions.add("08:30");
            timeOptions.add("09:00");

            //统计
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "点击晚间休息起床时间");
            showPopup("night_rise");
        }
    }

    /**
     * 选择白天休息睡觉时间
     */
    @OnClick(R.id.setting_rl_sleep_day_sleep)
    void showSleepDaySleepPopupWindow() {
        // The day sleep options (11:30 to 15:00) overlap the day rise options (12:30 to 16:00).
        // This overlap is why the OK handler checks that sleep comes before rise.
        if (sv_sleep_day.isOpened()) {
            timeOptions.clear();
            timeOptions.add("11:30");
            timeOptions.add("12:00");
            timeOptions.add("12:30");
            timeOptions.add("13:00");
            timeOptions.add("13:30");
            timeOptions.add("14:00");
            timeOptions.add("14:30");
            timeOptions.add("15:00");

            //统计
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "点击午间休息睡觉时间");
            showPopup("day_sleep");
        }
    }

    /**
     * 选择白天休息起床时间
     */
    @OnClick(R.id.setting_rl_sleep_day_rise)
    void showSleepDayRisePopupWindow() {
        // Uses the same event-logging and popup path as the other three rows, with type
        // "day_rise".
        if (sv_sleep_day.isOpened()) {
            timeOptions.clear();
            timeOptions.add("12:30");
            timeOptions.add("13:00");
            timeOptions.add("13:30");
            timeOptions.add("14:00");
            timeOptions.add("14:30");
            timeOptions.add("15:00");
            timeOptions.add("15:30");
            timeOptions.add("16:00");

            //统计
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "点击午间休息起床时间");
            showPopup("day_rise");
        }
    }

    /**
     * 记录onResume时的休息开关和时间
     */
    private void recordSettingsOnResume() {
        // Copies all six stored values into the baseline snapshot; recordSettingsOnDestroy
        // captures the same six fields for comparison.
        settingsOnResume.setCanSleepNight(settingHelper.isCanSleepNight());
        settingsOnResume.setSleepNightRiseTime(settingHelper.getSleepNightRiseTime());
        settingsOnResume.setSleepNightSleepTime(settingHelper.getSleepNightSleepTime());

        settingsOnResume.setCanSleepDay(settingHelper.isCanSleepDay());
        settingsOnResume.setSleepDayRiseTime(settingHelper.getSleepDayRiseTime());
        settingsOnResume.setSleepDaySleepTime(settingHelper.getSleepDaySleepTime());
    }

    /**
     * 记录onDestroy时的休息开关和时间
     */
    private void recordSettingsOnDestroy() {
        settingsOnDestroy.setCanSleepNight(settingHelper.isCanSleepNight());
        settingsOnDestroy.setSleepNightRiseTime(settingHelper.getSleepNightRiseTime());
        settingsOnDestroy.setSleepNightSleepTime(settingHelper.getSleepNightSleepTime());

        settingsOnDestroy.setCanSleepDay(settingHelper.isCanSleepDay());
        settingsOnDestroy.setSleepDayRiseTime(settingHelper.getSleepDayRiseTime());
        settingsOnDestroy.setSleepDaySleepTime(settingHelper.getSleepDaySleepTime());
    }

    @Override
    public void onDestroy() {
        // Logs an open or close event for each switch whose state differs from the baseline. For
        // each time, it logs the new value appended to a label.
        super.onDestroy();
        recordSettingsOnDestroy();

        if (settingsOnResume.isCanSleepDay() != settingsOnDestroy.isCanSleepDay()) {
            if (settingsOnDestroy.isCanSleepDay()) {
                Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "午间休息开启");
            } else {
                Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "午间休息关闭");
            }
        }

        if (settingsOnResume.isCanSleepNight() != settingsOnDestroy.isCanSleepNight()) {
            if (settingsOnDestroy.isCanSleepNight()) {
                Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "晚间休息开启");
            } else {
                Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "晚间休息关闭");
            }
        }

        // A null baseline skips this check. A non-null baseline paired with a different current
        // value, including null, counts as a change.
        if (settingsOnResume.getSleepDayRiseTime() != null
                && !settingsOnResume.getSleepDayRiseTime().equals(settingsOnDestroy.getSleepDayRiseTime())) {
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "午间起床时间" + settingsOnDestroy.getSleepDayRiseTime());
        }

        if (settingsOnResume.getSleepDaySleepTime() != null
                && !settingsOnResume.getSleepDaySleepTime().equals(settingsOnDestroy.getSleepDaySleepTime())) {
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "午间睡觉时间" + settingsOnDestroy.getSleepDaySleepTime());
        }

        if (settingsOnResume.getSleepNightRiseTime() != null
                && !settingsOnResume.getSleepNightRiseTime().equals(settingsOnDestroy.getSleepNightRiseTime())) {
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "晚间起床时间" + settingsOnDestroy.getSleepNightRiseTime());
        }

        if (settingsOnResume.getSleepNightSleepTime() != null
                && !settingsOnResume.getSleepNightSleepTime().equals(settingsOnDestroy.getSleepNightSleepTime())) {
            Analytics.AnalyticsTracker.getInstance().recordEvent(activity, "V001", "setting_page", "晚间睡觉时间" + settingsOnDestroy.getSleepNightSleepTime());
        }
    }
}
