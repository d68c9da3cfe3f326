/* Stand-in for the MG HTTP task library: what happened on the wire for one request. */
package com.cyvenor.task.http;

import java.util.List;
import java.util.Map;

public class HttpTraceObject {

    private String finalUrl;
    private String response;
    private Map<String, List<String>> responseHeader;
    private int httpStatus;

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponseHeader(Map<String, List<String>> responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public String getResponse() {
        return response;
    }

    public Map<String, List<String>> getResponseHeader() {
        return responseHeader;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
