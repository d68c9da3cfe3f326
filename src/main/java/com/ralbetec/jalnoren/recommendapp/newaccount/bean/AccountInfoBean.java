/*
 * Plain holder of five int values, one per account channel, each read and written through its own
 * getter and setter with no checks; unset fields stay 0.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.bean;

public class AccountInfoBean {

    private int Phone;

    public int getPhone() {
        return Phone;
    }

    public void setPhone(int phone) {
        Phone = phone;
    }

    public int getWeChat() {
        return WeChat;
    }

    public void setWeChat(int weChat) {
        WeChat = weChat;
    }

    public int getQQ() {
        return QQ;
    }

    public void setQQ(int QQ) {
        this.QQ = QQ;
    }

    public int getWeibo() {
        return Weibo;
    }

    public void setWeibo(int weibo) {
        Weibo = weibo;
    }

    public int getXiaomi() {
        return Xiaomi;
    }

    public void setXiaomi(int xiaomi) {
        Xiaomi = xiaomi;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows, since field
     * order does not affect access.
     */
    private int WeChat;
    private int QQ;
    private int Weibo;
    private int Xiaomi;
    
}
