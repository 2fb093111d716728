package com.dalneno.gcm.internal.net;

import com.dalneno.gcm.internal.util.LogController;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the push server, whose answers are JSON objects.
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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            LogController.log("FlPush", "request failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
