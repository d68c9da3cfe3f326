/*
 * Describes one video album section read by Gson: the keys Img, List, Name, ImgType and Style map
 * to the fields, and the int constants name the values style is meant to take. albumPosition
 * carries no SerializedName, so Gson would match it only under its own field name, and its code
 * follows the pattern in its field comment.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 视频专辑
 */
public class VideoAlbumBean {
    public static final int BANNER = 1;/*Banner双列*/
    public static final int COMMON = 2;/*菜单模块，例如精选、儿歌等*/
    public static final int SURROUND = 3;/*周围环境：常见又宠物、各种人物*/
    public static final int TOP = 4;/*大标题的栏目*/
    public static final int PAGE = 5;/*跳到h5*/
    public static final int SPECIAL = 6;/*特殊处理，哈乐儿歌*/
    public static final int RECTANGLE = 7;/*长方形，系列强推是上下的长方形*/
    public static final int ROUND = 8;/*原形*/
    public static final int RECTANGLE_HORIZONTAL = 9;/*横向长方形，官方课程是左右的*/
    public static final int RECTANGLE_VERTICAL = 10;/*纵向长方形，各种儿歌一个单位是纵向长方形*/

    @SerializedName("Img")
    private String              img;
    @SerializedName("List")
    private List<VideoAlbumListBean> list;
    @SerializedName("Name")
    private String              name;
    @SerializedName("ImgType")
    private int                 imgType;/*1:全部矩形  2：纵向矩形    3:横向矩形*/
    /**
     * Compared against the constants above, from BANNER (1) to RECTANGLE_VERTICAL (10); a missing
     * key leaves 0, which none of them uses.
     */
    @SerializedName("Style")
    private int style;
    private String albumPosition;/*0：精选  1：儿歌   2：故事    3：百科  例如：  1_1   含义是：儿歌模块里的    第一个模块*/


    /**
     * Builds a section with only a name and style, leaving img, list and albumPosition null and
     * imgType 0.
     */
    public VideoAlbumBean(String name, int style) {
        this.name = name;
        this.style = style;
    }

    /**
     * Gson calls a no-argument constructor when one exists, so parsed sections start here with
     * every field at its default.
     */
    public VideoAlbumBean() {

    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<VideoAlbumListBean> getList() {
        return list;
    }

    public void setList(List<VideoAlbumListBean> list) {
        this.list = list;
    }

    public String getAlbumPosition() {
        return albumPosition;
    }

    public void setAlbumPosition(String albumPosition) {
        this.albumPosition = albumPosition;
    }
}
