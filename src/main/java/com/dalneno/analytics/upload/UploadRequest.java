/*
 * Holds a URL and a batch so HttpSender can read the body bytes and judge the reply.
 */
package com.dalneno.analytics.upload;

import org.json.JSONObject;

/**
 * One analytics batch for HttpSender: the batch's JSON as the body, and a reply whose code is
 * 200 as success.
 */
public class UploadRequest {
    public static final int ACTION_UPLOAD = 1;
    private final String url;
    private final JSONObject batch;

    public UploadRequest(String url, JSONObject batch) {
        this.url = url;
        this.batch = batch;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        try {
            // The batch is serialized on every call, so changes made to it after construction are
            // sent; null is returned when encoding fails.
            return batch.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean handleResponse(byte[] response) {
        try {
            // A missing code, a reply that is not JSON, or a null array all give false.
            return new JSONObject(new String(response, "UTF-8")).optInt("code") == 200;
        } catch (Exception e) {
            return false;
        }
    }

    public int getAction() {
        return ACTION_UPLOAD;
    }
}
