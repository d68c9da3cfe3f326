/*
 * Single-method callback for one item of a bottom pop-up selector.
 */
package com.jalnoren.android.fw.click;

/**
 * 底部弹出选择框的条目点击回调.
 */
public interface PopBottomClickListener {

    void click();
}
