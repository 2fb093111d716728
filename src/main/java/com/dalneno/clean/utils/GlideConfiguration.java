package com.dalneno.clean.utils;

import android.content.Context;
import android.util.Log;

import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.File;
import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    public static final int IMAGE_CACHE_SIZE = (int) (160L * Paths.msPerKiloSecond);

    private static com.bumptech.glide.load.b.b.a_2 diskCache;

    public static File getCacheDir() {
        File file = new File(Paths.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static synchronized com.bumptech.glide.load.b.b.a_2 getDiskCache() {
        if (diskCache == null) {
            diskCache = createDiskCache();
        }

        return diskCache;
    }

    private synchronized static com.bumptech.glide.load.b.b.a_2 createDiskCache() {

        return com.bumptech.glide.load.b.b.k.a(getCacheDir(), IMAGE_CACHE_SIZE);
    }

    @Override
    public void a(Context paramContext, com.bumptech.glide.i registry) {
        registry.i();
        registry.a(com.bumptech.glide.load.c.e.class, InputStream.class, new OkHttpLoaderFactory());
        Log.d("jsmith","registerComponents");

    }

    @Override
    public void a(Context paramContext, com.bumptech.glide.j builder) {
            builder.a(new GlideCacheFactory(this));
    }
}
