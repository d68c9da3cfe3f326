/*
 * Holds one album as received from the column-detail request: id, type, name, the image source
 * passed to Glide, description, video count, and integer flags for completion and the new, hot and
 * recommend tags. Plain getters and setters expose every field. Equality and hashing cover only
 * ID, Type, Name, Img, Desc, VideoCount and IsComplete, so ImgType and the three tag flags never
 * affect whether two beans are equal.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class AlbumBean extends BaseModel {

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int ImgType) {
        this.ImgType = ImgType;
    }

    public int getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(int VideoCount) {
        this.VideoCount = VideoCount;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int IsComplete) {
        this.IsComplete = IsComplete;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int IsNew) {
        this.IsNew = IsNew;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    private int ID;
    /**
     * AlbumAdapter reads 1 as a song album and anything else as animation.
     */
    private int Type;
    private String Name;
    private String Img;
    private String Desc;
    private int ImgType;
    private int VideoCount;
    /**
     * AlbumAdapter treats 1 as finished and any other value as still updating.
     */
    private int IsComplete;
    /**
     * For this flag and the next two, AlbumAdapter shows a tag only when the value is 1.
     */
    private int IsNew;
    private int IsHot;
    private int IsRecommend;

    /**
     * String fields are compared null-safely: two null names match, while a null and a non-null
     * name do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumBean albumBean = (AlbumBean) o;

        if (ID != albumBean.ID) return false;
        if (Type != albumBean.Type) return false;
        if (VideoCount != albumBean.VideoCount) return false;
        if (IsComplete != albumBean.IsComplete) return false;
        if (Name != null ? !Name.equals(albumBean.Name) : albumBean.Name != null)
            return false;
        if (Img != null ? !Img.equals(albumBean.Img) : albumBean.Img != null) return false;
        return Desc != null ? Desc.equals(albumBean.Desc) : albumBean.Desc == null;
    }

    /**
     * Folds the same seven fields as equals with multiplier 31, with null strings contributing 0,
     * so equal beans always hash alike.
     */
    @Override
    public int hashCode() {
        int result = ID;
        result = 31 * result + Type;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (Img != null ? Img.hashCode() : 0);
        result = 31 * result + (Desc != null ? Desc.hashCode() : 0);
        result = 31 * result + VideoCount;
        result = 31 * result + IsComplete;
        return result;
    }
}
