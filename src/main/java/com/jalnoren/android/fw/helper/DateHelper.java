/*
 * Converts between date strings, Date objects and millisecond or second timestamps, using
 * SimpleDateFormat patterns held as constants. It also builds relative "ago" labels, shows a date
 * picker that refuses dates after today, works out a weekday from a yyyy-MM-dd string and looks up
 * a constellation from the month and day. Single-argument overloads pass DATE_FORMAT or the
 * current time to the full versions. No formatter is kept in a field: each formatting call makes
 * its own. Most failures come back as null, "" or 0 rather than as exceptions.
 */
package com.jalnoren.android.fw.helper;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.click.DateSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Description : 主要处理一些跟时间相关的操作
 */
@SuppressLint("NewApi")
public class DateHelper {
    //******要注意了，Java的日期格式默认是用0是1月来处理的*****//

    /**
     * 以yyyy-MM-dd HH:mm:ss对日期格式化
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_YYYY = "yyyy";
    public static final String DATE_FORMAT_YYYY_MM = "yyyy/MM";
    public static final String DATE_FORMAT_OYYYY_MM_DD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy/MM/dd";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MI = "yyyy/MM/dd HH:mm";
    public static final String DATE_FORMAT_OYYYY_MM_DD_HH24_MI = "yyyy-MM-dd HH:mm";
    /**
     * Unlike the HH patterns around it, hh gives the hour on a 12-hour clock.
     */
    public static final String DATE_FORMAT_OYYYY_MM_DD_HH_MI_SS = "yyyy-MM-dd hh:mm:ss";
    public static final String DATE_FORMAT_YY_MM_DD_HH_MI = "yy/MM/dd HH:mm";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_FORMAT_YY_MM_DD = "yy/MM/dd";
    public static final String DATE_FORMAT_MM_DD_HH_MI_E = "MM/dd hh:mm E";
    public static final String DATE_FORMAT_MM_DD_HH24_MI = "MM-dd HH:mm";
    public static final String DATE_FORMAT_MM_DD_HH_MI = "MM/dd HH:mm";
    public static final String DATE_FORMAT_HH_MI = "HH:mm";
    public static final String DATE_FORMAT_HH_MI_SS = "HH:mm:ss";
    public static final String DATE_FORMAT_MM_DD = "MM/dd";
    public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
    public static final String DATE_FORMAT_YYYYMMDDHHMI = "yyyyMMddHHmm";
    public static final String DATE_FORMAT_YYYYMMDDHHMISS = "yyyyMMddHHmmss";
    /**
     * The Chinese characters in these patterns are not pattern letters, so SimpleDateFormat copies
     * them into the output as literal text.
     */
    public static final String DATE_FORMAT_MM$DD$ = "MM月dd日";
    public static final String DATE_FORMAT_YYYY$MM$ = "yyyy年MM月";
    public static final String DATE_FORMAT_YYYY$MM$DD$ = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_YYYYMMDD_HHMISS = "yyyyMMdd-HHmmss";

    /**
     * These are the keys of the map that getWeekData returns.
     */
    public static final String DATE_DAY = "date_day";
    public static final String DATE_WEEKDAY = "date_weekday";
    public static final String DATE_MONTH = "date_month";
    public static final String DATE_YEAR = "date_year";

    /**
     * With the default DATE_FORMAT, the input must look like "2024-03-15 08:30:00", or the result
     * is null.
     */
    public static Date string2Date(String date) {
        return string2Date(date, DATE_FORMAT);
    }

    /**
     * @param date          日期的字符串形式
     * @param customeFormat 自定义的格式(比如yyyy-MM-dd等)
     */
    public static Date string2Date(String date, String customeFormat) {
        // Any exception is swallowed: a bad pattern, a null string or text that does not parse all
        // leave resDate null. The formatter uses the default locale and is lenient.
        Date resDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(customeFormat);
            resDate = sdf.parse(date);
        } catch (Exception e) {
        }
        return resDate;
    }

    /**
     * Formats the current time with DATE_FORMAT.
     */
    public static String date2String() {
        return date2String(new Date());
    }

    public static String date2String(String customeFormat) {
        return date2String(new Date(), customeFormat);
    }

    public static String date2String(Date date) {
        return date2String(date, DATE_FORMAT);
    }

    /**
     * Returns "" instead of throwing when the date is null or the pattern is invalid.
     */
    public static String date2String(Date date, String customeFormat) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(customeFormat);
            result = sdf.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @return 以毫秒为数值的日期格式
     */
    public static long date2Long() {
        return System.currentTimeMillis();
    }

    /**
     * @return 以毫秒为数值的日期格式
     */
    public static long date2Long(Date date) {
        // A null date throws NullPointerException here.
        return date.getTime();
    }

    /**
     * @return 以毫秒为数值的日期格式
     */
    public static String date2LongString() {
        // Gives the current epoch milliseconds as decimal text.
        return String.valueOf(date2Long());
    }

    /**
     * @param time 以毫秒为数值的日期格式
     */
    public static Date long2Date(long time) {
        return new Date(time);
    }

    /**
     * @param time long的日期格式
     */
    public static String long2DateString(long time) {
        // Uses DATE_FORMAT. The helper below can fall back to the raw number.
        return long2DateString(time, DATE_FORMAT);
    }

    /**
     * @param time          long的日期格式
     * @param customeFormat 自定义的格式(比如yyyy-MM-dd等)
     */
    public static String long2DateString(long time, String customeFormat) {
        // If Helper.isNull reports the formatted text as null, the caller gets the millisecond
        // value as plain digits instead.
        String result = null;
        Date date = DateHelper.long2Date(time);
        if (Helper.isNotEmpty(date)) {
            result = DateHelper.date2String(date, customeFormat);
        }
        return Helper.isNull(result) ? String.valueOf(time) : result;
    }

    /**
     * 通过时间的String形式转换为Long的形式
     *
     * @param date
     */
    public static long dateString2Long(String date) {
        return dateString2Long(date, DATE_FORMAT);
    }

    /**
     * 通过时间的String形式转换为Long的形式
     *
     * @param date
     * @param customeFormat 自定义的格式(比如yyyy-MM-dd等)
     */
    public static long dateString2Long(String date, String customeFormat) {
        // A parse failure gives 0, which cannot be told apart from the epoch instant itself.
        Date dateTemp = DateHelper.string2Date(date, customeFormat);
        if (Helper.isNotNull(dateTemp)) {
            return DateHelper.date2Long(dateTemp);
        }
        return 0;
    }


    public static String getFormatDate(String formrs, Date date) {
        SimpleDateFormat simpleDate = null;
        String formatDate = null;
        // A null date or a bad pattern gives null. A bad pattern also prints its stack trace.
        if (date != null) {
            try {
                simpleDate = new SimpleDateFormat(formrs);
                formatDate = simpleDate.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return formatDate;

    }

    /**
     * 字符串获取时间
     *
     * @param formrs 格式
     * @param date   字符串时间
     */
    public static Date getDate(String formrs, String date) {
        SimpleDateFormat sdf = null;
        Date dateSec = null;
        // Null or "" input skips parsing and returns null. Only ParseException is caught, so an
        // invalid pattern still throws IllegalArgumentException.
        if (date != null && !"".equals(date)) {
            try {
                sdf = new SimpleDateFormat(formrs);
                dateSec = sdf.parse(date);
            } catch (ParseException e) {

            }
        }
        return dateSec;
    }

    /**
     * 把时间戳转换成时间
     *
     * @param formrs    格式
     * @param timeStamp 时间戳（秒）
     */
    public static String changeTimeStamp(String formrs, long timeStamp) {
        String res;
        // The timestamp is in seconds, so it is multiplied by 1000. For example, 1700000000
        // becomes 1700000000000 ms.
        if (Helper.isNotEmpty(timeStamp)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formrs);
            Date date = new Date(timeStamp * 1000);
            res = simpleDateFormat.format(date);
        } else {
            res = "";
        }
        return res;
    }

    /**
     * Takes a timestamp in seconds. Within the hour it gives a minutes or seconds label, and
     * otherwise a date.
     */
    @SuppressWarnings({"deprecation"})
    public static String getRelativeDate(long timeStamp) {
        // The round trip through String requires the value to fit in an int, or
        // NumberFormatException is thrown.
        int time = Integer.parseInt(String.valueOf(timeStamp));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date backData = new Date((long) time * 1000);
        Date sysData = new Date(System.currentTimeMillis());
        int sysYear = sysData.getYear();
        int backYear = backData.getYear();
        // The gap is split into whole days, then the leftover hours, minutes and seconds. For
        // example, 90000 ms gives day 0, hour 0, minute 1 and second 30.
        long timedvalue = sysData.getTime() - backData.getTime();
        long day = timedvalue / (24 * 60 * 60 * 1000);
        long hour = timedvalue / (60 * 60 * 1000) - 24 * day;
        long minute = timedvalue / (60 * 1000) - 24 * day * 60 - hour * 60;
        long second = timedvalue / 1000 - 24 * day * 60 * 60 - hour * 60 * 60
                - minute * 60;
        // In that example the result is "2分钟前", because one is added to the minute count. A
        // 30-second gap gives "30秒前". A timestamp in the future makes second zero or negative, so
        // it gives "1秒前".
        if (day == 0 && hour == 0) {
            if (minute > 0) {
                return (minute + 1) + "分钟前";
            } else {
                if (second > 0) {
                    return second + "秒前";
                } else {
                    return "1秒前";
                }
            }
        } else {
            SimpleDateFormat sdf =null;
            // getYear on both dates decides whether the year is shown. Same year gives "03-15
            // 08:30", another year gives "2023-03-15 08:30".
            if(sysYear==backYear){
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            }else{
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            return sdf.format(backData);
        }
    }

    /**
     * Same breakdown as getRelativeDate, but it has three tiers. Under an hour gives a minutes or
     * seconds label, under a day gives the time alone, and longer gives the date alone.
     */
    @SuppressWarnings({"deprecation"})
    public static String getTwoRelativeDate(long timeStamp) {
        int time = Integer.parseInt(String.valueOf(timeStamp));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date backData = new Date((long) time * 1000);
        Date sysData = new Date(System.currentTimeMillis());
        int sysYear = sysData.getYear();
        int backYear = backData.getYear();
        long timedvalue = sysData.getTime() - backData.getTime();
        long day = timedvalue / (24 * 60 * 60 * 1000);
        long hour = timedvalue / (60 * 60 * 1000) - 24 * day;
        long minute = timedvalue / (60 * 1000) - 24 * day * 60 - hour * 60;
        long second = timedvalue / 1000 - 24 * day * 60 * 60 - hour * 60 * 60
                - minute * 60;
        if (day == 0) {
            if (hour == 0) {
                if (minute > 0) {
                    return (minute + 1) + "分钟前";
                } else {
                    if (second > 0) {
                        return second + "秒前";
                    } else {
                        return "1秒前";
                    }
                }
            }else {
                // The day count is 0 but the hour count is not, so only the clock time is shown,
                // such as "08:30".
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(backData);
            }
        } else {
            SimpleDateFormat sdf =null;
            if(sysYear==backYear){
                sdf = new SimpleDateFormat("MM-dd");
            }else{
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            return sdf.format(backData);
        }
    }


    /**
     * 弹出时间选择(带事件回掉)
     *
     * @param context    上下文
     * @param selectDate 当前显示的时间
     * @param listener   事件回掉
     */
    public static void showBirthSelect(final Context context, String selectDate,final DateSelectListener listener) {
        // The SDK level decides both the in-callback year check and whether setMaxDate caps the
        // picker.
        final int currentVersion = Build.VERSION.SDK_INT;
        // Calendar months start at 0, so cur_month is 2 for March. This matches what
        // DatePickerDialog passes to onDateSet.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        final int cur_year = c.get(Calendar.YEAR);
        final int cur_month = c.get(Calendar.MONTH);
        final int cur_day = c.get(Calendar.DATE);
        DatePickerDialog dialog = null;
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                boolean again_select = false;
                // Rejects any date after today. On SDK levels below 11 a later year is also caught
                // here. Within the current year, a later month, or the same month with a later
                // day, is rejected.
                if (currentVersion < 11 && year > cur_year) {
                    again_select = true;
                } else if (year == cur_year) {
                    if (monthOfYear > cur_month) {
                        again_select = true;
                    } else if (monthOfYear == cur_month && dayOfMonth > cur_day) {
                        again_select = true;
                    }
                }
                // A rejected date sends null to the listener and shows a toast, so callers must
                // handle a null string.
                if (again_select) {
                    listener.date(null);
                    ToastHelper.showToast(R.string.select_date_wrong);
                } else {
                    // Adds one to the 0-based month and pads it and the day to two digits. For
                    // example, year 2024, month 2 and day 5 give "2024-03-05".
                    String monthOfYearF = (monthOfYear + 1) < 10 ? "0"
                            + (monthOfYear + 1) : ""
                            + (monthOfYear + 1);
                    String dayOfMonthF = dayOfMonth < 10 ? "0" + dayOfMonth
                            : "" + dayOfMonth;
                    listener.date(year + "-" + monthOfYearF + "-" + dayOfMonthF);
                }
            }
        };

        // selectDate must split into at least three numeric parts on "-". Otherwise parsing throws
        // before the dialog is shown.
        if (Helper.isNotEmpty(selectDate)) {
            String[] arr=selectDate.split("-");
            // 字符串中的月份从1开始，DatePickerDialog的月份从0开始
            dialog = new DatePickerDialog(context, dateSetListener,
                    Integer.parseInt(arr[0]),Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));
        } else {
            dialog = new DatePickerDialog(context, dateSetListener,
                    cur_year, cur_month,cur_day);
        }
        // On these SDK levels the picker itself stops at today, so a later date cannot be picked.
        if (currentVersion > 11) {
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * 根据时间计算点的日历
     *
     * @param str
     */
    public static Map<String, Integer> getWeekData(String str) {
        Map<String, Integer> dateMap = new HashMap<String, Integer>();
        if (Helper.isNotEmpty(str)) {
            String[] strs = str.split("-");
            // The four-digit year is split into its century and its year within the century. For
            // example, 2024 gives c = 20 and y = 24.
            int c = Integer.valueOf(strs[0].substring(0, 2));// 世纪
            int y = Integer.valueOf(strs[0].substring(2, 4));// 年
            int m = Integer.valueOf(strs[1]);// 月
            // January and February count as months 13 and 14 of the year before. This keeps February
            // last, so the 26 * (m + 1) / 10 term works without a leap-day case.
            if (m < 3 || m > 14) {
                // Moving January back to the previous year can make y negative when the year ends
                // in 00. The century then borrows 100, so 2000 becomes c = 19, y = 99.
                y--;
                m += 12;
                if (y < 0) {
                    c--;
                    y += 100;
                }
            }
            int d = Integer.valueOf(strs[2]);// 日
            // This weekday formula gives 0 for Sunday. For example, 2024-03-15 gives 24 + 6 + 5 -
            // 40 + 10 + 15 - 1 = 19, and 19 % 7 = 5, a Friday.
            int w = y + y / 4 + c / 4 - (c * 2) + 26 * (m + 1) / 10 + d - 1;
            // The sum is reduced modulo 7. A negative one is shifted up so the result stays in
            // 0 to 6.
            w = w >= 0 ? (w % 7) : ((w % 7 + 7) % 7);
            // The year and day are stored as parsed. The month stored is the value of m after the
            // adjustment above.
            dateMap.put(DATE_YEAR, Integer.valueOf(strs[0]));
            dateMap.put(DATE_MONTH, m);
            dateMap.put(DATE_DAY, Integer.valueOf(strs[2]));
            dateMap.put(DATE_WEEKDAY, w);
        }
        return dateMap;
    }

    /**
     * 传递时间返回时间戳
     *
     * @param date
     * @param format yyyy-MM-dd HH:mm:ss/yyyy-MM-dd HH:mm/yyyy-MM-dd
     */
    public static long getFormat(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        long cusLong = 0;
        try {
            // A parse failure leaves 0. A null date string is not caught, because only
            // ParseException is handled.
            cusLong = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
        }
        return cusLong;
    }

    /**
     * 通过日期设置星座
     */
    public static String getconstellation(String birthdate) {
        // Expects at least three "-"-separated numeric parts. With fewer parts it returns "", and
        // a non-numeric month or day throws NumberFormatException.
        String[] strs = birthdate.split("-");
        String result = "";
        if (strs.length >= 3) {
            int month = Integer.parseInt(strs[1]);
            int day = Integer.parseInt(strs[2]);
            // Each month has a cut-off day. Days before the cut-off take the previous
            // two-character name in the string, and the rest take the month's own name.
            int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22,
                    22};
            String constellations = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
            if (month > 0 && day > 0) {
                // Each name is two characters long, so month m starts at index 2m, or 2m - 2
                // before the cut-off. For example, 03-25 gives start 6, "牡羊座", and 03-10 gives
                // start 4, "双鱼座".
                int start = month * 2 - (day < arr[month - 1] ? 2 : 0);
                result = constellations.substring(start, start + 2) + "座";
            } else {
                result = "";
            }
        }
        return result;
    }
}
