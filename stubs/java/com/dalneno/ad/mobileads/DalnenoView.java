// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here:
// an empty banner view whose every load answers that no ad was filled.
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DalnenoView extends FrameLayout {
    private String pid;
    private DalnenoAdSize adSize;
    private CustomEventBannerListener listener;

    public DalnenoView(Context context) {
        super(context);
    }

    public DalnenoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdPid(String pid) {
        this.pid = pid;
    }

    public void setAdSize(DalnenoAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerListener(CustomEventBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerFailed(DalnenoErrorCode.NO_FILL);
        }
    }
}
