/*
 * Holds one album entry in the shape the module detail screen consumes; the presenter fills it
 * from a server record, copying the album id, cover image, flag, name, subtitle and serial info,
 * with no checks in any setter.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

public class ModuleDetailItemBean {
    private int albumId;
    private String img;
    /**
     * Copied unchanged from the server record's Flag; nothing here interprets its value.
     */
    private int flag;
    private String albumName;
    private String subTitle;
    private String serialInfo;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }
}
