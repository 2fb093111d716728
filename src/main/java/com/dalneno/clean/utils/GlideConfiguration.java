/*
 * Glide module that registers OkHttpLoaderFactory for GlideUrl loads and gives Glide one lazily
 * created disk LRU cache in Paths.imageDir, capped at IMAGE_CACHE_SIZE bytes. applyOptions
 * installs GlideCacheFactory, whose build calls getDiskCache; the first call creates the directory
 * if needed and then the cache, and later calls return the same object.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements GlideModule {

    /**
     * Multiplied as long and then cast to int, so the size must stay below 2^31 bytes.
     */
    public static final int IMAGE_CACHE_SIZE = (int) (160L * Paths.bytesPerMB);

    private static DiskCache diskCache;

    public static File getCacheDir() {
        File file = new File(Paths.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one cache.
     */
    public static synchronized DiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = createDiskCache();
        }

        return diskCache;
    }

    private synchronized static DiskCache createDiskCache() {

        return DiskLruCacheWrapper.get(getCacheDir(), IMAGE_CACHE_SIZE);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpLoaderFactory());
        Log.d("jsmith","registerComponents");

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
            builder.setDiskCache(new GlideCacheFactory(this));
    }
}
