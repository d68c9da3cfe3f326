/* Stand-in for the MG player SDK's work-flow log: written to logcat. */
package com.rallerel.imgo.log.workflow;

import android.util.Log;

public final class LogWorkFlow {

    private LogWorkFlow() {
    }

    public static void d(String flow, String tag, String msg) {
        Log.d(tag, "[" + flow + "] " + msg);
    }

    public static void e(String flow, String tag, String msg) {
        Log.e(tag, "[" + flow + "] " + msg);
    }
}
