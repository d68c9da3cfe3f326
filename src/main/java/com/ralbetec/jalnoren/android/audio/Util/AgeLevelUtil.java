/*
 * A single static int shared by every caller in the process, with no check on the values set.
 */
package com.ralbetec.jalnoren.android.audio.Util;

/**
 * The age level the listen page shows now (-1: none chosen yet), kept for the audio parts (the
 * play analytics read it through {@link AgeHelper}).
 */
public class AgeLevelUtil {

    /**
     * Stays -1 until setAgeLevel is called, and returns to -1 after reset.
     */
    private static int ageLevel = -1;

    public static void reset() {
        ageLevel = -1;
    }

    public static void setAgeLevel(int level) {
        ageLevel = level;
    }

    public static int getAgeLevel() {
        return ageLevel;
    }
}
