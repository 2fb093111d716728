/*
 * Glide target that takes a loaded bitmap and passes it, with its key, to saveBitmap on the object
 * held by the owning NativeAdLoadListener. An IOException from saving is only printed, so a failed
 * save leaves no other trace.
 */
package com.dalneno.clean.ui.view;

import android.graphics.Bitmap;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

class ImageLoadTarget extends SimpleTarget<Bitmap> {

    final NativeAdLoadListener owner;
    final String key;

    ImageLoadTarget(NativeAdLoadListener owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        try {
            owner.owner.saveBitmap(this.key, resource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
