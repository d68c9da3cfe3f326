/*
 * Checks input from the account screens and refreshes the stored login after a login; both methods
 * are static and hold no state.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class ValidateUtils {

    /** A mainland China mobile number: 11 digits starting with 1 and 3-9 (spaces and dashes ignored). */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // Spaces and dashes are removed before matching, so digits typed in groups still match.
        return PHONE.matcher(phone.replaceAll("[\\s-]", "")).matches();
    }

    /** After a login stored a user: screens read it anew. */
    public static void afterLogin() {
        // Passes the refresh on to AppUtils.
        AppUtils.syncLoginInfo();
    }
}
