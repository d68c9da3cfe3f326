package com.ralbetec.jalnoren.android.modulebase.bean;

/**
 * Holds an int value.
 */
public class IntHolder {
    /**
     * Public and mutable, so any holder of this object can change value.
     */
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
