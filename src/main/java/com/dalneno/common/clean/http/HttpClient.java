/*
 * Implements HttpExecutor with OkHttp by sending each Request as a blocking GET. executeRequest
 * appends the request's parameters to its URL, copies its headers, builds a client for that call
 * from a shared base and reads the whole body as a string. execute wraps every failure, including
 * error statuses, in a new RequestException, so callers find the status only in its cause.
 */
package com.dalneno.common.clean.http;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import com.dalneno.common.clean.net.HttpExecutor;
import com.dalneno.common.clean.net.Request;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.net.UrlBuilder;

import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient implements HttpExecutor {
    /**
     * Shared base client; each newBuilder copy shares its connection pool and dispatcher rather
     * than creating new ones.
     */
    private static OkHttpClient client = new OkHttpClient();

    private static OkHttpClient buildClient(String url) {
        OkHttpClient.Builder builder = client.newBuilder();
        // Only https URLs get a socket factory backed by DelegatingTrustManager. If that setup
        // throws, the trace is printed and the client keeps the base client's settings.
        if (url.startsWith("https:")) {
            SSLContext sslContext;
            try {
                DelegatingTrustManager tm = new DelegatingTrustManager();
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{tm}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return builder.build();
    }

    private String executeRequest(Request request) throws RequestException, IOException {
        String url = UrlBuilder.appendParams(request.getUrl(), request.getParams());
        Headers header = Headers.of(request.getHeaders());
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(url).headers(header).get().build();
        OkHttpClient client = buildClient(url);
        Response response = client.newCall(httpRequest).execute();
        // Status codes outside 200-299 fail here: a 404 throws with code 404 and the response
        // message.
        if (!response.isSuccessful()) {
            throw new RequestException(response.code(), response.message() + "");
        }
        return response.body().string();
    }

    @Override
    public String execute(Request request) throws RequestException {
        try {
            return executeRequest(request);
        } catch (Exception e) {
            throw new RequestException(e);
        }
    }
}
