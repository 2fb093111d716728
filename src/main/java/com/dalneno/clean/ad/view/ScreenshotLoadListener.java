/*
 * Glide listener for a screenshot preloaded at its declared size; the drawable reaches the view
 * only through the builder's handler.
 */
package com.dalneno.clean.ad.view;

import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ScreenshotLoadListener implements RequestListener<String, GlideDrawable> {
    final AdViewBuilder builder;
    final ImageView imageView;
    final int position;

    ScreenshotLoadListener(AdViewBuilder adViewBuilder, ImageView imageView, int position) {
        this.builder = adViewBuilder;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean firstResource) {
        // Returning false leaves the failure to Glide, and the view keeps its current image.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
        // The load code becomes what and the drawable with its view becomes obj, which is the pair
        // AdMessageHandler expects.
        Message msg = new Message();
        msg.obj = new ImageMessage(this.builder, resource, this.imageView);
        msg.what = this.position;
        this.builder.handler.sendMessage(msg);
        return false;
    }
}
