// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.mobileads;

import android.view.View;

public interface CustomEventBannerListener {
    void onBannerLoaded(View view);

    void AdSource(String source);

    void onBannerFailed(DalnenoErrorCode errorCode);

    void onBannerClicked();

    void onLeaveApplication();

    void onBannerExpanded();

    void onBannerCollapsed();
}
