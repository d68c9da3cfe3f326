package com.ralbetec.jalnoren.core.service.diff;

/**
 * Differences between builds: whether module lists use the "elite" request (layout, page and size
 * without the type). This build uses the plain request.
 */
public class DiffUtils {

    private static boolean eliteEnabled = false;

    public static boolean isEliteEnabled() {
        return eliteEnabled;
    }
}
