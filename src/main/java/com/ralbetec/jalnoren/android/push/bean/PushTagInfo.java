/*
 * Holds the four push tag strings that PushHelper.buildPushTags fills in and that both push
 * receivers read back when syncing device tags. It is a plain mutable bean with no checks, so any
 * field may be null.
 */
package com.ralbetec.jalnoren.android.push.bean;

public class PushTagInfo {
    private String versionCode;
    private String channelCode;
    private String productTag;
    private String combinedTag;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getCombinedTag() {
        return combinedTag;
    }

    public void setCombinedTag(String combinedTag) {
        this.combinedTag = combinedTag;
    }
}
