/*
 * Builds an OkHttp client whose HTTPS sockets come from a freshly initialised SSLContext and which
 * speaks only HTTP/1.1.
 */
package com.dalneno.clean.ad.glide;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 构造okhttpclient
 */
public class OkHttpClientFactory {

    public static OkHttpClient createClient() {
        try {
            SSLContext ssl = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            ssl.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = ssl.getSocketFactory();
            OkHttpClient client = new OkHttpClient();
            client.setSslSocketFactory(ssf);
            // Limiting protocols to HTTP/1.1 keeps the client from negotiating SPDY or HTTP/2.
            client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
            return client;
        } catch (Exception e) {
            // Any failure from getInstance or init is rethrown unchecked, so callers handle no
            // checked exception.
            throw new RuntimeException(e);
        }
    }
}
