/*
 * Holds one user's profile and sign-in values as plain serializable fields that are filled and
 * read one at a time. No setter checks its value or touches another field, so callers keep token,
 * key and type in step themselves. Some fields can only be read through methods and one can only
 * be written, so the bean is not a full two-way mapping.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user of the OLD/MID account (and the third-party profile used to bind one):
 * uid, token and key sign requests; type is the login kind (2 QQ/WeChat/Weibo, 5 Xiaomi, ...).
 */
public class UserInfoBean implements Serializable {

    /**
     * uid has a getter but no setter here, so code holding the bean can read it but cannot change
     * it through a method.
     */
    private int uid;
    private String token;
    private String key;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String phone;
    private String province;
    private String city;
    private String country;
    private String address;
    private String realname;
    private String telephone;
    private String dsn;
    private String openid;
    private String unionid;
    private int type;
    /**
     * isLogin can be written through setIsLogin but has no getter, so its value cannot be read
     * back through a method.
     */
    private String isLogin;
    /**
     * stay60min has only a getter; nothing in this class sets or converts it.
     */
    private long stay60min;
    /**
     * babylist has no setter and stays null until the object is filled some other way.
     */
    private List<BabyInfoBean> babylist;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public long getStay60min() {
        return stay60min;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to it change this bean; the
     * result may be null.
     */
    public List<BabyInfoBean> getBabylist() {
        return babylist;
    }

}
