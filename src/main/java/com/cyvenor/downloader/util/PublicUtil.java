/*
 * Shared helpers for the downloader: a settable base download URL, uppercase hex encoding of
 * bytes, conversion between a list of domains and one semicolon-joined string, and mapping the
 * device IMSI prefix to a carrier code. The two domain methods undo each other apart from dropping
 * empty entries, and byte2hex renders the digest for MD5.getFileMD5.
 */
package com.cyvenor.downloader.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PublicUtil {

    /**
     * The default comes from a system property with a fallback and gets a trailing slash appended
     * here; setFirstDownloadUrl stores its argument unchanged, with no slash added.
     */
    private static String firstDownloadUrl = System.getProperty("jalnoren.server", "http://download.example") + "/";

    public static String getFirstDownloadUrl() {
        return firstDownloadUrl;
    }

    public static void setFirstDownloadUrl(String firstDownloadUrl) {
        PublicUtil.firstDownloadUrl = firstDownloadUrl;
    }

    /**
     * 将byte数组转换为大写的hex字符串
     */
    @NonNull
    public static String byte2hex(@Nullable byte[] b) {
        // Masks each byte to 0-255 so negative bytes don't print as ffffffxx, pads single digits
        // with a zero and uppercases at the end; e.g. {0x0a, (byte) 0xff} gives "0AFF".
        if (b == null || b.length <= 0) return "";
        String hs = "";
        String stmp;

        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            stmp = Integer.toHexString(aB & 0xFF);
            if (stmp.length() == 1) {
                sb.append("0").append(stmp);
            } else {
                sb.append(stmp);
            }
        }
        hs += sb.toString().toUpperCase();
        return hs;
    }

    /**
     * 将多个下载地址的list列表转换成字符串
     */
    @Nullable
    public static String parseDomainList(@Nullable List<String> arr) {
        // Skips null or empty entries and ends each kept entry with a semicolon, so ["a", "", "b"]
        // gives "a;b;"; a list holding only empty entries gives an empty string, not null.
        if (arr == null || arr.isEmpty()) return null;
        StringBuilder buffer = new StringBuilder();
        String domain;
        for (int i = 0, len = arr.size(); i < len; i++) {
            domain = arr.get(i);
            if (TextUtils.isEmpty(domain)) continue;
            buffer.append(domain).append(";");
        }
        return buffer.toString();
    }

    /**
     * 将多个下载地址的字符串转换成list列表
     */
    @NonNull
    public static List<String> parseDomainString(@Nullable String domains) {
        // StringTokenizer returns no empty tokens, so "a;;b;" yields [a, b]; null or empty input
        // yields an empty list.
        List<String> list = new ArrayList<>();
        String str;
        if (!TextUtils.isEmpty(domains)) {
            StringTokenizer st = new StringTokenizer(domains, ";");
            while (st.hasMoreElements()) {
                Object obj = st.nextElement();
                if (obj != null && obj instanceof String) {
                    str = (String) obj;
                    if (!TextUtils.isEmpty(str))
                        list.add(str);
                }
            }
        }
        return list;
    }

    /**
     * 0 - N/A
     * 1 - 移动
     * 2 - 联通
     * 3 - 电信
     */
    public static int getMobileCompany() {
        // Stays 0 when the IMSI is empty or starts with none of the listed prefixes.
        int type = 0;
        String imsi = AppBaseInfoUtil.getImsiForUnicom();
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {// 中国移动
                type = 1;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {// 中国联通
                type = 2;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {// 中国电信
                type = 3;
            }
        }
        return type;
    }

    public static String getNetWorkType() {
        return NetworkUtil.getNetworkType();
    }
}
