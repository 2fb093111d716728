package com.dalneno.clean.ad.loader;

import android.annotation.TargetApi;
import android.widget.ImageView;

/**
 * Sets the loaded drawable as the background of the ImageView given at construction.
 */
class ImageBackgroundListener implements com.bumptech.glide.f.h<String, com.bumptech.glide.load.resource.a.b_2> {
    final NativeAdManager manager;
    final ImageView target;

    ImageBackgroundListener(NativeAdManager manager, ImageView target) {
        this.manager = manager;
        this.target = target;
    }

    @TargetApi(16)
    @Override
    public boolean a(com.bumptech.glide.load.resource.a.b_2 bitmap, String model, com.bumptech.glide.f.b.k<com.bumptech.glide.load.resource.a.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // this.target is the ImageView; the parameter named target is not used.
        this.target.setBackgroundDrawable(bitmap);
        return false;
    }

    @Override
    public boolean a(Exception e, String model, com.bumptech.glide.f.b.k<com.bumptech.glide.load.resource.a.b_2> target, boolean isFirstResource) {
        return false;
    }
}
