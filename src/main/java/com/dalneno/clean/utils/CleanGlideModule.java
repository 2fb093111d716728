package com.dalneno.clean.utils;

import android.content.Context;
import android.os.Environment;

import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.InputStream;

public class CleanGlideModule implements com.bumptech.glide.module.GlideModule {

    private final int imageCacheSize = (int) (160L * Paths.bytesPerMB);

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide registry) {
        registry.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "image", imageCacheSize));
        } else {
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, "image", imageCacheSize));
        }
    }
}
