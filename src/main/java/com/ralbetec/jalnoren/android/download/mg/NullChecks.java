/*
 * Static null tests used when looking up task ids and listeners.
 */
package com.ralbetec.jalnoren.android.download.mg;

public class NullChecks {

    public static boolean isNull(Object target) {
        return target == null;
    }

    public static boolean isNotNull(Object target) {
        return !isNull(target);
    }

}
