/*
 * Plain data holder for one response passed to listeners, with a getter and setter for each of its
 * six fields.
 */
package com.ralbetec.jalnoren.recommendapp.wxapi;

public class WechatResp {
    /**
     * Fields are never validated. Unset ints read as 0 and unset strings as null, so listeners
     * must handle both.
     */
    private int errCode;
    private int scene;
    private String reserved;
    private String action;
    private String openId;
    private String templateID;

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

}
