/*
 * Receives the outcome of one single native ad load that loadSingleAd started for its AdInfo. A
 * loaded ad goes to handleNativeAdLoaded and may become the manager's current item. A failure only
 * counts the entry toward the garbage round's total.
 */
package com.dalneno.clean.ad.loader;

import com.dalneno.ad.nativeads.CustomEventNativeListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.clean.ad.model.AdInfo;

class GarbageNativeListener implements CustomEventNativeListener {
    final NativeAdManager manager;
    final AdInfo adInfo;

    GarbageNativeListener(NativeAdManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }


    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        manager.handleNativeAdLoaded(nativeAd, adInfo);
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
        manager.onGarbageAdFinished(adInfo);
    }

}
