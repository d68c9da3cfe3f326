/* Stand-in for the MG HTTP task library: request parameters (query, form body, headers) and an
 * optional JSON body, gzip-compressed on request. A request with a body or body params is a POST. */
package com.cyvenor.task.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    public enum Type {
        QUERY,
        BODY,
        HEADER
    }

    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> body = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String bodyJson;
    private boolean bodyGZip;

    /** Adds query parameters. */
    public void putParams(Map<String, String> params) {
        putParams(params, Type.QUERY);
    }

    public void putParams(Map<String, String> params, Type type) {
        if (params == null) {
            return;
        }
        switch (type) {
            case BODY:
                body.putAll(params);
                break;
            case HEADER:
                headers.putAll(params);
                break;
            default:
                query.putAll(params);
                break;
        }
    }

    public void put(String key, String value) {
        query.put(key, value);
    }

    public void setBodyJson(String json) {
        bodyJson = json;
    }

    public void setBodyGZip(boolean gzip) {
        bodyGZip = gzip;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public boolean isBodyGZip() {
        return bodyGZip;
    }

    public boolean isPost() {
        return bodyJson != null || !body.isEmpty();
    }
}
