/*
 * Declares the two controls of a place's timer: setting its int visibility, and starting a load
 * with the given parameters.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

/**
 * Drives one ad place over time: each initAdManagerInterface starts a new load for the place.
 */
public interface TimerManagerInterface {

    void setVisibility(int visibility);

    void initAdManagerInterface(AdParamBean adParamBean);
}
