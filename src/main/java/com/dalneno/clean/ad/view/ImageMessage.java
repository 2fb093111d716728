/*
 * Carries a loaded drawable and the ImageView it belongs in from a Glide listener to
 * AdMessageHandler, which reads both public fields.
 */
package com.dalneno.clean.ad.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageMessage {
    final AdViewBuilder builder;
    public Drawable drawable;
    public ImageView imageView;

    public ImageMessage(AdViewBuilder adViewBuilder, Drawable drawable, ImageView imageView) {
        this.builder = adViewBuilder;
        this.drawable = drawable;
        this.imageView = imageView;
    }

}
