/* Stand-in for the MG player SDK's session: no MG account here, so never a VIP. */
package com.rallerel.imgo.global;

public final class SessionManager {

    private SessionManager() {
    }

    public static boolean isUserVIP() {
        return false;
    }
}
