/*
 * Reads device facts for the request header: tablet or phone from the screen size class, the Wi-Fi
 * MAC address, the current access point's BSSID and the hardware serial. Each getter catches its
 * own failures and falls back step by step, so callers always receive a value. The MAC and BSSID
 * lookups share the private wifiInfo helper, which reaches the Wi-Fi service through the
 * application context and answers null on any failure.
 */
package com.ralbetec.jalnoren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device facts sent in the request header. Each answers "" (never null) when the value cannot be
 * read.
 */
public class DeviceUtils {

    /** Device type codes: 1 phone, 2 tablet. */
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_TABLET = 2;

    public static int getDeviceType(Context context) {
        // Masking keeps only the size bits of screenLayout; LARGE and XLARGE screens count as
        // tablets, while SMALL, NORMAL and undefined count as phones.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_TABLET : DEVICE_PHONE;
    }

    /** The Wi-Fi MAC address, read from the wlan0 interface when the Wi-Fi service hides it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the wlan0 interface is looked at; an empty or missing address there ends
                // the search and falls through to the Wi-Fi service.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking with 0xff makes the signed byte positive, so -1 prints as "ff" and
                    // the parts join as "0a:1b:2c:3d:4e:5f".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        WifiInfo info = wifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The BSSID of the Wi-Fi access point the device is on. */
    @SuppressLint("MissingPermission")
    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /** The hardware serial number as far as the system reveals it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerial(Context context) {
        String serial = null;
        try {
            // Build.getSerial exists only from Android O and throws SecurityException when not
            // permitted; both cases fall back to the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            }
        } catch (SecurityException ignored) {
        }
        if (serial == null) {
            serial = Build.SERIAL;
        }
        return serial == null ? "" : serial;
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
