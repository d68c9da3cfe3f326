/* Stand-in for the MG player SDK's build constants. */
package com.rallerel.imgo.global;

public final class Constants {

    public static final boolean DEBUG_MODE = false;
    /** Heartbeat "open" flag passed to the buffer heartbeat (0 = off). */
    public static final int YF_OPEN = 0;

    private Constants() {
    }
}
