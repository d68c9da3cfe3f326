/*
 * Opens the app detail screen by handing the parameter to ActivityNavigator.openAppDetail, with
 * the same rule that an empty app key opens nothing.
 */
package com.ralbetec.jalnoren.core.service.util.activity;

/** Same as {@link ActivityNavigator#openAppDetail(AppDetailParam)}. */
public class AppDetailLauncher {

    public static void launch(AppDetailParam param) {
        ActivityNavigator.openAppDetail(param);
    }
}
