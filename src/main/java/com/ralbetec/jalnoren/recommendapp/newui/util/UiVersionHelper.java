/*
 * getUiVersion returns UI_VERSION_NEW without any check, so every caller of it gets 2 in this
 * build.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

/**
 * Which generation of the app-store screens this build shows: 1 the OLD home.ui screens, 2 the
 * newui / newappmanager screens. This build ships the second, so screens that can open either
 * (the Mine tab's app manager entry) open the new one unless classic mode is on.
 */
public class UiVersionHelper {

    /** The newui generation. */
    public static final int UI_VERSION_NEW = 2;

    public static int getUiVersion() {
        return UI_VERSION_NEW;
    }
}
