/*
 * Glide listener for a screenshot preloaded at the computed fallback size; it posts the drawable
 * to the builder's handler, which puts it on the view.
 */
package com.dalneno.clean.ad.view;

import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ScreenshotFallbackListener implements RequestListener<String, GlideDrawable> {
    final AdViewBuilder builder;
    final ImageView imageView;
    final int position;

    ScreenshotFallbackListener(AdViewBuilder adViewBuilder, ImageView view, int position) {
        this.builder = adViewBuilder;
        this.imageView = view;
        this.position = position;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean firstResource) {
        // Returning false leaves the failure to Glide, and no message is posted.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
        // The drawable and view are wrapped in an ImageMessage, with the load code as what, so
        // AdMessageHandler can match it.
        Message imsg = new Message();
        imsg.obj = new ImageMessage(this.builder, resource, this.imageView);
        imsg.what = this.position;
        this.builder.handler.sendMessage(imsg);
        return false;
    }
}
