/*
 * Forwards to AppEnvironment.isRedownloadCheckEnabled, whose static flag starts as true.
 */
package com.ralbetec.jalnoren.core.service.util;

/** Whether resuming app downloads asks for confirmation first; see {@link AppEnvironment}. */
public class DownloadConfirmHelper {

    public static boolean needConfirm() {
        return AppEnvironment.isRedownloadCheckEnabled();
    }
}
