/*
 * Single-method callback through which a date picker hands back its result as text.
 */
package com.jalnoren.android.fw.click;

/**
 * 日期选择回调: receives the picked date as yyyy-MM-dd, or null when the pick was rejected.
 */
public interface DateSelectListener {

    void date(String date);
}
