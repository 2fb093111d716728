package com.dalneno.clean.utils;

import android.content.Context;
import android.os.Environment;

import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.common.clean.config.Paths;

import java.io.InputStream;

public class CleanGlideModule implements com.bumptech.glide.d.a_2 {

    private final int imageCacheSize = (int) (160L * Paths.msPerKiloSecond);

    @Override
    public void a(Context context, com.bumptech.glide.i registry) {
        registry.i();
        registry.a(com.bumptech.glide.load.c.e.class, InputStream.class, new OkHttpLoaderFactory());
    }

    @Override
    public void a(Context context, com.bumptech.glide.j builder) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            builder.a(new com.bumptech.glide.load.b.b.n(context, "image", imageCacheSize));
        } else {
            builder.a(new com.bumptech.glide.load.b.b.l(context, "image", imageCacheSize));
        }
    }
}
