/*
 * Two checks: whether the stored user has both a token and a phone, and whether this app may show
 * notifications.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

/**
 * Checks behind the messages and push-setting screens.
 */
public class LoginStateChecker {

    /** Whether the logged-in account is complete: it has a token and a bound phone. */
    public static boolean check(Context context) {
        // context is not used here. The user is UserManager's cached bean, so changes made to that
        // bean but not yet saved still count.
        UserInfoBean user = UserManager.getUserInfo();
        return user != null && Helper.isNotEmpty(user.getToken()) && Helper.isNotEmpty(user.getPhone());
    }

    /** Whether the system lets this app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        // A null context counts as notifications not enabled.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
