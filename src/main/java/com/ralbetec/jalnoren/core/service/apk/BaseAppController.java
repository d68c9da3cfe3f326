/*
 * Ties the home-page row's layout ids to ApkItemHolder's generic hooks, so all state display and
 * event handling come from the superclass. isInAlbum becomes the superclass's showDetails flag.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;
import android.view.View;

/**
 * The download button of an app row of the app home page; see {@link ApkItemHolder} and, for the
 * states, {@link ApkHelper}. Album rows (inAlbum) also show download details.
 */
public abstract class BaseAppController extends ApkItemHolder implements AppController {

    public BaseAppController(View rootView, Context context, boolean isInAlbum) {
        // Album rows pass true, so they show download sizes during a download.
        super(rootView, context, isInAlbum);
    }

    /** Id of the row's download button (the layouts call it the uninstall button). */
    public abstract int getUninstallButtonId();

    /** Id of the row's download details text, or 0. */
    public abstract int getDownloadInfoId();

    @Override
    public int getActionButtonId() {
        // Maps the superclass's action view onto the layout's button id.
        return getUninstallButtonId();
    }

    @Override
    public int getSecondaryViewId() {
        // Returning 0 from getDownloadInfoId leaves the row without secondary text.
        return getDownloadInfoId();
    }

    @Override
    public void bind(BaseApkBean bean) {
        // Only delegates; it exists so the AppController method resolves to ApkItemHolder's
        // binding and redraw.
        super.bind(bean);
    }
}
