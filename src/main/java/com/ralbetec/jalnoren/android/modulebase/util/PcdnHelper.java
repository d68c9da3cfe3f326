/*
 * Starts the PcdnManager accelerator and rewrites URLs through it. Only media type "7" is
 * rewritten: mapAddress turns it into a "vod" playback address, and mapAddressByType turns it into
 * a "down" download address. Any other type returns the URL unchanged. applyPcdnUrl applies the
 * download mapping to a DownloadInfo in place.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import com.edge.pcdn.PcdnManager;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * 类描述：Pcdn 加速优化
 */

public class PcdnHelper {

    private static String tag = "DNSHelper";

    public static void init() {
        start();
    }

    public static void start() {
        PcdnManager.start(BaseApplication.getContext(), "vod", "YOUR_PCDN_TOKEN", null, null, null);
    }


    public static DownloadInfo applyPcdnUrl(String pathUrl, String mediaType, DownloadInfo info) {
        // Mutates the given info and returns that same object, so info must not be null.
        info.setDownloadUrl(PcdnHelper.mapAddressByType(pathUrl, mediaType));
        return info;
    }

    //转换为加速播放地址
    public static String mapAddress(String url, String type) {
        // switch on a String throws NullPointerException when type is null.
        switch (type) {
            case "7":
                url = PcdnHelper.toVodAddress(url);
                break;
            default:
                break;
        }
        return url;
    }

    //转换为下载地址
    public static String mapAddressByType(String url, String type) {
        // With type "3", for example, the URL comes back unchanged.
        switch (type) {
            case "7":
                url = PcdnHelper.toDownAddress(url);
                break;
            default:
                break;
        }
        return url;
    }

    //加速播放地址
    private static String toVodAddress(String url) {
        return PcdnManager.PCDNAddress("vod", url);
    }

    //加速下载地址
    private static String toDownAddress(String url) {
        return PcdnManager.PCDNAddress("down", url);
    }
}
