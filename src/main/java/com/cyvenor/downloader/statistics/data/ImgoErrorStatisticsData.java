/*
 * Plain bean for one error: code and message as text, the url involved, and a time.
 */
package com.cyvenor.downloader.statistics.data;

/**
 * One error report, sent as the "data" JSON of StatisticsReport.postErrorJson.
 */
public class ImgoErrorStatisticsData {

    private String errorCode;
    private String errorMsg;
    private String url;
    /**
     * Defaults to the moment of creation in ms since the epoch; setTime overrides it.
     */
    private long time = System.currentTimeMillis();

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
