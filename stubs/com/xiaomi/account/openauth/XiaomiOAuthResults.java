/* Stand-in for the Xiaomi account OAuth SDK: the tokens of a sign-in (never produced here). */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {

    private String accessToken;
    private String macKey;
    private String macAlgorithm;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    @Override
    public String toString() {
        return "XiaomiOAuthResults{accessToken=" + accessToken + "}";
    }
}
