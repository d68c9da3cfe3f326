/*
 * Holds two lists of pictures that Gson reads from the ResourceConfig object, each element a
 * ResourceBean carrying one URL.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Pictures of the app config: the launch advert backgrounds and buttons (preloaded by the video home).
 */
public class ResourceConfigBean implements Serializable {

    @SerializedName("LaunchAdvertBgImage_1440")
    private List<ResourceBean> launchAdvertBgImage_1440;

    @SerializedName("LaunchAdvertButtonImage_2x")
    private List<ResourceBean> launchAdvertButtonImage_2x;

    public List<ResourceBean> getLaunchAdvertBgImage_1440() {
        return launchAdvertBgImage_1440;
    }

    public void setLaunchAdvertBgImage_1440(List<ResourceBean> launchAdvertBgImage_1440) {
        this.launchAdvertBgImage_1440 = launchAdvertBgImage_1440;
    }

    public List<ResourceBean> getLaunchAdvertButtonImage_2x() {
        return launchAdvertButtonImage_2x;
    }

    public void setLaunchAdvertButtonImage_2x(List<ResourceBean> launchAdvertButtonImage_2x) {
        this.launchAdvertButtonImage_2x = launchAdvertButtonImage_2x;
    }
}
