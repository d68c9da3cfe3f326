/*
 * Two small text helpers: an empty-string test, and a readable label for the network type code
 * from NetworkUtils.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.helper;

import android.content.Context;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

/**
 * 描述：  判断文字内容的帮助类
 */

public class NetworkTextUtils {

    /**
     * 判断字符串是否为空
     *
     * @param text 判断的字符串
     * @return boolean
     */
    public static boolean isNotEmpty(String text) {
        // Only the exact empty string counts as empty, so null and whitespace-only text both
        // return true.
        return !"".equals(text);
    }

    /**
     * 获取网络类型名称
     *
     * @param context 上下文对象
     * @return String
     */
    public static String getNetworkTypeName(Context context) {
        // "0" and any unknown code both give the no-network string. It is read through the
        // application context, not the context passed in.
        switch (NetworkUtils.getNetworkType(context)) {
            case "0":
                return BaseApplication.getContext().getString(R.string.video_no_net);
            case "1":
                return "Wi-Fi";
            case "2":
                return "2G";
            case "3":
                return "3G";
            case "4":
                return "4G";
            default:
                return BaseApplication.getContext().getString(R.string.video_no_net);
        }
    }
}
