/*
 * Receives a festival item image downloaded by SplashAdManager.preloadAdImages and writes it to
 * the loading cache. The file is keyed by the item's imgUrl, so getView's isCachedImage check on
 * that same URL finds it.
 */
package com.dalneno.clean.ui.view;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalneno.clean.model2.Item;

import java.io.IOException;

class ScreenshotBitmapTarget extends SimpleTarget<Bitmap> {
    final SplashAdManager owner;
    final Item item;

    ScreenshotBitmapTarget(SplashAdManager owner, Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        try {
            ScreenshotBitmapTarget.this.owner.saveBitmap(this.item.imgUrl, resource);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
