/*
 * Handles the result of loading one native ad for a main-round config entry. Each callback ends by
 * counting the entry through onAdFinished.
 */
package com.dalneno.clean.ad.loader;

import android.util.Log;

import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.clean.ad.model.AdInfo;
import com.dalneno.clean.ad.model.NativeAdItem;

class NativeAdLoadListener implements CustomEventNativeListener {
    final NativeAdManager manager;
    final AdInfo adInfo;

    NativeAdLoadListener(NativeAdManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Log.d("ceshi", "原生成功");
        NativeAdItem adItem;
        // A null ad queues nothing, but the entry is still counted below, so the round can still
        // reach its total.
        if (nativeAd != null) {
            adItem = new NativeAdItem(nativeAd, adInfo);
            manager.loadImages(adItem);
            manager.addItem(adItem);
        }
        // Counted after addItem, so the publish step in onAdFinished already sees this item.
        manager.onAdFinished(adInfo);
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
        Log.d("ceshi", "原生失败");
        manager.onAdFinished(adInfo);
    }

}
