/*
 * Holds the player's automatic full-screen switch and its delay, as Gson reads them from the
 * FullScreenConfig object inside OtherConfig.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Automatic full screen of the player: on (1) or off, and after how much playing time.
 */
public class FullScreenConfigBean implements Serializable {

    /**
     * An int flag. A missing key leaves it 0, which is not the on value 1.
     */
    @SerializedName("IsAutoFullScreen")
    private int isAutoFullScreen;

    /**
     * A plain int taken as given. A missing key also leaves 0.
     */
    @SerializedName("FullScreenIntervalTime")
    private int fullScreenIntervalTime;

    public int getIsAutoFullScreen() {
        return isAutoFullScreen;
    }

    public void setIsAutoFullScreen(int isAutoFullScreen) {
        this.isAutoFullScreen = isAutoFullScreen;
    }

    public int getFullScreenIntervalTime() {
        return fullScreenIntervalTime;
    }

    public void setFullScreenIntervalTime(int fullScreenIntervalTime) {
        this.fullScreenIntervalTime = fullScreenIntervalTime;
    }
}
