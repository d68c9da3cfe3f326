/*
 * Cleans a title into a file name by trimming it, replacing forbidden characters and capping its
 * length.
 */
package com.ralbetec.jalnoren.core.util;

/**
 * Makes a title usable as a file name.
 */
public class FileNameUtils {

    private static final int MAX_LENGTH = 100;

    /** Replaces the characters file systems refuse (\ / : * ? " < > | and controls) with "_". */
    public static String toFileName(String name) {
        if (name == null || name.trim().isEmpty()) return "_";
        // Trimming comes first, so "  a/b:c " becomes "a_b_c"; anything still over 100 characters
        // is then cut off.
        String cleaned = name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        if (cleaned.length() > MAX_LENGTH) {
            cleaned = cleaned.substring(0, MAX_LENGTH);
        }
        return cleaned;
    }
}
