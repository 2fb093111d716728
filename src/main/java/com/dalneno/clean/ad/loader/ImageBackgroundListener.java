package com.dalneno.clean.ad.loader;

import android.annotation.TargetApi;
import android.widget.ImageView;

/**
 * Sets the loaded drawable as the background of the ImageView given at construction.
 */
class ImageBackgroundListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final NativeAdManager manager;
    final ImageView target;

    ImageBackgroundListener(NativeAdManager manager, ImageView target) {
        this.manager = manager;
        this.target = target;
    }

    @TargetApi(16)
    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // this.target is the ImageView; the parameter named target is not used.
        this.target.setBackgroundDrawable(bitmap);
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
        return false;
    }
}
