/*
 * Loads native ads for two slots in sequence and reports each stage to an AdLoadCallback. load
 * first sets up the SDK, then requests the primary slot. PrimaryAdsListener stores those ads and
 * starts the secondary request, whose listener stores its ads and signals completion. The
 * listeners write primaryList and secondaryList directly, and nothing clears these lists between
 * loads, so repeated loads append until destroy empties them.
 */
package com.dalneno.android.product.sdk.loader;

import android.content.Context;

import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.android.product.sdk.adlist.AdList;
import com.dalneno.common.clean.util.DeviceInfo;

public class AdLoader {

    private boolean initialized = false;

    private String appKey = "";

    private Context context;

    private DalnenoNativeAds primaryAds;
    private DalnenoNativeAds secondaryAds;

    AdList primaryList;

    AdList secondaryList;

    AdLoadCallback callback;

    public AdLoader(Context context, AdLoadCallback callback) {
        this.context = context;
        this.callback = callback;
        primaryList = new AdList();
        secondaryList = new AdList();
    }

    /**
     * The global SDK init runs only on the first call or when appKey changes; both slot objects
     * are destroyed and rebuilt on every call. Any Throwable here gives false.
     */
    private boolean initAds(String appKey, String primaryPid, String secondaryPid) {
        try {
            // 全局初始化设置
            if (!initialized || !this.appKey.equals(appKey)) {
                this.appKey = appKey;
                AdSystemValue.init(this.context, appKey);
                initialized = true;
            }
            // 初始化广告, 必须传递广告位
            if (primaryAds != null) {
                // The old slot objects are destroyed before new ones are built, but ads already in
                // the lists stay there.
                primaryAds.destory();
            }
            if (secondaryAds != null) {
                secondaryAds.destory();
            }
            primaryAds = new DalnenoNativeAds(this.context);
            primaryAds.setAdPid(primaryPid);
            primaryAds.setAdCount(5);

            secondaryAds = new DalnenoNativeAds(this.context);
            secondaryAds.setAdPid(secondaryPid);
            secondaryAds.setAdCount(45);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return true;
    }

    // 首项加载Listener
    private void loadPrimaryAds() {
        // With no network, failure is reported without calling the SDK; any Throwable from the
        // request is also turned into onLoadFailed.
        if (DeviceInfo.isNetworkAvailable(context)) {
            try {
                primaryAds.loadNativeAds(context, new PrimaryAdsListener(this));
            } catch (Throwable t) {
                callback.onLoadFailed();
            }
        } else {
            callback.onLoadFailed();
        }
    }

    /**
     * Package-private so PrimaryAdsListener can chain into it once primary ads arrive; it relies
     * on initAds having built secondaryAds.
     */
    final void loadSecondaryAds() {
        if (DeviceInfo.isNetworkAvailable(context)) {
            try {
                secondaryAds.loadNativeAds(context, new SecondaryAdsListener(this));
            } catch (Throwable t) {
                callback.onLoadFailed();
            }
        } else {
            callback.onLoadFailed();
        }
    }

    public AdList getSecondaryList() {
        return secondaryList;
    }

    public void load(String appKey, String primaryPid, String secondaryPid) {
        // onLoadStart fires before anything else, even when setup then fails.
        callback.onLoadStart();
        if (initAds(appKey, primaryPid, secondaryPid)) {
            loadPrimaryAds();
        } else {
            callback.onLoadFailed();
        }
    }

    public AdList getPrimaryList() {
        return primaryList;
    }


    public void destroy() {
        // Items in both lists are destroyed and cleared before the slot objects themselves.
        secondaryList.destroyAll();
        primaryList.destroyAll();
        if (primaryAds != null) {
            primaryAds.destory();
        }
        if (secondaryAds != null) {
            secondaryAds.destory();
        }
    }

}
