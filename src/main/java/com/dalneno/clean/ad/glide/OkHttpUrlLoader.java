/*
 * Glide model loader that maps each GlideUrl to an OkHttpStreamFetcher, so images Glide loads
 * through it are downloaded with the OkHttpClient given to the constructor.
 */
package com.dalneno.clean.ad.glide;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

/**
 * okhttp ，绘画加载。
 */

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * okhttp
     */
    private final OkHttpClient client;

    /**
     * 构造函数
     * @param client okhttp
     */
    public OkHttpUrlLoader(OkHttpClient client) {
        // Kept as the same reference, so every fetcher shares one client and its connection pool.
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
        // Width and height are not used; every request gets a new fetcher that shares this
        // loader's client.
        return new OkHttpStreamFetcher(client, url);
    }

}
