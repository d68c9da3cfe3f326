/*
 * A download-button driver that takes a bean and can be released.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Drives one app's download button in a list row; see {@link BaseAppController}. */
public interface AppController extends Releasable {

    void bind(BaseApkBean bean);
}
