// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.nativeads;

import java.util.List;

public interface CustomEventNativeAdsListener {
    void onNativeAdsLoaded(List<NativeAd> nativeAds);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
