/*
 * Glide listener for an icon preloaded at its declared width and height; it hands the drawable to
 * the builder's handler instead of setting it directly.
 */
package com.dalneno.clean.ad.view;

import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class IconLoadListener implements RequestListener<String, GlideDrawable> {
    final AdViewBuilder builder;
    final ImageView imageView;
    final int position;

    IconLoadListener(AdViewBuilder adViewBuilder, ImageView imageView, int position) {
        this.builder = adViewBuilder;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean firstResource) {
        // Returning false leaves the failure to Glide, and the view keeps whatever it showed.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean fromCache, boolean firstResource) {
        // The load code becomes what, which AdMessageHandler matches before putting the drawable
        // from the ImageMessage on the view.
        Message msg = new Message();
        msg.obj = new ImageMessage(this.builder, resource, this.imageView);
        msg.what = this.position;
        this.builder.handler.sendMessage(msg);
        Log.d("zhangsan", "小图广告图片");
        return false;
    }
}
