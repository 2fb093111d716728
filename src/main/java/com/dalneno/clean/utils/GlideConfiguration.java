package com.dalneno.clean.utils;

import android.content.Context;
import android.util.Log;

import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    public static final int IMAGE_CACHE_SIZE = (int) (160L * Paths.bytesPerMB);

    private static com.bumptech.glide.load.engine.cache.DiskCache diskCache;

    public static File getCacheDir() {
        File file = new File(Paths.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static synchronized com.bumptech.glide.load.engine.cache.DiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = createDiskCache();
        }

        return diskCache;
    }

    private synchronized static com.bumptech.glide.load.engine.cache.DiskCache createDiskCache() {

        return com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(getCacheDir(), IMAGE_CACHE_SIZE);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide) {
        glide.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpLoaderFactory());
        Log.d("jsmith","registerComponents");

    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
            builder.setDiskCache(new GlideCacheFactory(this));
    }
}
