/*
 * Handles the primary slot's result for an AdLoader. On failure it reports onLoadFailed and stops,
 * so the secondary slot is never requested. On success it wraps each ad in a NativeAdItem, appends
 * them to primaryList and then starts the secondary load.
 */
package com.dalneno.android.product.sdk.loader;

import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.android.product.sdk.ad.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

class PrimaryAdsListener implements CustomEventNativeAdsListener {

    final AdLoader loader;

    PrimaryAdsListener(AdLoader loader) {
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
        // Appending before the secondary request means primary items stay available even when that
        // request fails.
        loader.primaryList.addItems(netAdItems);
        loader.loadSecondaryAds();
    }
}
