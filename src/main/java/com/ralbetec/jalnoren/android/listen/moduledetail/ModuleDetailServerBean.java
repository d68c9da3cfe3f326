/*
 * Holds one album record as the module detail endpoint returns it: id, name, subtitle, image,
 * image type, serial info and flag, with plain getters and setters. The presenter turns each one
 * into a ModuleDetailItemBean.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class ModuleDetailServerBean extends BaseBean {
    private int AlbumID;

    private String AlbumName;

    private String SubTitle;

    private String Img;

    /**
     * Only this field has no counterpart in ModuleDetailItemBean, so it does not reach the screen.
     */
    private int ImgType;

    private String SerialInfo;

    private int Flag;

    public int getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(int albumID) {
        AlbumID = albumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }
}
