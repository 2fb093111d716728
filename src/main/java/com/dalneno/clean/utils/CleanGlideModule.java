/*
 * Glide module that routes GlideUrl loads through OkHttpLoaderFactory and puts Glide's disk cache
 * in an 'image' folder of the external cache when external storage is mounted, or of the internal
 * cache otherwise.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.InputStream;

public class CleanGlideModule implements GlideModule {

    /**
     * Multiplied as long and then cast to int, so the product must stay below 2^31 bytes.
     */
    private final int imageCacheSize = (int) (160L * Paths.bytesPerMB);

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Any state other than MEDIA_MOUNTED, read-only included, selects internal storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image", imageCacheSize));
        } else {
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "image", imageCacheSize));
        }
    }
}
