/*
 * Receives the result of one native ad load started from SplashAdManager.preloadAdImages. A loaded
 * ad is turned into JSON and cached, and its first screenshot is downloaded, so that a later
 * getView can rebuild the ad with parseNativeAd and show it from disk. The live ad and its loader
 * are destroyed afterwards.
 */
package com.dalneno.clean.ui.view;

import com.bumptech.glide.Glide;
import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean2.pro.R;

class NativeAdLoadListener implements CustomEventNativeListener {
    final SplashAdManager owner;
    final DalnenoNative dalnenoNative;

    NativeAdLoadListener(SplashAdManager owner, DalnenoNative dalnenoNative) {
        this.owner = owner;
        this.dalnenoNative = dalnenoNative;
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode errorCode) {
        // A failed load only disposes of the loader.
        if (this.dalnenoNative != null) {
            this.dalnenoNative.destory();
        }

    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (nativeAd != null) {
            NativeAdLoadListener.this.owner.adCacheManager.saveAdLoadingData(NativeAdLoadListener.this.owner.context, NativeAdLoadListener.this.owner.adToJson(nativeAd));
            if (nativeAd.getScreenshots() != null && !nativeAd.getScreenshots().isEmpty()) {
                String url = nativeAd.getScreenshots().get(0).getSrc();
                Glide.with(CleanApplication.getInstance()).load(url).asBitmap().placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into(new ImageLoadTarget(this, url));
            }
        }

        // Once serialized, the live ad is no longer needed. Its screenshot URL was already copied
        // into url, so the pending Glide download does not use the ad.
        if (nativeAd != null) {
            nativeAd.clear(null);
            nativeAd.destroy();
        }

        if (this.dalnenoNative != null) {
            this.dalnenoNative.destory();
        }

    }
}
