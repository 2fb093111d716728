/*
 * send runs requestJson on a new named thread for each call. requestJson sends an ApiRequest
 * through the common client and parses the body as one JSON object. Every failure ends as null and
 * is logged only while LogController is enabled.
 */
package com.dalneno.gcm.internal.net;

import com.dalneno.common.clean.net.ApiRequest;
import com.dalneno.gcm.internal.util.LogController;

import org.json.JSONObject;

/**
 * GET requests to the push server, whose answers are JSON objects, through the app's own
 * common.clean.http.HttpClient.
 */
public class HttpClient {

    /** Sends the request on a worker thread and ignores the answer. */
    public static void send(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestJson(url);
            }
        }, "FlPush-send").start();
    }

    /** Blocks until the answer is read; null when the request fails or the answer is not JSON. */
    public static JSONObject requestJson(String url) {
        try {
            // A body that is a JSON array or plain text also fails here and comes back as null.
            return new JSONObject(new com.dalneno.common.clean.http.HttpClient().execute(new ApiRequest(url)));
        } catch (Exception e) {
            LogController.log("FlPush", "request failed: " + url + " " + e);
            return null;
        }
    }
}
