/*
 * Glide request listener that puts a loaded image behind an ImageView as its background, leaving
 * the image source alone.
 */
package com.dalneno.clean.ad.loader;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerBackgroundListener implements RequestListener<String, GlideDrawable> {
    final NativeAdManager manager;
    final ImageView imageView;

    BannerBackgroundListener(NativeAdManager manager, ImageView view) {
        this.manager = manager;
        this.imageView = view;
    }

    /**
     * Returning false lets Glide handle the failure as usual, and the view's background stays
     * unchanged.
     */
    @Override
    public boolean onException(Exception exception, String s, Target<GlideDrawable> target, boolean firstResource) {
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
        // Returning false after setting the background lets Glide still deliver the drawable to
        // its own target.
        this.imageView.setBackgroundDrawable(resource);
        return false;
    }
}
