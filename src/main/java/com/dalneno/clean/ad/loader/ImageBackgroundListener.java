/*
 * Glide request listener that puts a loaded image onto the background of a fixed ImageView.
 */
package com.dalneno.clean.ad.loader;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageBackgroundListener implements RequestListener<String, GlideDrawable> {
    final NativeAdManager manager;
    final ImageView target;

    ImageBackgroundListener(NativeAdManager manager, ImageView target) {
        this.manager = manager;
        this.target = target;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onResourceReady(GlideDrawable bitmap, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Uses the ImageView given at construction, not Glide's target argument. Returning false
        // lets Glide still deliver the resource to that target as usual.
        this.target.setBackgroundDrawable(bitmap);
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's default handling.
        return false;
    }
}
