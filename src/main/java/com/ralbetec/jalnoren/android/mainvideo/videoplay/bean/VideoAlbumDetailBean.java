/*
 * Album detail model that Gson fills from the JSON keys named in each SerializedName: album name,
 * image, image type, info text, source, an int flag, head and foot lengths, plus a list of video
 * details. It extends BaseModel and holds no logic beyond plain getters and setters, so values
 * arrive exactly as parsed.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.mvp.BaseModel;

import java.util.List;

public class VideoAlbumDetailBean extends BaseModel {

    @SerializedName("Name")
    private String albumName;

    /**
     * Kept as an int rather than a boolean, so whatever number the JSON holds passes through
     * unchanged.
     */
    @SerializedName("IsIntelligentRecom")
    private int intelligentRecom;

    @SerializedName("Img")
    private String albumImg;

    @SerializedName("ImgType")
    private String albumImgType;

    @SerializedName("Info")
    private String summary;

    @SerializedName("Source")
    private String source;

    /**
     * Has no SerializedName, so under Gson's default naming it is filled from the JSON key "list".
     */
    private List<VideoDetailBean> list;

    /**
     * Head and foot lengths are stored as plain ints with no range checks here.
     */
    @SerializedName("HeadLen")
    private int headLen;

    @SerializedName("FootLen")
    private int footLen;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getIntelligentRecom() {
        return intelligentRecom;
    }

    public void setIntelligentRecom(int intelligentRecom) {
        this.intelligentRecom = intelligentRecom;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public String getAlbumImgType() {
        return albumImgType;
    }

    public void setAlbumImgType(String albumImgType) {
        this.albumImgType = albumImgType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<VideoDetailBean> getList() {
        return list;
    }

    public void setList(List<VideoDetailBean> list) {
        this.list = list;
    }

    public int getHeadLen() {
        return headLen;
    }

    public void setHeadLen(int headLen) {
        this.headLen = headLen;
    }

    public int getFootLen() {
        return footLen;
    }

    public void setFootLen(int footLen) {
        this.footLen = footLen;
    }
}
