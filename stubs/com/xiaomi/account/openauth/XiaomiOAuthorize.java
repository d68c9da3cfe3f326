/* Stand-in for the Xiaomi account OAuth SDK: sign-in and signed API calls. No Xiaomi service is
 * reached: every future reports cancel (see XiaomiOAuthFuture). */
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {

    private String appId;
    private String redirectUrl;
    private int[] scope;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = String.valueOf(appId);
        return this;
    }

    public XiaomiOAuthorize setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    /**
     * The SDK opens Xiaomi sign-in; here nothing opens and the setters' values are never read.
     */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<>();
    }

    public XiaomiOAuthFuture<String> callOpenApi(Activity activity, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<>();
    }

    public XiaomiOAuthFuture<String> callOpenApi(Activity activity, String appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<>();
    }
}
