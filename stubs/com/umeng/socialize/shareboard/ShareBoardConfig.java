/* Stand-in for the Umeng social SDK: how the share board looks. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    private String titleText = "";
    private String cancelButtonText = "Cancel";
    private boolean indicatorVisibility;

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisibility = visible;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }
}
