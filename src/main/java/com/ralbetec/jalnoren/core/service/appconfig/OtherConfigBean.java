/*
 * Groups three independent player settings that Gson reads from the OtherConfig object of the app
 * config, two of them as nested static classes in this file. Each object may be absent from the
 * JSON, so any getter here can return null. The int fields of a present object default to 0 when
 * their keys are missing.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The other parts of the app config: video cache, viewing distance and automatic full screen.
 */
public class OtherConfigBean implements Serializable {

    /**
     * Null when the JSON has no CacheVideoConfig object, so callers check it before reading the
     * bounds.
     */
    @SerializedName("CacheVideoConfig")
    private CacheVideoConfigBean cacheVideoConfig;

    @SerializedName("DistanceConfig")
    private DistanceConfigBean distanceConfig;

    /**
     * Null when FullScreenConfig is absent. The FullScreenConfigBean class holds the switch and
     * the delay.
     */
    @SerializedName("FullScreenConfig")
    private FullScreenConfigBean fullScreenConfig;

    public CacheVideoConfigBean getCacheVideoConfig() {
        return cacheVideoConfig;
    }

    public void setCacheVideoConfig(CacheVideoConfigBean cacheVideoConfig) {
        this.cacheVideoConfig = cacheVideoConfig;
    }

    public DistanceConfigBean getDistanceConfig() {
        return distanceConfig;
    }

    public void setDistanceConfig(DistanceConfigBean distanceConfig) {
        this.distanceConfig = distanceConfig;
    }

    public FullScreenConfigBean getFullScreenConfig() {
        return fullScreenConfig;
    }

    public void setFullScreenConfig(FullScreenConfigBean fullScreenConfig) {
        this.fullScreenConfig = fullScreenConfig;
    }

    /** Offline cache of videos: the lowest and highest definition types cached. */
    public static class CacheVideoConfigBean implements Serializable {

        /**
         * Both bounds are plain ints taken as given by Gson, and a missing key gives 0. The bean
         * itself does not compare min with max.
         */
        @SerializedName("MinScreenBitType")
        private int minScreenBitType;

        @SerializedName("MaxScreenBitType")
        private int maxScreenBitType;

        public int getMinScreenBitType() {
            return minScreenBitType;
        }

        public void setMinScreenBitType(int minScreenBitType) {
            this.minScreenBitType = minScreenBitType;
        }

        public int getMaxScreenBitType() {
            return maxScreenBitType;
        }

        public void setMaxScreenBitType(int maxScreenBitType) {
            this.maxScreenBitType = maxScreenBitType;
        }
    }

    /** Viewing distance: whether the distance limit (eye care) is on (1). */
    public static class DistanceConfigBean implements Serializable {

        /**
         * A missing key gives 0, not the on value 1.
         */
        @SerializedName("IsLimitDistance")
        private int isLimitDistance;

        public int getIsLimitDistance() {
            return isLimitDistance;
        }

        public void setIsLimitDistance(int isLimitDistance) {
            this.isLimitDistance = isLimitDistance;
        }
    }
}
