/*
 * Returns the constant 3 on every call.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

public class FixedValues {

    public static int getFixedValue() {
        return 3;
    }
}
