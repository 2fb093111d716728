// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.nativeads;

public interface CustomEventNativeListener {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onNativeAdFailed(NativeErrorCode errorCode);
}
