// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here:
// every load answers that no ad was filled.
package com.dalneno.ad.nativeads;

import android.content.Context;

public class DalnenoNative {
    private String pid;

    public DalnenoNative(Context context) {
    }

    public void setAdPid(String pid) {
        this.pid = pid;
    }

    public void loadNativeAd(Context context, CustomEventNativeListener listener) {
        listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
    }

    public void destory() {
    }
}
