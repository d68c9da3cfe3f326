/* Stand-in for the MG player SDK's shared report parameters (the page-view session id). */
package com.rallerel.imgo.global;

public final class ReportParamsManager {

    private static final ReportParamsManager INSTANCE = new ReportParamsManager();

    public volatile String pvSid;

    private ReportParamsManager() {
    }

    public static ReportParamsManager getInstance() {
        return INSTANCE;
    }
}
