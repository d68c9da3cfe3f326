/*
 * rankIcons is the same array object as LEVEL_ICONS, so a change to one shows in the other.
 */
package com.ralbetec.jalnoren.recommendapp.common;

/**
 * {@link AppConstants} under the name the level page uses; rankIcons are its LEVEL_ICONS.
 */
public class LevelConfig extends AppConstants {

    public static final int[] rankIcons = LEVEL_ICONS;
}
