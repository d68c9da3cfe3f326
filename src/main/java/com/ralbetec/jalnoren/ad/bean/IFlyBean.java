/*
 * Same shape as the com.qq.e wrapper but around the iflytek voiceads native ad data type, pairing
 * it with a mutable exposed flag so that exposures can be tracked per ad object.
 */
package com.ralbetec.jalnoren.ad.bean;

import com.iflytek.voiceads.NativeADDataRef;

public class IFlyBean {

    private NativeADDataRef nativeADDataRef;
    //是否已经曝光
    private boolean isExposed;

    public IFlyBean(NativeADDataRef nativeADDataRef, boolean isExposed) {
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
     * The flag is plain state that no other code in this class reads or changes, so each caller
     * keeps it accurate itself.
     */
    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

}
