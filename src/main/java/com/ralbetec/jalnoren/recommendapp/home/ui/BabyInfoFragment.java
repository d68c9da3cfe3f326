/*
 * Edits the first baby of the cached user info: its nickname, sex and birthday, then saves them to
 * the server. reload fills the fields, and a TextWatcher validates the nickname and rejects emoji
 * input. Sex and birthday come from bottom popups with wheel pickers; each popup is built on first
 * tap and reused after that, and the date wheels are held back to today. Submit runs its checks in
 * order, then sends an update or an add request through RequestPresenter. showResult and showError
 * route the replies by URL; a success stores the data through UserManager and may show a score and
 * mark the baby-info task done.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.ContainsEmojiEditText;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.ralbetec.jalnoren.recommendapp.widget.PInfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.WheelView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.OnWheelChangedListener;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.OnWheelScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 注释:宝宝信息设置界面
 */
public class BabyInfoFragment extends AppFragment implements View.OnClickListener, ResultView,
        OnWheelChangedListener, OnWheelScrollListener {
    /**
     * Sends the HTTP requests and reports back through showResult and showError with the request
     * URL; destroyed in onDestroy.
     */
    private RequestPresenter presenter;
    private UserInfoBean userInfo;//用户信息
    /**
     * Stays null when the user has no babies, and submit then sends an add request instead of an
     * update.
     */
    private BabyInfoBean babyInfo;//宝宝信息
    private PInfoRelativeLayout sexLayout;//宝宝性别选择的整个布局
    private PInfoRelativeLayout birthdayLayout;//宝宝生日选择的整个布局
    private MyEditText nicknameEdit;//编辑宝宝昵称
    private ImageView deleteNicknameIcon;//删除宝宝昵称图标
    private TextView sexText;//展示宝宝性别
    private TextView birthdayText;//展示宝宝生日
    private TextView cueText;//提示更改昵称(宝宝昵称不能少于2个字,不能多于10个字。)
    private TextView submitText;//确定提交宝宝信息
    private String nickname;//宝宝昵称
    /**
     * Sex code sent to the server: "1" for 男, "2" for 女.
     */
    private String sex;//宝宝性别
    /**
     * Kept as "yyyy-MM-dd" so updateBabyInfo and addBabyInfo can parse it back into a timestamp.
     */
    private String birthday;//宝宝生日
    //宝宝信息校验
    private int cursorPosition;
    /**
     * Text as it was before the current edit, restored when an emoji is rejected.
     */
    private String previousNickname;
    /**
     * True while the text is being restored, so the callbacks set off by that setText neither
     * re-check nor overwrite the snapshot; the next onTextChanged clears it.
     */
    private boolean revertingEmoji;

    /**
     * Set by afterTextChanged from the length rules; submit stops while it is false.
     */
    private boolean nicknameValid = false;//昵称是否合规
    private PopupWindow sexPopup;//选择性别弹出框
    private View sexPopupView;//选择宝宝性别布局
    private PopupWindow birthdayPopup;//选择宝宝出生日期弹出框
    private View birthdayPopupView;//选择宝宝生日布局
    /**
     * Length after the last edit, compared with the new length to detect a deletion.
     */
    private int previousLength = 0;
    //选择出生年月日
    private WheelView wheelYear;
    /**
     * 月份选择器
     */
    private WheelView wheelMonth;
    /**
     * 日期选择器
     */
    private WheelView wheelDay;
    /**
     * Wheel labels carry a one-character suffix ("年", "月", "日"), which onWheelChanged strips off
     * before parsing.
     */
    private String years[];
    private String months[];
    private String days[];
    /**
     * 选中的年份
     */
    private int selectedYear = currentYear();
    /**
     * 选中的月份
     */
    private int selectedMonth = currentMonth();
    /**
     * 选中的日期
     */
    private int selectedDay = currentDay();
    /**
     * Written by yearIndex: 12 for any year other than the current one, the current month for the
     * current year; monthIndex uses it as its loop bound.
     */
    private int maxMonth;
    /**
     * Written by computeDaysInMonth and used as the size of the day wheel.
     */
    private int daysInMonth;


    private ProgressDialog progressDialog;// 加载对话框
    private boolean fromNewTask;
    private ScoreInfoBean scoreInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragement_babyinfo);
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            // Defaults to false when the flag is absent; the bundle itself may be null.
            fromNewTask = bundle.getBoolean("fromnewtask", false);
        }
        initDataAndPresenter();
        initializationData();
    }

    /**
     * 初始化数据、控制器
     */
    private void initDataAndPresenter() {
        userInfo = UserManager.getUserInfo();
        presenter = new RequestPresenter(this);
    }


    @Override
    protected void initViews() {
        // One dialog serves both add and update; it is shown before each request and dismissed in
        // the result and error handlers.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕不能够取消。
        progressDialog.setMessage("保存中...");
        sexLayout = (PInfoRelativeLayout) findView(R.id.pir_babysex);
        birthdayLayout = (PInfoRelativeLayout) findView(R.id.pir_birthday);
        sexText = (TextView) findView(R.id.tv_babysex);
        birthdayText = (TextView) findView(R.id.tv_birthday);
        cueText = (TextView) findView(R.id.tv_cue);
        submitText = (TextView) findView(R.id.tv_submit);
        nicknameEdit = (MyEditText) findView(R.id.et_nickname);
        deleteNicknameIcon = (ImageView) findView(R.id.iv_delete_nickname);
        scoreInfo = ScoreManager.getScoreInfo();
        //宝宝昵称输入校验
        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // While revertingEmoji is set, this call comes from the restoring setText, so it
                // only clears the flag.
                if (!revertingEmoji) {
                    // 验证是否含有Emoji表情，如果有就不支持输入，并且弹出提示
                    // 验证用户是不是键入了一个emoji表情
                    if (before == 0 && count >= 2) { // 按下Emoji后的事件
                        String emoji = s
                                .subSequence(cursorPosition,
                                        cursorPosition + count)
                                .toString();
                        if (ContainsEmojiEditText.containsEmoji(emoji)) {
                            revertingEmoji = true;
                            ToastHelper.showToast("不支持输入Emoji表情符号");
                            // setText fires the watcher again; beforeTextChanged keeps the
                            // snapshot because the flag is set, and the nested onTextChanged
                            // resets the flag.
                            nicknameEdit.setText(previousNickname); // 显示原来的字符串
                            CharSequence text = nicknameEdit.getText();
                            if (text != null) {
                                // The EditText's text is Editable, which is Spannable, so the cast
                                // lets the cursor be moved.
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText,
                                        text.length()); // 将光标追踪到输入序列的最后,避免输入多个文字时的异常
                            }
                        }
                    }
                } else {
                    revertingEmoji = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // 为了避免在删除时误把原有的正常字符也删除了，所以预先把原有字符串存起来
                if (!revertingEmoji) {
                    // Selection end before the change, which is where the inserted text will
                    // begin.
                    cursorPosition = nicknameEdit.getSelectionEnd();
                    previousNickname = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0) {
                        // Only after a deletion are the sensitive-word highlights recomputed, so
                        // they match the shorter text.
                        if (s.length() < previousLength) {
                            AppUtils.highlightSensitiveWords(getActivity(), s.toString(), nicknameEdit, "#FF0000", "#797979");
                        }
                        previousLength = s.length();
                        // Length counts UTF-16 chars, so "小明" (2) passes, "小" (1) fails and 11
                        // chars fail.
                        if (s.length() < 2) {
                            nicknameValid = false;
                            cueText.setText("小名不能少于2个字");
                        } else if (s.length() > 10) {
                            nicknameValid = false;
                            cueText.setText("小名不能多于10个字");
                        } else {
                            nicknameValid = true;
                            cueText.setText("");
                        }
                        // The delete icon shows only while there is text to clear.
                        deleteNicknameIcon.setVisibility(View.VISIBLE);
                    } else {
                        nicknameValid = false;
                        cueText.setText("小名不能为空。");
                        deleteNicknameIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
        deleteNicknameIcon.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // 宝宝信息
        if (Helper.isNotEmpty(userInfo.getBabylist())) {
            //目前只取集合中的第一个
            babyInfo = userInfo.getBabylist().get(0);
            nickname = babyInfo.getNickname();
            sex = babyInfo.getSex();
            birthday = babyInfo.getBirthday();
        }
        //显示昵称操作
        nicknameEdit.setText(nickname);
        // 若有昵称,则默认将光标放置在输入昵称的最后一位
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setSelection(nickname.length());
        }
        //显示性别操作
        if (Helper.isNotEmpty(sex)) {
            // Any code other than "1" or "2" shows only the hint; a hint is not text, so the
            // submit check still treats sex as empty.
            switch (sex) {
                case "1":
                    sexText.setText("男");
                    break;
                case "2":
                    sexText.setText("女");
                    break;
                default:
                    sexText.setHint("设置");
                    break;
            }
        } else {
            sexText.setHint("设置");
        }
        //  显示出生日期操作
        if (Helper.isNotEmpty(birthday)) {
            birthdayText.setText(birthday);
        } else {
            birthdayText.setHint("设置");
        }
    }

    /**
     * 加载宝宝选择性别弹出框
     */
    private void showSexPopup() {
        // Built on the first tap only; onClick reuses sexPopup afterwards, so a non-null
        // sexPopupView means the popup already exists.
        sexPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popuwindows_sex,
                null);
        TextView okButton = (TextView) sexPopupView.findViewById(R.id.tv_ok);
        TextView cancelButton = (TextView) sexPopupView.findViewById(R.id.tv_cancel);
        final WheelView sexWheel = (WheelView) sexPopupView.findViewById(R.id.id_sex);
        // Wheel index 0 is 男 and index 1 is 女; the ok handler maps these labels back to codes.
        final String[] sexOptions = {"男", "女"};
        // 点击完成是选中的值
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sexOptions[sexWheel.getCurrentItem()].equals("男")) {
                    // 宝宝性别(1:男,2:女)
                    sex = "1";
                } else {
                    sex = "2";
                }
                sexText.setText(sexOptions[sexWheel.getCurrentItem()]);
                if (sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
            }
        });
        // 点击取消
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sexPopup.isShowing()) {
                    sexPopup.dismiss();
                }
            }
        });
        sexWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), sexOptions));
        sexWheel.setVisibleItems(7); // 设置显示行数
        // A newly built popup always starts on 男, whatever sex was loaded.
        sexWheel.setCurrentItem(0);
        // The fourth argument makes the popup focusable, so it takes key and touch input while
        // shown.
        sexPopup = new PopupWindow(sexPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sexPopup.setAnimationStyle(R.style.pop_anim);
        sexPopup.setTouchable(true);
        sexPopup.setOutsideTouchable(true);
        // An empty background drawable is set because PopupWindow needs a background for outside
        // touches to dismiss it on older Android versions.
        sexPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sexPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }

    /**
     * 加载宝宝选择生日弹出框
     */
    private void showBirthdayPopup() {
        birthdayPopupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_popuwindows_babybirth, null);
        TextView okButton = (TextView) birthdayPopupView.findViewById(R.id.tv_ok);
        TextView cancelButton = (TextView) birthdayPopupView.findViewById(R.id.tv_cancel);
        wheelYear = (WheelView) birthdayPopupView.findViewById(R.id.wv_year);
        wheelMonth = (WheelView) birthdayPopupView.findViewById(R.id.wv_month);
        wheelDay = (WheelView) birthdayPopupView.findViewById(R.id.wv_day);
        initYears(); // 初始化年份列表
        wheelYear.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), years));
        wheelYear.setVisibleItems(7); // 设置显示行数
        // yearIndex also sets maxMonth as a side effect, before the month wheel is built.
        wheelYear.setCurrentItem(yearIndex(selectedYear)); // 设置当前选中的年份
        // The month list always has 12 entries; maxMonth does not shorten it.
        initMonths(12); // 初始化月份
        wheelMonth.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), months));
        wheelMonth.setVisibleItems(7);
        // monthIndex also computes daysInMonth for selectedYear, which initDays uses next, so this
        // call must come first.
        wheelMonth.setCurrentItem(monthIndex(selectedMonth));
        initDays(daysInMonth); // 初始化日期
        wheelDay.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), days));
        wheelDay.setVisibleItems(7);
        // Day labels start at 1, so day d sits at index d - 1.
        wheelDay.setCurrentItem(selectedDay - 1);
        wheelYear.addChangingListener(this);
        wheelMonth.addChangingListener(this);
        wheelDay.addChangingListener(this);
        wheelYear.addScrollingListener(this);
        wheelMonth.addScrollingListener(this);
        wheelDay.addScrollingListener(this);
        // Cyclic wheels wrap around, so scrolling past the last entry returns to the first.
        wheelYear.setCyclic(true);
        wheelMonth.setCyclic(true);
        wheelDay.setCyclic(true);
        // 点击完成是选中的日期
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //输入的时间大于当前时间时不处理
                if (selectedYear > currentYear()
                        || (selectedYear == currentYear()
                        && selectedMonth > currentMonth())
                        || (selectedYear == currentYear() && selectedMonth == currentMonth()
                        && selectedDay > currentDay())) {
                } else {
                    // "#00" pads to two digits, so year 2020, month 3, day 7 gives "2020-03-07".
                    DecimalFormat df = new DecimalFormat("#00");
                    birthday = selectedYear + "-" + df.format(selectedMonth) + "-" + df.format(selectedDay);
                    birthdayText.setText(birthday);

                    if (birthdayPopup.isShowing()) {
                        birthdayPopup.dismiss();
                    }
                }
            }
        });
        // 点击取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (birthdayPopup.isShowing()) {
                    birthdayPopup.dismiss();
                }
            }
        });
        birthdayPopup = new PopupWindow(birthdayPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        birthdayPopup.setAnimationStyle(R.style.pop_anim);
        birthdayPopup.setTouchable(true);
        birthdayPopup.setOutsideTouchable(true);
        birthdayPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        birthdayPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }


    /**
     * 滑动控件刷新时，触发
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // 判断是那个控件
        if (wheel == wheelYear) {
            // A label such as "2015年" loses its last character and parses to 2015.
            String newYear = years[wheel.getCurrentItem()].toString();
            selectedYear = Integer.parseInt(newYear.substring(0,
                    newYear.length() - 1));
            // 根据年份更新可选月份上限
            yearIndex(selectedYear);
            // 设置月份
            wheelMonth.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), months));
            wheelMonth.setVisibleItems(7);
            wheelMonth.setCurrentItem(0);
        } else if (wheel == wheelMonth) {
            String newMonth = months[wheel.getCurrentItem()].toString();
            selectedMonth = Integer.parseInt(newMonth.substring(0,
                    newMonth.length() - 1));
            // Recomputes the length of the new month, then rebuilds the day wheel from day 1.
            computeDaysInMonth(selectedYear, selectedMonth);
            // 设置天数
            initDays(daysInMonth);
            wheelDay.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), days));
            wheelDay.setVisibleItems(7);
            wheelDay.setCurrentItem(0);
        } else if (wheel == wheelDay) {
            String newDay = days[wheel.getCurrentItem()].toString();
            selectedDay = Integer.parseInt(newDay.substring(0,
                    newDay.length() - 1));
        }
    }

    @Override
    public void onWheelScrollStarted(WheelView wheel) {
    }

    @Override
    public void onWheelScrollFinished(WheelView wheel) {
        if (wheel == wheelYear) {
            // When scrolling stops on a future date, each wheel snaps back (animated) to today's
            // value.
            if (selectedYear > currentYear()) {
                // 设置年份是当前年
                wheel.setCurrentItem(yearIndex(currentYear()), true);
            }
        } else if (wheel == wheelMonth) {
            // With today 2024-05-10, stopping on month 7 of 2024 moves the month wheel back to
            // May.
            if (selectedYear >= currentYear() && selectedMonth > currentMonth()) {
                // 设置月份是当前
                wheel.setCurrentItem(monthIndex(currentMonth()), true);
            }
        } else if (wheel == wheelDay) {
            if (selectedYear >= currentYear()
                    && selectedMonth >= currentMonth()
                    && selectedDay > currentDay()) {
                // 设置天数
                wheel.setCurrentItem(currentDay() - 1, true);
            }
        }
    }
     /*以下为选择年月日 方法*/

    /**
     * 获取当前的年份
     *
     * @return int year
     */
    public int currentYear() {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前的月份
     *
     * @return int month
     */
    public int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前的日期
     *
     * @return int date
     */
    public int currentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化年份,20年
     */
    public void initYears() {
        years = new String[20];
        // Index is i - current + 9, so with current year 2024 the array runs ascending from
        // years[0] = "2015年" to years[19] = "2034年"; the current year lands at index 9.
        for (int i = currentYear() + 10; i > currentYear() - 10; i--) { // 当前年份前后各约十年
            years[i - currentYear() + 9] = i + "年";
        }
    }

    /**
     * 初始化月份,可以有12个月,也可以只有当前月份之前的
     *
     * @param monthNumber 月份长度
     */
    public void initMonths(int monthNumber) {
        months = new String[monthNumber];
        int index = 0;
        for (int i = 1; i <= monthNumber; i++) {
            months[index] = i + "月";
            index++;
        }
    }

    /**
     * 初始化日期，可以是30天也可以是31天
     *
     * @param days 天数
     */
    public void initDays(int days) {
        this.days = new String[days];
        int index = 0;
        for (int i = 1; i <= days; i++) {
            this.days[index] = i + "日";
            index++;
        }
    }

    /**
     * 根据传入的年份，与当前的年份对照，设置月份
     *
     * @param year
     */
    public int yearIndex(int year) {
        // Counting starts at -1 and rises once per step of the descending walk until year is
        // reached; for the current year that is 9 steps, giving 9, where initYears put it. A year
        // outside the range gives 19.
        int index = -1;
        // 判断选择的年份是否为当前年
        if (year != currentYear()) {
            // Another year allows all 12 months; the current year allows only up to this month.
            maxMonth = 12;
        } else {
            maxMonth = currentMonth();
        }
        for (int i = currentYear() + 10; i > currentYear() - 10; i--) {
            if (i == year) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * 根据指定的月份，设置这个月份的天数
     *
     * @param month int
     * @return
     */
    public int monthIndex(int month) {
        int index = 0;
        // Side effect: daysInMonth is set for selectedYear and this month, and showBirthdayPopup
        // relies on it.
        computeDaysInMonth(selectedYear, month);
        // For month 5 with maxMonth 12 the loop counts 1 to 4 and returns 4, i.e. month - 1; a
        // month at or above maxMonth returns maxMonth - 1.
        for (int i = 1; i < maxMonth; i++) {
            if (month == i) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * 计算月份天数
     */
    public void computeDaysInMonth(int year, int month) {
        // Determine if it is a leap year
        boolean leap = year % 4 == 0 && year % 100 != 0;
        // February is leap when the year is divisible by 4 but not by 100: 2024 gives 29 days and
        // 2100 gives 28.
        for (int i = 1; i <= 12; i++) {
            // June, November, September, April
            switch (month) {
                case 4:
                case 6:
                case 9:
                case 11:
                    daysInMonth = 30;
                    break;
                case 2:
                    if (leap) // Leap year
                    {
                        daysInMonth = 29;
                    } else {
                        daysInMonth = 28;
                    }
                    break;
                // Other months
                case 1:
                case 3:
                case 5:
                case 8:
                case 7:
                case 10:
                case 12:
                    daysInMonth = 31;
                    break;
                // A month outside 1 to 12 leaves daysInMonth unchanged.
                default:
                    break;
            }
        }
    }


    /**
     * 更新宝宝信息（已经存在了宝宝信息） nickname:名字 ; sex:性别(1:男,2:女) ;
     * birthday:出生日期(时间戳)
     */
    private void updateBabyInfo() {
        progressDialog.show();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        long timestamp = 0;
        try {
            // On a ParseException the timestamp stays 0 and is still sent.
            date = sdf.parse(birthday);
            // Seconds since the epoch for midnight of that date in the default time zone.
            timestamp = date.getTime() / 1000; // 秒级时间戳
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("sex", sex);
        // The server receives all three values as strings inside the JSON placed in "info".
        map.put("birthday", timestamp + "");
        // This path string must stay identical to the one compared in showResult and showError, or
        // the reply would not be routed.
        String url = ApiHelper.buildUrl("/User/UpdateBabyInfo");
        //参数
        Map<String, String> params = new HashMap<>();
        // "data" carries the user data from UserManager; "info" carries the baby fields as JSON.
        params.put("data", UserManager.getUserData());
        //这里要转to json
        String strInfo = JsonHelper.toJson(map);
        params.put("info", strInfo);
        presenter.request(url, "", params);
    }

    /**
     * 添加宝宝信息（当前账号 没有宝宝信息） nickname:名字 ; sex:性别(1:男,2:女) ;
     * birthday:出生日期(时间戳)
     */
    private void addBabyInfo() {
        progressDialog.show();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        long timestamp = 0;
        try {
            date = sdf.parse(birthday);
            timestamp = date.getTime() / 1000; // 秒级时间戳
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("birthday", timestamp + "");
        // This path must match the one used in showResult and showError exactly.
        String url = ApiHelper.buildUrl("User/AddBabyInfo");
        //参数
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getUserData());
        //这里要转to json
        String strInfo = JsonHelper.toJson(map);
        params.put("info", strInfo);
        presenter.request(url, "", params);
    }

    @Override
    public void showResult(String url, final String result) {
        // Routes by exact URL equality, built the same way as in updateBabyInfo and addBabyInfo.
        if (url.equals(ApiHelper.buildUrl("/User/UpdateBabyInfo"))) {
            handleUpdateResult(result);
        } else if (url.equals(ApiHelper.buildUrl("User/AddBabyInfo"))) {
            handleAddResult(result);
        }
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.buildUrl("/User/UpdateBabyInfo"))) {
            progressDialog.dismiss();
            // Dismisses the dialog so the screen is usable again, then reports the failed request.
            ToastHelper.showToast("更新宝宝信息失败，请查看网络连接。");
        } else if (url.equals(ApiHelper.buildUrl("User/AddBabyInfo"))) {
            progressDialog.dismiss();
            ToastHelper.showToast("添加宝宝信息失败，请查看网络连接。");
        }
    }

    /**
     * 处理更新宝宝信息结果
     *
     * @param result
     */
    private void handleUpdateResult(String result) {
        // The dialog is dismissed first, so it closes whatever the reply contains.
        progressDialog.dismiss();
        // 更新ＵＩ
        BaseResponseBean<BabyInfoBean> responseResult = ApiHelper.parseBabyInfoResponse(result);
        if (Helper.isNotEmpty(responseResult) && responseResult.isSuccess()) {
            //处理数据  存储用户信息
            BabyInfoBean babyInfoBean = responseResult.getData();
            // On success the returned baby data replaces the cached copy, then any score reward is
            // handled.
            UserManager.saveUpdatedBabyInfo(babyInfoBean);
            handleScore(responseResult.getScore());
        } else if (Helper.isNotNull(responseResult) && Helper.isNotEmpty(responseResult.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(),
                    responseResult.getResultMessage());
        }
        // Any non-null reply, success or failure, also shows its server message as a toast.
        if (Helper.isNotNull(responseResult)) {
            ToastHelper.showToast(responseResult.getResultMessage());
        }
    }

    /**
     * 处理添加宝宝信息结果
     *
     * @param result
     */
    private void handleAddResult(String result) {
        progressDialog.dismiss();
        BaseResponseBean<BabyInfoBean> responseResult = ApiHelper.parseBabyInfoResponse(result);
        if (Helper.isNotEmpty(responseResult) && responseResult.isSuccess()) {
            //处理数据  存储用户信息
            UserManager.saveAddedBabyInfo(responseResult.getData());
            handleScore(responseResult.getScore());
        } else if (Helper.isNotNull(responseResult) && Helper.isNotEmpty(responseResult.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(),
                    responseResult.getResultMessage());
        }
        if (Helper.isNotNull(responseResult)) {
            ToastHelper.showToast(responseResult.getResultMessage());
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 根据积分获取结果，提示用户
     *
     * @param scoreBean
     */
    private void handleScore(ScoreBean scoreBean) {
        // Nothing is shown unless the reply grants coins or experience above zero.
        if (scoreBean != null && Helper.isNotNull(scoreBean.getCoin())
                && (scoreBean.getCoin() > 0 || scoreBean.getExp() > 0)) {
            ScoreManager.showScore(getActivity(), scoreBean);
            // 完善宝宝信息任务是否完成
            markBabyInfoDone(scoreBean.getExp());
        }
    }

    /**
     * 完善宝宝信息任务是否完成
     *
     * @param exp
     */
    private void markBabyInfoDone(int exp) {
        // Only experience gain marks the task: iset_babyinfo goes from 0 to 1 and is saved; when
        // it is already 1 nothing is written.
        if (exp > 0) {
            //更新积分信息
            ScoreInfoBean scoreInfoBean = ScoreManager.getScoreInfo();
            if (Helper.isNotNull(scoreInfoBean) && scoreInfoBean.getIset_babyinfo() == 0) {
                scoreInfoBean.setIset_babyinfo(1);
                //存储积分信息
                ScoreManager.saveScoreInfo(scoreInfoBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_nickname:
                // Clearing the text fires the watcher, which marks the nickname invalid and hides
                // this icon.
                nicknameEdit.setText("");
                break;
            case R.id.pir_babysex:
                // 宝宝的性别
                InputMethodHelper.closeInputMethod(getActivity());
                if (Helper.isNull(sexPopupView)) {
                    showSexPopup();
                } else {
                    // A reused popup keeps the wheel position from its last use.
                    sexPopup.showAtLocation(getActivity().getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
                break;
            case R.id.pir_birthday:
                // 宝宝的出生日期
                InputMethodHelper.closeInputMethod(getActivity());
                if (Helper.isNull(birthdayPopupView)) {
                    showBirthdayPopup();
                } else {
                    birthdayPopup.showAtLocation(getActivity().getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_submit:
                // 保存宝宝信息之前进行的判断
                //昵称
                nickname = nicknameEdit.getText().toString();
                if (Helper.isEmpty(nicknameEdit.getText().toString()
                        .trim())) {
                    ToastHelper.showToast("小名不能为空");
                    return;
                }
                //不合规
                if (!nicknameValid) {
                    // When the nickname breaks the length rule but equals the stored one, submit
                    // stops without a toast; only a changed nickname shows the cue message.
                    if (Helper.isNotNull(babyInfo) &&
                            Helper.isNotNull(babyInfo.getNickname())) {
                        if (!nickname.equals(babyInfo.getNickname())) {
                            ToastHelper.showToast(cueText.getText().toString());
                        }
                    }
                    return;
                }
                //敏感字
                List<String> keyWords = AppUtils.findSensitiveWords(getActivity(), nickname);
                // Found words are highlighted in red in the field, and saving stops.
                if (keyWords.size() > 0) {
                    //标出敏感字
                    AppUtils.highlightSensitiveWords(getActivity(), nickname, nicknameEdit, "#FF0000",
                            "#797979");
                    ToastHelper.showToast("小名包含敏感词汇，请删除。");
                    return;
                }
                //性别
                if (Helper.isEmpty(sexText.getText().toString().trim())) {
                    ToastHelper.showToast("性别不能为空");
                    return;
                }
                //生日
                if (Helper.isEmpty(birthdayText.getText().toString().trim())) {
                    ToastHelper.showToast("生日不能为空");
                    return;
                }
                //友盟统计
                HashMap<String, String> params = new HashMap<>();
                params.put("baby_info_click", "宝宝信息保存");
                // Logs the save tap to Umeng analytics under event "A094" before the request is
                // sent.
                MobclickAgent.onEvent(getActivity(), "A094", params);
                //存在宝宝信息,更新宝宝信息
                if (Helper.isNotNull(babyInfo)) {
                    updateBabyInfo();
                } else {
                    addBabyInfo();
                }

                break;
        }
    }
}
