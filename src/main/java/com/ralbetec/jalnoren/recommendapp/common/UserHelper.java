/*
 * Adds two shortcuts over UserManager: the uid as text, and the token-and-uid JSON used as message
 * sync data.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

/**
 * The MID screens' name for {@link UserManager}, with the uid and message-sync shortcuts they use.
 */
public class UserHelper extends UserManager {

    /**
     * Protected like UserManager's constructor; every member used here is static.
     */
    protected UserHelper() {
    }

    /** The logged-in user's uid as text, "" when nobody is logged in. */
    public static String getUserId() {
        UserInfoBean user = getUserInfo();
        // The uid is turned into text with String.valueOf, so a uid of 0 gives "0" rather than the
        // logged-out result.
        return user == null ? "" : String.valueOf(user.getUid());
    }

    /** The "data" parameter of the message sync request: who is asking. */
    public static String getSyncData() {
        return getUserData();
    }
}
