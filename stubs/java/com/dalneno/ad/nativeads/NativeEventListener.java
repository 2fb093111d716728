// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.nativeads;

public interface NativeEventListener {
    void onAdImpressed();

    void onAdClicked();
}
