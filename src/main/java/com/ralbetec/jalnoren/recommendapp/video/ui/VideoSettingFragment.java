/*
 * Runs the video settings screen: four switches (cache, rest reminder, viewing ban, mobile-network
 * playback), a grid of five rest durations, and four hour texts that open a wheel popup at the
 * bottom of the screen. Every change is written to SettingStore as soon as it is made. onResume
 * reads a snapshot into setting and sets the widgets from it. onStop reads the store again and
 * sends one analytics event for each value that differs from that snapshot. The selected rest cell
 * is kept in the static AppApplication.selectedRestPosition, and the adapter is notified after
 * each change to it.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoSettingBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.SettingStore;
import com.ralbetec.jalnoren.recommendapp.video.adapter.RestTimeAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.SwitchView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.WheelView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩一玩的设置页面
 */

public class VideoSettingFragment extends AppFragment implements View.OnClickListener,SwitchView.SwitchStateListener {
    private SwitchView cacheSwitch;   //视频缓存开关
    private SwitchView restSwitch;   //视频休息提醒开关
    private RecyclerView restRecyclerView;   //休息时间recyclerView
    private RestTimeAdapter restAdapter;
    /**
     * Rest durations in minutes, filled once by loadRestTimes; an index into this list is what
     * selectedRestPosition holds, and the adapter shares this same list instance.
     */
    private List<Integer> restTimes = new ArrayList<>();   //休息时间
    private SwitchView banSwitch; //玩一玩时间段是否禁止观看
    private TextView banDayText;   //玩一玩周一到周五提示文字
    private TextView banDayStartText;   //玩一玩周一到周五时间段开始时间
    private TextView banDayMiddleText;   //玩一玩周一到周五时间段的“至”字
    private TextView banDayEndText;   //玩一玩周一到周五时间段的结束时间
    private TextView banWeekendText;   //玩一玩周六到周末提示文字
    private TextView banWeekendStartText;   //玩一玩周六到周末时间段开始时间
    private TextView banWeekendMiddleText;   //玩一玩周六到周末时间段的“至”字
    private TextView banWeekendEndText;   //玩一玩周六到周末时间段的结束时间
    private SwitchView fourGSwitch;   //玩一玩移动网络播放开关

    /**
     * Created on the first time-text click by showTimePicker and reused on later clicks, so its
     * wheel keeps the last chosen hour between openings.
     */
    private PopupWindow timePopup;  //选择时间弹框
    private View popupView;
    /**
     * Set in onClick before the popup appears; the confirm handler reads it to decide which text
     * and store key receive the chosen hour.
     */
    private int clickedViewId;  //获取当前点击的view的id
    /**
     * Snapshot of the store taken in onResume; onStop compares the current store against it to
     * find what the user changed while the screen was visible.
     */
    private VideoSettingBean setting;  //设置

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_setting);
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the widgets match whatever is in the store now.
        setting = SettingStore.getVideoSetting();
        if (Helper.isNotNull(setting)) {
            if (Helper.isNotNull(setting.isCanCache())) {
                cacheSwitch.setOpened(setting.isCanCache());
            }
            if (Helper.isNotNull(setting.isCanRest())) {
                // Converts rest_time from milliseconds to tens of minutes; for example 1,800,000
                // ms becomes 30 minutes, then 3, which selects position 2. Integer division means
                // 15 minutes also maps to 1, giving position 0. A value such as 50 minutes gives
                // 5, which matches no case and falls back to position 2.
                switch (setting.getRest_time() / 1000 / 60 / 10) {
                    case 1:
                        AppApplication.selectedRestPosition = 0;
                        break;
                    case 2:
                        AppApplication.selectedRestPosition = 1;
                        break;
                    case 3:
                        AppApplication.selectedRestPosition = 2;
                        break;
                    case 4:
                        AppApplication.selectedRestPosition = 3;
                        break;
                    case 6:
                        AppApplication.selectedRestPosition = 4;
                        break;
                    default:
                        AppApplication.selectedRestPosition = 2;
                        break;
                }
                // Redraws the grid so the highlighted cell follows the position just chosen.
                restAdapter.notifyDataSetChanged();
                restSwitch.setOpened(setting.isCanRest());
            }
            if (Helper.isNotNull(setting.isCanWatch())) {
                banSwitch.setOpened(setting.isCanWatch());
                // Also copies the four stored hour strings into the time texts.
                applyBanStyle(setting.isCanWatch());
            }
            if (Helper.isNotNull(setting.isCan4G())) {
                fourGSwitch.setOpened(setting.isCan4G());
            }
        }
    }

    /**
     * Each setting is checked on its own, so one visit can send several events, all with id "n001"
     * and a text label that describes the new value.
     */
    @Override
    public void onStop() {
        super.onStop();
        VideoSettingBean temp = SettingStore.getVideoSetting();
        if (setting.isCanCache() != temp.isCanCache()) {
            if (temp.isCanCache()) {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "缓存开启");
            } else {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "缓存关闭");
            }
        }
        if (setting.isCanRest() != temp.isCanRest()) {
            if (temp.isCanRest()) {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "休息开启");
            } else {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "休息关闭");
            }
        }
        if (setting.getRest_time() != temp.getRest_time()) {
            // Milliseconds to whole minutes; for example 2,400,000 / 60000 = 40, which gives the
            // label "休息40分钟".
            int time = Integer.valueOf(temp.getRest_time()).intValue() / 60000;
            AppUtils.onEvent(getActivity(), "n001", "setting_page", "休息" + time + "分钟");
        }
        if (setting.isCanWatch() != temp.isCanWatch()) {
            if (temp.isCanWatch()) {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "禁止观看开启");
            } else {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "禁止观看关闭");
            }
        }
        // Start and end are checked separately but each label shows both current values, so
        // changing both day times sends the same label twice.
        if (!setting.getDay_time_start().equals(temp.getDay_time_start())) {
            AppUtils.onEvent(getActivity(), "n001", "setting_page", "周一至周五" + temp.getDay_time_start() + "至" + temp.getDay_time_end());
        }
        if (!setting.getDay_time_end().equals(temp.getDay_time_end())) {
            AppUtils.onEvent(getActivity(), "n001", "setting_page", "周一至周五" + temp.getDay_time_start() + "至" + temp.getDay_time_end());
        }
        if (!setting.getWeekend_time_start().equals(temp.getWeekend_time_start())) {
            AppUtils.onEvent(getActivity(), "n001", "setting_page", "周六至周日" + temp.getWeekend_time_start() + "至" + temp.getWeekend_time_end());
        }
        if (!setting.getWeekend_time_end().equals(temp.getWeekend_time_end())) {
            AppUtils.onEvent(getActivity(), "n001", "setting_page", "周六至周日" + temp.getWeekend_time_start() + "至" + temp.getWeekend_time_end());
        }
        if (setting.isCan4G() != temp.isCan4G()) {
            if (temp.isCan4G()) {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "流量播放开启");
            } else {
                AppUtils.onEvent(getActivity(), "n001", "setting_page", "流量播放关闭");
            }
        }
    }

    @Override
    protected void initViews() {
        cacheSwitch = (SwitchView) findView(R.id.sv_video_cache);
        restSwitch = (SwitchView) findView(R.id.sv_video_rest);
        restRecyclerView = (RecyclerView) findView(R.id.rv_video_rest);
        // Five columns for the five durations, so they fill one row.
        restRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The adapter receives restTimes while it is still empty; loadRestTimes fills it
        // afterwards and then notifies the adapter.
        restAdapter = new RestTimeAdapter(getActivity(), restTimes);
        restRecyclerView.setAdapter(restAdapter);
        banSwitch = (SwitchView) findView(R.id.sv_video_ban);
        banDayText = (TextView) findView(R.id.tv_video_ban_day);
        banDayStartText = (TextView) findView(R.id.tv_video_ban_day_start);
        banDayMiddleText = (TextView) findView(R.id.tv_video_ban_day_middle);
        banDayEndText = (TextView) findView(R.id.tv_video_ban_day_end);
        banWeekendText = (TextView) findView(R.id.tv_video_ban_weekend);
        banWeekendStartText = (TextView) findView(R.id.tv_video_ban_weekend_start);
        banWeekendMiddleText = (TextView) findView(R.id.tv_video_ban_weekend_middle);
        banWeekendEndText = (TextView) findView(R.id.tv_video_ban_weekend_end);
        fourGSwitch = (SwitchView) findView(R.id.sv_video_4g);
        // Listeners are attached before the list is filled and before onResume applies stored
        // states.
        bindListeners();
        loadRestTimes();
    }

    /**
     * 弹出时间选择框
     */
    private void showTimePicker() {
        // Builds the popup view, its confirm and cancel buttons and the hour wheel from one
        // inflated layout.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popuwindows_sex, null);
        TextView sure = (TextView) popupView.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        final WheelView wheelView = (WheelView) popupView.findViewById(R.id.id_sex);

        // Twenty-four whole hours, where the index equals the hour; for example wheel item 8 is
        // "08:00". The same string is shown in the text and saved to the store.
        final String[] sexArr = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
                "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
                "19:00", "20:00", "21:00", "22:00", "23:00",};
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that matches none of the four time texts changes nothing, but the popup is
                // still dismissed below.
                switch (clickedViewId) {
                    case R.id.tv_video_ban_day_start:
                        banDayStartText.setText(sexArr[wheelView.getCurrentItem()]);
                        SettingStore.put("day_time_start", sexArr[wheelView.getCurrentItem()]);
                        break;
                    case R.id.tv_video_ban_day_end:
                        banDayEndText.setText(sexArr[wheelView.getCurrentItem()]);
                        SettingStore.put("day_time_end", sexArr[wheelView.getCurrentItem()]);
                        break;
                    case R.id.tv_video_ban_weekend_start:
                        banWeekendStartText.setText(sexArr[wheelView.getCurrentItem()]);
                        SettingStore.put("weekend_time_start", sexArr[wheelView.getCurrentItem()]);
                        break;
                    case R.id.tv_video_ban_weekend_end:
                        banWeekendEndText.setText(sexArr[wheelView.getCurrentItem()]);
                        SettingStore.put("weekend_time_end", sexArr[wheelView.getCurrentItem()]);
                        break;
                }
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                }
            }
        });
        // Seven rows are visible and the first pick starts at "00:00"; because the popup is reused
        // later, the wheel is only reset here.
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), sexArr));
        wheelView.setVisibleItems(7);
        wheelView.setCurrentItem(0);
        // The final true makes the popup focusable so it receives key and touch events.
        timePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setAnimationStyle(R.style.pop_anim);
        timePopup.setTouchable(true);
        timePopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it on older platform versions.
        timePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored to the activity's decor view so it sits at the bottom centre of the whole
        // window.
        timePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The fragment handles all four switches and the four time texts; onClick does not check which
     * view was tapped, so only the time texts may be registered to it.
     */
    private void bindListeners() {
        cacheSwitch.setOnStateChangedListener(this);
        restSwitch.setOnStateChangedListener(this);
        banSwitch.setOnStateChangedListener(this);
        fourGSwitch.setOnStateChangedListener(this);

        banDayStartText.setOnClickListener(this);
        banDayEndText.setOnClickListener(this);
        banWeekendStartText.setOnClickListener(this);
        banWeekendEndText.setOnClickListener(this);

        restAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on the grid are ignored while the rest switch is off. Minutes are stored as
                // milliseconds; for example 20 becomes 1,200,000.
                if (restSwitch.isOpened()) {
                    AppApplication.selectedRestPosition = position;
                    restAdapter.notifyDataSetChanged();
                    SettingStore.put("rest_time", restTimes.get(position)*60*1000);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int p) {
                return false;
            }
        });
    }

    /**
     * The insertion order fixes positions 0 to 4, which the switch in onResume relies on. Position
     * 2 (30 minutes) stays highlighted until onResume applies the stored value. showContentFrame
     * then reveals the content.
     */
    private void loadRestTimes() {
        restTimes.add(10);
        restTimes.add(20);
        restTimes.add(30);
        restTimes.add(40);
        restTimes.add(60);
        AppApplication.selectedRestPosition = 2;
        restAdapter.notifyDataSetChanged();
        showContentFrame();
    }

    /**
     * When open, the texts use the blue colour and the "on" background; when closed, they use the
     * title colour and the "off" background. Both labels and the "至" separators change colour, but
     * only the four time texts get the background.
     */
    private void applyBanStyle(boolean isOpen) {
        int textColor;
        int timeBg;
        if (isOpen) {
            textColor = ContextCompat.getColor(getActivity(), R.color.button_text_blue);
            timeBg = R.mipmap.iv_video_setting_ban_turn_on;

        } else {
            textColor = ContextCompat.getColor(getActivity(), R.color.tv_setting_title);
            timeBg = R.mipmap.iv_video_setting_ban_turn_off;
        }
        banDayText.setTextColor(textColor);
        banDayStartText.setTextColor(textColor);
        banDayMiddleText.setTextColor(textColor);
        banDayEndText.setTextColor(textColor);
        banWeekendText.setTextColor(textColor);
        banWeekendStartText.setTextColor(textColor);
        banWeekendMiddleText.setTextColor(textColor);
        banWeekendEndText.setTextColor(textColor);

        banDayStartText.setBackgroundResource(timeBg);
        banDayEndText.setBackgroundResource(timeBg);
        banWeekendStartText.setBackgroundResource(timeBg);
        banWeekendEndText.setBackgroundResource(timeBg);

        // The time texts come from the current store, not from the snapshot loaded in onResume.
        VideoSettingBean current = SettingStore.getVideoSetting();
        banDayStartText.setText(current.getDay_time_start());
        banDayEndText.setText(current.getDay_time_end());
        banWeekendStartText.setText(current.getWeekend_time_start());
        banWeekendEndText.setText(current.getWeekend_time_end());
    }

    @Override
    public void onOpened(SwitchView switchView) {
        // Both switch callbacks pass the switch id and the new state to one shared handler.
        updateSwitchState(switchView.getId(), true);
    }

    @Override
    public void onClosed(SwitchView switchView) {
        updateSwitchState(switchView.getId(), false);
    }

    /**
     * Sets the switch to the new state and saves its store key. The rest case also saves the
     * duration that is highlighted now, so rest_time matches the grid whenever the switch is
     * toggled. An unknown id does nothing.
     */
    private void updateSwitchState(int id,boolean isOpen){
        switch (id) {
            case R.id.sv_video_cache:
                cacheSwitch.setOpened(isOpen);
                SettingStore.put("canCache", isOpen);
                break;
            case R.id.sv_video_rest:
                restSwitch.setOpened(isOpen);
                SettingStore.put("rest_time", restTimes.get(AppApplication.selectedRestPosition)*60*1000);
                SettingStore.put("canRest", isOpen);
                break;
            case R.id.sv_video_ban:
                banSwitch.setOpened(isOpen);
                applyBanStyle(isOpen);
                SettingStore.put("canWatch", isOpen);
                break;
            case R.id.sv_video_4g:
                fourGSwitch.setOpened(isOpen);
                SettingStore.put("can4G", isOpen);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Time texts open the picker only while the ban switch is on. The first click builds the
        // popup; later clicks show the existing one again.
        if (banSwitch.isOpened()) {
            clickedViewId = view.getId();
            if (Helper.isNull(timePopup)) {
                showTimePicker();
            } else {
                timePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
