/*
 * Carries one home-page entry: ids, image and link strings, display texts, a flag code, a
 * selection state, a position and an item type, each a plain field with no validation.
 * Implementing MultiItemEntity exposes itemType through getItemType. subTitle and position have
 * setters but no getters here.
 */
package com.ralbetec.jalnoren.android.listen.main;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

/**
 * 首页Item
 *
 */
public class ListenItem implements MultiItemEntity {

    /**
     * ID
     */
    private int id;
    
    /**
     * Name
     */
    private String name;
    
    /**
     * 专辑ID
     */
    private int albumId;

    /**
     * 图片地址
     */
    private String img;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 更新
     */
    private String serialInfo;

    /**
     * 标记 3推荐 2热播 1最新 0不显示图标
     */
    private int flag;

    /**
     * 链接地址
     */
    private String url;

    /**
     * 标签
     */
    private String tag;
    
    /**
     * Item type
     */
    private int itemType;

    /**
     * 是否被选中
     */
    private boolean selected;

    /**
     * 描述
     */
    private String description;

    /**
     * 位置
     */
    private int position;

    /**
     * Free-form extra string that stays null until setExtra is called; nothing in this class reads
     * or interprets it.
     */
    private String extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The album id is kept separate from id and stays 0 until it is set.
     */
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Works with getItemType: an int field defaults to 0, so an item whose type was never set
     * reports 0.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * MultiItemEntity requires this method; it returns the value last passed to setItemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Defaults to false. The state is stored per item, and nothing here links it to the selection
     * of other items.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
