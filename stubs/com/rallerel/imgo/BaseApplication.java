/* Stand-in for the MG player SDK's base application: only the static context getter is called. */
package com.rallerel.imgo;

import android.annotation.SuppressLint;
import android.content.Context;

public final class BaseApplication {

    private BaseApplication() {
    }

    /** The running application (null outside an app process). */
    @SuppressLint("PrivateApi")
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
