/*
 * Glide data fetcher that downloads one GlideUrl with OkHttp and hands Glide the response body as
 * an InputStream. loadData runs the request synchronously on the calling thread. It keeps both the
 * stream and the response body in fields, so cleanup, which Glide calls after loading, can close
 * them. getId supplies the cache key Glide uses to identify the fetched data.
 */
package com.dalneno.clean.ad.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * okhttp
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    /**
     * okhttp
     */
    private final OkHttpClient client;

    /**
     * 加载url
     */
    private final GlideUrl glideUrl;

    /**
     * 流
     */
    private InputStream stream;

    /**
     * 响应内容
     */
    private ResponseBody responseBody;

    /**
     * 构造函数
     *
     * @param client client
     * @param glideUrl glide 加载url
     */
    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    /**
     * 处理加载数据
     * @param priority 优先级
     * @return 加载数据
     * @throws IOException IOException
     */
    @Override
    public InputStream loadData(Priority priority) throws IOException {
        // The priority is passed along, but openStream never uses it.
        return openStream(priority);
    }

    /**
     * 清理
     */
    @Override
    public void cleanup() {
        // Closing errors are swallowed so cleanup never throws; the stream is closed before the
        // body.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
        if (responseBody != null) {
            try {
                responseBody.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * cancel does nothing; a request already running continues until it finishes or fails.
     */
    @Override
    public void cancel() {}

    public InputStream openStream(Priority priority) throws IOException {
        // 构造request
        Request.Builder requestBuilder = new Request.Builder()
                .url(glideUrl.toStringUrl());
        // Every header carried by the GlideUrl is copied onto the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders()
                .entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // 执行请求
        Response response = client.newCall(request).execute();
        // The body is stored before the status check so cleanup can still close it when a non-2xx
        // response throws the IOException below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        // 流处理
        long contentLength = responseBody.contentLength();
        // ContentLengthInputStream pairs the body stream with the length the response declares.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public String getId() {
        // Equal cache keys let Glide reuse cached results for different requests of the same
        // image.
        return glideUrl.getCacheKey();
    }

}
