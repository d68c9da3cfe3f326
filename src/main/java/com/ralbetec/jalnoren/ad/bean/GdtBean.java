/*
 * Pairs a native ad data object from the com.qq.e SDK with a mutable exposed flag, so that a
 * holder of many such beans can tell which ads have already been exposed and which have not.
 */
package com.ralbetec.jalnoren.ad.bean;

import com.qq.e.ads.nativ.NativeADDataRef;

public class GdtBean {

    private NativeADDataRef nativeADDataRef;
    //是否已经曝光
    private boolean isExposed;

    public GdtBean(NativeADDataRef nativeADDataRef, boolean isExposed) {
        this.nativeADDataRef = nativeADDataRef;
        this.isExposed = isExposed;
    }

    public NativeADDataRef getNativeADDataRef() {
        return nativeADDataRef;
    }

    public void setNativeADDataRef(NativeADDataRef nativeADDataRef) {
        this.nativeADDataRef = nativeADDataRef;
    }

    public boolean isExposed() {
        return isExposed;
    }

    /**
     * The constructor's flag is only a starting value, and callers flip it here, normally once an
     * exposure happens.
     */
    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }
}
