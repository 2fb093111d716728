/*
 * Handles the result of a multi-ad request for one config entry. The returned ads are queued as
 * one list item, their icons are preloaded, and the entry is counted toward the main round.
 */
package com.dalneno.clean.ad.loader;

import android.util.Log;

import com.dalneno.ad.nativeads.CustomEventNativeAdsListener;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.ad.nativeads.NativeErrorCode;
import com.dalneno.clean.ad.model.AdInfo;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

class NativeAdsLoadListener implements CustomEventNativeAdsListener {
    final NativeAdManager manager;
    final AdInfo adInfo;

    NativeAdsLoadListener(NativeAdManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
        Log.d("ceshi", "原生墙成功");
        if (!ListUtils.isEmpty(nativeAds)) {
            // Caps the list at the manager's adCount as read now. For example, an adCount of 3
            // with 5 ads returned keeps ads 0 to 2 in a new list.
            if (nativeAds.size() > manager.adCount) {
                List<NativeAd> list = new ArrayList<>();
                for (int i = 0; i < manager.adCount; i++) {
                    list.add(nativeAds.get(i));
                }
                manager.addNativeList(list, adInfo);
                manager.preloadIcons(list);
            } else {
                manager.addNativeList(nativeAds, adInfo);
                manager.preloadIcons(nativeAds);
            }
        }
        // Counted after queueing, so the round's publish step includes this list; an empty
        // result still counts the slot.
        manager.onAdFinished(adInfo);
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode nativeErrorCode) {
        Log.d("ceshi", "原生墙失败");
        // A failure still counts the entry, so the round can complete.
        manager.onAdFinished(adInfo);
    }
}
