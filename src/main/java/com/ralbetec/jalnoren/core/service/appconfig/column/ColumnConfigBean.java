/*
 * Holds one home column as Gson reads it from an element of the ColumnConfig array in
 * AppConfigBean. The class does no checks of its own. A missing string key gives null, and a
 * missing int key gives 0, so a column without AnimationType gets the none value.
 */
package com.ralbetec.jalnoren.core.service.appconfig.column;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One column (bottom tab) of the home screen in the server config: its action code (BabySee, BabyStudy,
 * BabyListen, OffLine, Mine), name, icons, whether it shows a new-tip dot (1) and its icon animation
 * (type 0 = none) with the animation pictures.
 */
public class ColumnConfigBean implements Serializable {

    /**
     * The bean keeps any string as given, including codes outside the listed set, or null.
     */
    @SerializedName("ColumnActionCode")
    private String columnActionCode;

    @SerializedName("ColumnName")
    private String columnName;

    @SerializedName("ColumIcon")
    private String columIcon;

    @SerializedName("ColumSelectedIcon")
    private String columSelectedIcon;

    /**
     * A missing key gives 0, which is not the dot value 1.
     */
    @SerializedName("IsShowTip")
    private int isShowTip;

    @SerializedName("AnimationType")
    private int animationType;

    /**
     * Null when the key is missing. The bean does not tie this list to AnimationType, so pictures
     * may be present even when the type is 0.
     */
    @SerializedName("AnimationPicList")
    private List<AnimationPicBean> animationPicList;

    public String getColumnActionCode() {
        return columnActionCode;
    }

    public void setColumnActionCode(String columnActionCode) {
        this.columnActionCode = columnActionCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumIcon() {
        return columIcon;
    }

    public void setColumIcon(String columIcon) {
        this.columIcon = columIcon;
    }

    public String getColumSelectedIcon() {
        return columSelectedIcon;
    }

    public void setColumSelectedIcon(String columSelectedIcon) {
        this.columSelectedIcon = columSelectedIcon;
    }

    public int getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public List<AnimationPicBean> getAnimationPicList() {
        return animationPicList;
    }

    public void setAnimationPicList(List<AnimationPicBean> animationPicList) {
        this.animationPicList = animationPicList;
    }
}
