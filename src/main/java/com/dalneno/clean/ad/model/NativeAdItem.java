/*
 * Pairs one config entry with one NativeAd, with a list of NativeAds, or with neither, depending
 * on the constructor used. The fields that the chosen constructor doesn't set stay null.
 */
package com.dalneno.clean.ad.model;

import com.dalneno.ad.nativeads.NativeAd;

import java.util.List;

public class NativeAdItem {

    private AdInfo adInfo;

    private NativeAd nativeAd;

    private List<NativeAd> nativeAds;

    /**
     * Sort key read by insertSorted. No code here assigns it, so it stays 0.
     */
    private int count;

    public NativeAdItem(NativeAd ad, AdInfo info) {
        nativeAd = ad;
        adInfo = info;
    }

    public NativeAdItem(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public NativeAdItem(List<NativeAd> list, AdInfo info) {
        adInfo = info;
        nativeAds = list;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public int getCount() {
        return count;
    }

    public List<NativeAd> getNativeAds() {
        return nativeAds;
    }
}
