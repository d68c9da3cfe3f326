/*
 * Static helpers for the P2P manager: UTF-8 decoding of native byte replies, log routing by level,
 * and lookup of the external cache directory.
 */
package com.cyvenor.downloader.p2p.mg;

import android.content.Context;

import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.downloader.util.LogLocal;

import java.io.File;

/**
 * 工具类
 */
public class Utils  {
    private static final String TAG = "DownloadSDK_1.1.25";

    /**
     * Returns an empty string for null input or a decoding failure, so callers never get null
     * back.
     */
    public static String byteArrayToString(byte[] bytes) {
        String result = "";
        if (bytes != null) {
            try {
                result = new String(bytes, "UTF-8");

            } catch (Exception e) {
                result = "";
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *  打印输出日志
     */
    public static void printTag(String tag, int level, String formateStr, String tmpInfo) {
        try {
            // The message reads [formateStr][tag]tmpInfo. Level 3 is dropped, level 6 also goes to
            // LogUtil.e under this class's tag, and levels 4, 5 and any unlisted level go only to
            // the local log stream.
            String tm = String.format("[%s][%s]%s", formateStr, tag, tmpInfo);
            switch (level) {
                case 3:
                    break;
                case 4:
                    LogLocal.logStream(tm);
                    break;
                case 5:
                    LogLocal.logStream(tm);
                    break;
                case 6:
                    LogLocal.logStream(tm);
                    LogUtil.e(TAG, tm);
                    break;
                default:
                    LogLocal.logStream(tm);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

}
