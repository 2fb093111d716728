/*
 * Glide model-loader factory that turns GlideUrl models into OkHttpUrlLoader instances backed by
 * an OkHttp client. The no-argument constructor shares one lazily created client across all
 * factories built that way; the other constructor uses the client it is given.
 */
package com.dalneno.clean.ad.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

/**
 * okhttp接入管理
 */
public class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * volatile together with the synchronized re-check in getSharedClient means concurrent first
     * calls create only one client.
     */
    private static volatile OkHttpClient sharedClient;

    /**
     * 请求接口
     */
    private OkHttpClient client;

    /**
     * 默认构造函数
     */
    public OkHttpLoaderFactory() {
        this(getSharedClient());
    }

    /**
     * 构造函数
     * @param client 请求接口
     */
    public OkHttpLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    private static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (OkHttpLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = OkHttpClientFactory.createClient();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
        return new OkHttpUrlLoader(client);
    }

    /**
     * teardown releases nothing, so the shared client outlives any factory.
     */
    @Override
    public void teardown() {
        // ignored
    }
}
