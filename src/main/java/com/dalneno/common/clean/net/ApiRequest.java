/*
 * Holds a fixed URL plus two maps, filled by addParam and addHeader and read back through the
 * Request getters.
 */
package com.dalneno.common.clean.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request for HttpClient: a URL with query parameters and headers added one by one.
 */
public class ApiRequest implements Request {
    private final String url;
    /**
     * HashMap keeps no order, and a repeated key replaces the earlier value, so each name holds
     * one value.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();

    public ApiRequest(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The live map is returned, so changes made through it reach the request.
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
