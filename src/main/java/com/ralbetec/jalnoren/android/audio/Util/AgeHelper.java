package com.ralbetec.jalnoren.android.audio.Util;

/**
 * The audio analytics' name for {@link AgeLevelUtil}: the age level the listen page shows now.
 */
public class AgeHelper extends AgeLevelUtil {
}
