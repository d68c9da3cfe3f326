/*
 * Pairs a picked ImageItem with its upload state text, the url it receives once uploaded, and a
 * cell type, for a picture grid.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.lzy.imagepicker.bean.ImageItem;
import java.io.Serializable;

/**
 * A picture of a post being written: the picked image, its upload state text and uploaded url; type 1 is a picture, 0 the add cell.
 */
public class ImageItemBean implements Serializable {

    /**
     * Serializing this bean also writes the held ImageItem, so that object must itself be
     * serializable or writing throws NotSerializableException.
     */
    private ImageItem imageItem;
    private String state;
    private String url;
    /**
     * An int defaulting to 0, so a bean built without setType is the add cell rather than a
     * picture.
     */
    private int type;

    public ImageItem getImageItem() {
        return imageItem;
    }

    public void setImageItem(ImageItem imageItem) {
        this.imageItem = imageItem;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
