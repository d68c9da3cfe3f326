/*
 * Reads the phone's IMEI through TelephonyManager and answers an empty string instead of failing.
 */
package com.ralbetec.jalnoren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony facts.
 */
public class PhoneUtils {

    /** The IMEI, or "" when there is no phone or the permission is missing. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony has no service or no id, and a missing permission throws;
            // all three cases end as "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
