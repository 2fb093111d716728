// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here:
// every load of an ad list answers that no ad was filled.
package com.dalneno.ad.nativeads;

import android.content.Context;

public class DalnenoNativeAds {
    private String pid;
    private int count;

    public DalnenoNativeAds(Context context) {
    }

    public void setAdPid(String pid) {
        this.pid = pid;
    }

    public void setAdCount(int count) {
        this.count = count;
    }

    public void loadNativeAds(Context context, CustomEventNativeAdsListener listener) {
        listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
    }

    public void destory() {
    }
}
