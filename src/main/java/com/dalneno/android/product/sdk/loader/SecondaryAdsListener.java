/*
 * Handles the secondary slot's result and ends an AdLoader load. Failure reports onLoadFailed.
 * Success wraps each ad in a NativeAdItem, appends the batch to secondaryList and then fires the
 * progress and completion callbacks.
 */
package com.dalneno.android.product.sdk.loader;

import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.product.sdk.ad.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

class SecondaryAdsListener implements CustomEventNativeAdsListener {

    final AdLoader loader;

    SecondaryAdsListener(AdLoader loader) {
        this.loader = loader;
    }

    public void onNativeAdFailed(NativeErrorCode e) {
        loader.callback.onLoadFailed();
    }

    public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
        List<NativeAdItem> netAdItems = new ArrayList<NativeAdItem>();
        NativeAdItem item;
        for (NativeAd ad : nativeAds) {
            item = new NativeAdItem();
            item.setNativeAd(ad);
            netAdItems.add(item);
        }
        // An empty result appends nothing but still completes normally.
        loader.secondaryList.addItems(netAdItems);
        // onLoadProgress fires here on every result, then onLoadComplete ends the load.
        loader.callback.onLoadProgress();
        loader.callback.onLoadComplete();
    }

}
