/*
 * Holds the pop-up that Gson reads from the TableScreenConfig object: a version number, a
 * background picture URL, and the buttons in JSON array order.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The table screen (server pop-up) of the app config: its version (shown once per version), picture and buttons.
 */
public class TableScreenConfigBean implements Serializable {

    /**
     * A plain int; a missing key gives 0.
     */
    @SerializedName("VerID")
    private int verID;

    @SerializedName("TableBgPic")
    private String tableBgPic;

    /**
     * Null when the key is absent. The bean does not require at least one button.
     */
    @SerializedName("ButtonList")
    private List<TableScreenButtonBean> buttonList;

    public int getVerID() {
        return verID;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public String getTableBgPic() {
        return tableBgPic;
    }

    public void setTableBgPic(String tableBgPic) {
        this.tableBgPic = tableBgPic;
    }

    public List<TableScreenButtonBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<TableScreenButtonBean> buttonList) {
        this.buttonList = buttonList;
    }
}
