/*
 * Carries the request header's device, app, account and session data as a plain Gson bean, with
 * one private field and one getter/setter pair per key. Gson reads and writes the fields directly
 * by reflection. The key for each value is therefore fixed by its @SerializedName annotation, not
 * by the field or accessor name: oSType is written as OSType. Renaming a field or an accessor does
 * not change the JSON, but changing an annotation does. Int and long fields start at 0 and String
 * fields at null until set.
 */
package com.ralbetec.jalnoren.android.main.util;

import com.google.gson.annotations.SerializedName;

/**
 * The device, app, account and push data the app sends in its request header (see
 * {@link HeaderUtils}); JSON keys are the field names.
 */
public class Header {

    /**
     * The int fields here and below always appear in the JSON, as 0 when never set, since
     * primitives cannot be null.
     */
    @SerializedName("OSType")
    private int oSType;
    /**
     * DeviceType and PlatForm are likewise ints and so are always written.
     */
    @SerializedName("DeviceType")
    private int deviceType;
    @SerializedName("PlatForm")
    private int platForm;
    /**
     * With Gson's default settings, String fields left null are left out of the JSON, so a
     * receiver sees no key rather than an empty value.
     */
    @SerializedName("OSVer")
    private String oSVer;
    @SerializedName("DeviceModel")
    private String deviceModel;
    @SerializedName("DeviceLang")
    private String deviceLang;
    @SerializedName("AppLang")
    private String appLang;
    @SerializedName("Net")
    private String net;
    @SerializedName("Mac")
    private String mac;
    @SerializedName("Screen")
    private String screen;
    @SerializedName("BSSID")
    private String bSSID;
    @SerializedName("Serial")
    private String serial;
    /**
     * The identifier fields from here through SimIDFA are all Strings and are sent exactly as set,
     * with no formatting, trimming or validation here.
     */
    @SerializedName("OpenID")
    private String openID;
    @SerializedName("IMEI")
    private String iMEI;
    /**
     * Unlike the neighbouring identifier fields, DataType is an int and so is always present.
     */
    @SerializedName("DataType")
    private int dataType;
    @SerializedName("JbFlag")
    private String jbFlag;
    @SerializedName("IDFA")
    private String iDFA;
    @SerializedName("IDFV")
    private String iDFV;
    @SerializedName("RTime")
    private String rTime;
    @SerializedName("SimIDFA")
    private String simIDFA;
    /**
     * ProjectID, ProductID and CHID are ints, while CHCode and VerID are strings; nothing here
     * checks that related values agree.
     */
    @SerializedName("ProjectID")
    private int projectID;
    @SerializedName("ProductID")
    private int productID;
    @SerializedName("CHID")
    private int cHID;
    @SerializedName("CHCode")
    private String cHCode;
    @SerializedName("VerID")
    private String verID;
    @SerializedName("VerCode")
    private int verCode;
    /**
     * AccountID is a long, so Gson writes it as a JSON number; a value above 2^53 cannot be held
     * exactly by a JSON reader that stores numbers as doubles.
     */
    @SerializedName("AccountID")
    private long accountID;
    /**
     * AccountIDSignature and LoginSignature are stored and sent as given; nothing here computes or
     * checks them.
     */
    @SerializedName("AccountIDSignature")
    private String accountIDSignature;
    @SerializedName("LoginSignature")
    private String loginSignature;
    @SerializedName("LoginStamp")
    private long loginStamp;
    @SerializedName("LoginCode")
    private String loginCode;
    @SerializedName("SessionID")
    private String sessionID;
    /**
     * TokenType and Token are set independently; nothing here ties one to the other.
     */
    @SerializedName("TokenType")
    private int tokenType;
    @SerializedName("Token")
    private String token;

    /**
     * Accessor names capitalize the whole prefix (getOSType for oSType, getIMEI for iMEI). They
     * only read or write the field, with no checks.
     */
    public int getOSType() {
        return oSType;
    }

    public void setOSType(int oSType) {
        this.oSType = oSType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getOSVer() {
        return oSVer;
    }

    public void setOSVer(String oSVer) {
        this.oSVer = oSVer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceLang() {
        return deviceLang;
    }

    public void setDeviceLang(String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public String getAppLang() {
        return appLang;
    }

    public void setAppLang(String appLang) {
        this.appLang = appLang;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getBSSID() {
        return bSSID;
    }

    public void setBSSID(String bSSID) {
        this.bSSID = bSSID;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getIMEI() {
        return iMEI;
    }

    public void setIMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getJbFlag() {
        return jbFlag;
    }

    public void setJbFlag(String jbFlag) {
        this.jbFlag = jbFlag;
    }

    public String getIDFA() {
        return iDFA;
    }

    public void setIDFA(String iDFA) {
        this.iDFA = iDFA;
    }

    public String getIDFV() {
        return iDFV;
    }

    public void setIDFV(String iDFV) {
        this.iDFV = iDFV;
    }

    public String getRTime() {
        return rTime;
    }

    public void setRTime(String rTime) {
        this.rTime = rTime;
    }

    public String getSimIDFA() {
        return simIDFA;
    }

    public void setSimIDFA(String simIDFA) {
        this.simIDFA = simIDFA;
    }

    public int getProjectID() {
        return projectID;
    }

    public void setProjectID(int projectID) {
        this.projectID = projectID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getCHID() {
        return cHID;
    }

    public void setCHID(int cHID) {
        this.cHID = cHID;
    }

    public String getCHCode() {
        return cHCode;
    }

    public void setCHCode(String cHCode) {
        this.cHCode = cHCode;
    }

    public String getVerID() {
        return verID;
    }

    public void setVerID(String verID) {
        this.verID = verID;
    }

    public int getVerCode() {
        return verCode;
    }

    /**
     * Stores any int; nothing rejects a zero or negative value.
     */
    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getAccountIDSignature() {
        return accountIDSignature;
    }

    public void setAccountIDSignature(String accountIDSignature) {
        this.accountIDSignature = accountIDSignature;
    }

    public String getLoginSignature() {
        return loginSignature;
    }

    public void setLoginSignature(String loginSignature) {
        this.loginSignature = loginSignature;
    }

    public long getLoginStamp() {
        return loginStamp;
    }

    public void setLoginStamp(long loginStamp) {
        this.loginStamp = loginStamp;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
