/*
 * Declares the single callback through which a caller receives the AppDetailParam of the detail
 * page that was opened.
 */
package com.ralbetec.jalnoren.core.service.appinfo;

import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;

/** Told when an app's detail page was opened instead of the app itself. */
public interface AppDetailListener {
    void onDetailOpened(AppDetailParam param);
}
