/*
 * Holds one push message as plain mutable fields with getters and setters and no checks. Being
 * Serializable lets it travel in the Intent extra that PushPopupActivity reads with
 * getSerializableExtra.
 */
package com.ralbetec.jalnoren.android.push.bean;

import java.io.Serializable;

/**
 * A checked push message on its way to the pop-up or the notification (extra
 * "push_popup_activity_msg"): its texts, image and action url, whether it comes from a tapped
 * notification, whether it is still to be handled (kept when it could not be shown), the push
 * type and the push service's message id.
 */
public class PushPopupBean implements Serializable {

    private String title;
    private String description;
    /**
     * Parsed by PushPopupActivity.runAction as a Uri. Its songviewcode query parameter picks the
     * action, and the other parameters (url, albumid, page, productid, identify) carry the
     * action's arguments.
     */
    private String urlAction;
    /**
     * Loaded into the pop-up only when it is not empty; otherwise the image view is left as the
     * layout sets it.
     */
    private String imageUrl;
    /**
     * When true, PushPopupActivity runs the action at once and finishes without showing its
     * layout.
     */
    private boolean fromNotification;
    private boolean pushMsgNoDeal;
    private int pushType;
    private String pushMessageID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(String urlAction) {
        this.urlAction = urlAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isPushMsgNoDeal() {
        return pushMsgNoDeal;
    }

    public void setPushMsgNoDeal(boolean pushMsgNoDeal) {
        this.pushMsgNoDeal = pushMsgNoDeal;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushMessageID() {
        return pushMessageID;
    }

    public void setPushMessageID(String pushMessageID) {
        this.pushMessageID = pushMessageID;
    }
}
