/*
 * Serializable holder of what the app detail screen is asked for. ActivityNavigator reads only the
 * app key and the source page from it.
 */
package com.ralbetec.jalnoren.core.service.util.activity;

import java.io.Serializable;

/** What the app detail page needs: the app (package name) and where it was opened from. */
public class AppDetailParam implements Serializable {

    /**
     * The package name. openAppDetail opens nothing while it is null or empty.
     */
    private String appKey;
    /**
     * Passed on as the "from" extra of the detail screen.
     */
    private String ownAnalysisPage;
    private String ownAnalysisPosition4Page;
    private int selfMediaId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOwnAnalysisPage() {
        return ownAnalysisPage;
    }

    public void setOwnAnalysisPage(String ownAnalysisPage) {
        this.ownAnalysisPage = ownAnalysisPage;
    }

    public String getOwnAnalysisPosition4Page() {
        return ownAnalysisPosition4Page;
    }

    public void setOwnAnalysisPosition4Page(String ownAnalysisPosition4Page) {
        this.ownAnalysisPosition4Page = ownAnalysisPosition4Page;
    }

    public int getSelfMediaId() {
        return selfMediaId;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }
}
