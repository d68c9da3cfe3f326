/*
 * A one-method listener, so it can be a lambda; isSelected is the state the row has just taken.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

/**
 * Told when an app of the installed-apps list was checked or unchecked; size is the total size
 * of the checked apps.
 */
public interface AppListCallback {

    void onItemChecked(boolean isSelected, long size);
}
