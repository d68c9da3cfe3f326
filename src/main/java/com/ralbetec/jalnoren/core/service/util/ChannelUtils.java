/*
 * Looks up the build's channel from the application's manifest meta-data on the first call and
 * caches it in a static field. It falls back to official when the context, the entry or its text
 * is missing.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * The distribution channel of this build, read once from the manifest meta-data UMENG_CHANNEL
 * (the key the analytics SDK uses too). Without it the channel is "official".
 */
public class ChannelUtils {

    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";
    private static String channelCode;

    public static String getChannelCode() {
        // The fallback is cached too, so a missing entry is not looked up again.
        if (channelCode == null) {
            channelCode = readChannel(BaseApplication.getContext());
        }
        return channelCode;
    }

    private static String readChannel(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(META_CHANNEL) != null) {
                // String.valueOf also accepts an entry stored as a number, e.g. 1001 becomes
                // "1001". Text that is blank after trimming falls back to the default.
                String value = String.valueOf(metaData.get(META_CHANNEL)).trim();
                if (!value.isEmpty()) {
                    return value;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
