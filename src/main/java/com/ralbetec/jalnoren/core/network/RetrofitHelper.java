/*
 * A static accessor only; it returns the same lazily built RetrofitManager and holds nothing
 * itself.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * The shared {@link RetrofitManager} under the name the recommend repository uses.
 */
public class RetrofitHelper {

    public static RetrofitManager getInstance() {
        return RetrofitManager.getInstance();
    }
}
