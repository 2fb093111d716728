/*
 * Runs two separate ad-loading rounds and holds their results for the UI. refresh fetches the
 * ad-place config through BannerAdLoader and filters each entry by configType. Type-1 entries are
 * loaded as one native ad or as several, and type-3 entries are queued as config-only items.
 * Listeners queue their results into pendingBeans and count entries with onAdFinished; when every
 * entry is counted, the queue is published into nativeBeans and AdCompletedEvent is posted.
 * loadGarbage fetches a second config that sets currentItem, counts through onGarbageAdFinished
 * and posts AdStateEvent. bindAd and showNativeView draw currentItem.
 */
package com.dalneno.clean.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.ad.mobileads.DalnenoAdSize;
import com.dalneno.ad.mobileads.DalnenoView;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.DalnenoNativeAds;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.ad.model.AdCompletedEvent;
import com.dalneno.clean.ad.model.AdInfo;
import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.clean.ad.model.AdStateEvent;
import com.dalneno.clean.ad.model.NativeAdItem;
import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.utils.AccountUtils;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.task.TaskCallback;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    //广告类型 1:原生广告
    public static String TYPE_FIRST = "1";
    //广告类型 3:非原生广告
    public static String TYPE_SECOND = "3";

    Context context;
    private Handler handler = new AdHandler(this);

    /**
     * Request codes passed to BannerAdLoader.loadBanner; they tell the main config request apart
     * from the garbage config request.
     */
    private final int REQUEST_AD_CONFIG = 20;
    private final int REQUEST_GARBAGE_CONFIG = 21;

    /**
     * Entries counted so far versus entries in the current main config. onAdFinished publishes
     * when the two are equal, then resets finishedCount.
     */
    private int totalCount = 0;
    private int finishedCount = 0;

    private int garbageFinished = 0;
    private int garbageTotal = 0;

    /**
     * Single ad drawn by bindAd and showNativeView. The garbage round sets it; for a non-native
     * entry it holds only the AdInfo.
     */
    private NativeAdItem currentItem;
    /**
     * pendingBeans collects items while a round runs and is copied into nativeBeans when the round
     * completes. requestAdConfig creates both lists, so onAdFinished depends on refresh having run
     * first.
     */
    private List<NativeAdItem> nativeBeans;
    private List<NativeAdItem> pendingBeans;

    /**
     * Latest type-3 entry. hasShown, reset by refresh, limits showPending to one queued type-3
     * item per round.
     */
    private AdInfo pendingInfo;
    private Boolean hasShown;
    /**
     * Ad count of the latest multi-ad entry, taken from its index list. NativeAdsLoadListener
     * reads it when results arrive, so a later entry may already have replaced it.
     */
    int adCount = 4;
    public final float ratio = 1.8f;//原生广告默认的宽高比例
    private final int defaultSize = 112;
    private Boolean firstRun = true;
    /**
     * These flags gate refresh and loadGarbage. Each is cleared when its round starts and set
     * again when the round's count completes or its config request fails.
     */
    boolean canLoadAds = true;
    boolean garbageReady = true;

    private DalnenoNativeAds nativeAdsLoader;
    private DalnenoNative nativeAdLoader;

    private String configType;
    private Boolean loadEnabled = true;
    private Boolean needClear = true;

    public NativeAdManager(Context context) {
        this.context = context;
    }

    /**
     * configType is read again on each call because handleAdConfig filters with it. The first call
     * stores KEY_AD_SUCCESS as false, and onAdFinished stores true when a round completes.
     */
    public void refresh() {
        configType = CommonConfig.getClientConfig(1000, "2");
        if (firstRun) {
            SettingsStore.putBoolean(context, "KEY_AD_SUCCESS", false);
            firstRun = false;
        }
        if (DeviceInfo.isNetworkAvailable(context) && canLoadAds) {
            canLoadAds = false;
            hasShown = false;
            requestAdConfig();
        }
    }

    /**
     * Does nothing until currentItem exists. fitAdImage and bindAdView read its first screenshot,
     * so currentItem must carry a NativeAd with at least one screenshot.
     */
    public void bindAd(final ImageView imgBg, LinearLayout adCover, TextView adCallToAction) {
        if (currentItem != null) {
            adCover.setVisibility(View.VISIBLE);
            fitAdImage(currentItem, imgBg);
            bindAdView(imgBg, adCover, adCallToAction);
        }
    }

    /**
     * The container is shown even without a current item. The banner is adClearWidth wide in dp,
     * and its height is 7/8 of that; a width of 320dp gives 320 by 280.
     */
    public void showNativeView(LinearLayout bannerViewLay, DalnenoView bannerView) {
        bannerViewLay.setVisibility(View.VISIBLE);
        if (currentItem != null) {
            bannerView.setAdPid(currentItem.getAdInfo().adPid);
            float width = context.getResources().getDimension(R.dimen.adClearWidth);
            int widthDp = DisplayUtils.pxToDp(width);
            int heightDp = DisplayUtils.pxToDp(width * 7 / 8);
            bannerView.setAdSize(new DalnenoAdSize(widthDp, heightDp));
            bannerView.loadAd();
        }
    }

    /**
     * configType is read again first because handleGarbageConfig filters with it. Nothing starts
     * while the previous garbage round is still counting.
     */
    public void loadGarbage() {
        configType = CommonConfig.getClientConfig(1000, "2");
        Log.d("AdConfig", "configType :" + configType);
        if (DeviceInfo.isNetworkAvailable(context) && garbageReady) {
            garbageReady = false;
            requestGarbageConfig();
        }
    }

    public List<NativeAdItem> getNativeBeans() {
        return nativeBeans;
    }

    public NativeAdItem getCurrentItem() {
        return currentItem;
    }

    /**
     * A type-1 entry starts a single native load that reports to GarbageNativeListener. Any other
     * type becomes a static current item at once.
     */
    private void loadSingleAd(AdInfo adInfo) {
        if (adInfo.adType.equals(TYPE_FIRST)) {  // 原生广告
            DalnenoNative singleAd = new DalnenoNative(context);
            singleAd.setAdPid(adInfo.adPid);
            singleAd.loadNativeAd(context, new GarbageNativeListener(this, adInfo));
        } else {
            showStaticAd(adInfo);
        }
    }

    //处理获取的广告配置数据
    void handleAdConfig(AdPlaceList adPlaceList) {
        // With no ads list nothing is loaded, and canLoadAds is set again so refresh can retry.
        if (adPlaceList.ads == null) {
            canLoadAds = true;
        } else {
            boolean shouldLoad;
            // totalCount is set before any entry is counted, because the filters may call
            // onAdFinished inside this loop. A filtered-out entry is counted here; the others are
            // counted later by their load listener or by showPending.
            for (AdInfo adInfo : adPlaceList.ads) {
                totalCount = adPlaceList.ads.size();
                // A true result means the entry was already counted and is skipped. For example,
                // with configType "1" a type-3 entry or an entry of style 1003 is skipped.
                shouldLoad = shouldLoadGarbage(adInfo, configType);
                if (!shouldLoad) {
                    shouldLoad = true;
                    if (ListUtils.toInt(configType) == 0) {
                        shouldLoad = shouldLoadIcon(adInfo);
                    }
                    if (shouldLoad) {
                        if (adInfo.adType.equals(TYPE_FIRST)) {
                            // An empty index asks for one native ad. Otherwise one ad is requested
                            // per comma-separated index value, so "2,5,8" sets adCount to 3.
                            if (ListUtils.isEmpty(adInfo.index) || ListUtils.isEmpty(adInfo.index)) {
                                nativeAdLoader = new DalnenoNative(context);
                                nativeAdLoader.setAdPid(adInfo.adPid);
                                nativeAdLoader.loadNativeAd(context, new NativeAdLoadListener(this, adInfo));
                            } else {
                                adCount = adInfo.index.split(",").length;
                                nativeAdsLoader = new DalnenoNativeAds(context);
                                nativeAdsLoader.setAdPid(adInfo.adPid);
                                nativeAdsLoader.setAdCount(adCount);
                                nativeAdsLoader.loadNativeAds(context, new NativeAdsLoadListener(this, adInfo));
                            }
                        } else if (adInfo.adType.equals(TYPE_SECOND)) {
                            pendingInfo = adInfo;
                            showPending();
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once for each counted config entry. When the count equals totalCount, the queue is
     * published, the round is reopened, success is stored and AdCompletedEvent(true) is posted.
     * With four entries, the fourth call publishes.
     */
    final void onAdFinished(AdInfo adInfo) {
        finishedCount++;
        Log.d("ceshi", "finishAdCount:" + finishedCount + "adInfo:" + adInfo.position);
        if (finishedCount == totalCount) {
            finishedCount = 0;
            canLoadAds = true;
            SettingsStore.putBoolean(context, "KEY_AD_SUCCESS", true);
            // The list is cleared and refilled in place, so a caller that holds it from
            // getNativeBeans sees the new items.
            nativeBeans.clear();
            for (NativeAdItem nativeAdItem : pendingBeans) {
                nativeBeans.add(nativeAdItem);
            }
            Log.d("ceshi", "mNativeBeanList:" + nativeBeans.size());
            pendingBeans.clear();
            EventBusUtils.post(new AdCompletedEvent(true));
        }
    }



    private void requestAdConfig() {
        if (nativeBeans == null) {
            nativeBeans = new ArrayList<NativeAdItem>();
        }
        if (pendingBeans == null) {
            pendingBeans = new ArrayList<NativeAdItem>();
        }
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadBanner(createConfigCallback(), REQUEST_AD_CONFIG);
    }

    private TaskCallback createConfigCallback() {
        return new AdConfigCallback(this);
    }

    /**
     * Preloads the first screenshot into Glide's cache at its declared size. When either dimension
     * parses to 0 it uses adClearWidth by width/1.8 instead, so 360px gives 360 by 200.
     */
    private void loadAdImage(NativeAdItem item) {
        if (!ListUtils.isEmpty(item.getNativeAd().getScreenshots())) {
            if (ListUtils.toInt(item.getNativeAd().getScreenshots().get(0).getWidth()) != 0 && ListUtils.toInt(item.getNativeAd().getScreenshots().get(0).getHeight()) != 0) {
                Glide.with(context).load(item.getNativeAd().getScreenshots().get(0).getSrc()).preload(ListUtils.toInt(item.getNativeAd().getScreenshots().get(0).getWidth()), ListUtils.toInt(item.getNativeAd().getScreenshots().get(0).getHeight()));
            } else {
                float width = context.getResources().getDimension(R.dimen.adClearWidth);
                int widthF = (int) width;
                int heightF = (int) (width / ratio);
                Glide.with(context).load(item.getNativeAd().getScreenshots().get(0).getSrc()).preload(widthF, heightF);
            }
        }
    }

    private void requestGarbageConfig() {
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadBanner(createGarbageCallback(), REQUEST_GARBAGE_CONFIG);
    }

    private TaskCallback createGarbageCallback() {
        return new GarbageConfigCallback(this);
    }

    /**
     * A screenshot falls back to the screen width minus the margin dimension, at the 1.8 ratio. An
     * icon falls back to the ad_icon width and height dimensions. Callers must check first that
     * the screenshot or icon exists.
     */
    private void loadImage(boolean isScreenShot, NativeAd nativeAd) {
        if (isScreenShot) {
            if (ListUtils.toInt(nativeAd.getScreenshots().get(0).getWidth()) != 0 && ListUtils.toInt(nativeAd.getScreenshots().get(0).getHeight()) != 0) {
                Glide.with(context).load(nativeAd.getScreenshots().get(0).getSrc()).preload(ListUtils.toInt(nativeAd.getScreenshots().get(0).getWidth()), ListUtils.toInt(nativeAd.getScreenshots().get(0).getHeight()));
            } else {
                float margin = context.getResources().getDimension(R.dimen.ad_finish_fragment_one_style_margin);
                float width = DisplayUtils.getScreenWidth(context) - margin;
                int widthF = (int) width;
                int heightF = (int) (width / ratio);
                Glide.with(context).load(nativeAd.getScreenshots().get(0).getSrc()).preload(widthF, heightF);
            }
        } else {
            if (ListUtils.toInt(nativeAd.getIcon().getWidth()) != 0 && ListUtils.toInt(nativeAd.getIcon().getHeight()) != 0) {
                Glide.with(context).load(nativeAd.getIcon().getSrc()).preload(ListUtils.toInt(nativeAd.getIcon().getWidth()), ListUtils.toInt(nativeAd.getIcon().getHeight()));
            } else {
                int iconWidth = (int) context.getResources().getDimension(R.dimen.ad_icon_width);
                int iconHeight = (int) context.getResources().getDimension(R.dimen.ad_icon_height);
                Glide.with(context).load(nativeAd.getIcon().getSrc()).preload(iconWidth, iconHeight);
            }
        }
    }

    /**
     * An entry with a non-empty index always passes. For any other entry, the result depends on
     * whether getFacebookAccountName returns null.
     */
    private boolean shouldLoadIcon(AdInfo adInfo) {
        boolean shouldLoad;
        if (ListUtils.isEmpty(adInfo.index)) {
            if (AccountUtils.getFacebookAccountName(context) == null) {
                shouldLoad = handleAdByFlag(false, adInfo);
            } else {
                shouldLoad = handleAdByFlag(true, adInfo);
            }
        } else {
            shouldLoad = true;
        }
        return shouldLoad;
    }

    /**
     * Returns true for an entry that is counted as finished here and must not be loaded. A
     * configType of "0" skips style 1003; "1" also skips type-3 entries; any other value skips
     * styles 1003 and 1001.
     */
    private boolean shouldLoadGarbage(AdInfo adInfo, String type) {
        boolean shouldLoad;

        if ("0".equals(type)) {
            if (adInfo.style.equals("1003")) {
                onAdFinished(adInfo);
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
        } else if (ListUtils.toInt(type) == 1) {
            if (adInfo.style.equals("1003") || adInfo.adType.equals(TYPE_SECOND)) {
                onAdFinished(adInfo);
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
        } else {
            if (adInfo.style.equals("1003") || adInfo.style.equals("1001")) {
                onAdFinished(adInfo);
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
        }
        return shouldLoad;
    }

    /**
     * With an account name present, type-3 entries are counted and dropped; without one, type-1
     * entries are. A false result tells handleAdConfig not to load the entry.
     */
    private boolean handleAdByFlag(boolean hasFacebook, AdInfo adInfo) {
        boolean shouldLoad = true;
        if (hasFacebook) {
            if (adInfo.adType.equals(TYPE_SECOND)) {
                onAdFinished(adInfo);
                shouldLoad = false;
            }
        } else {
            if (adInfo.adType.equals(TYPE_FIRST)) {
                onAdFinished(adInfo);
                shouldLoad = false;
            }
        }
        return shouldLoad;
    }

    /**
     * For handleGarbageConfig, true means the entry is counted without loading. For "0" that is
     * type-1 with no account name and type-3 with one; for "1" it is type-3; for any other value
     * it is type-1.
     */
    private boolean shouldLoad(AdInfo adInfo, String type) {
        boolean shouldLoad;
        if ("0".equals(type)) {
            if (AccountUtils.getFacebookAccountName(context) == null) {
                if (adInfo.adType.equals(TYPE_FIRST)) {
                    shouldLoad = true;
                } else {
                    shouldLoad = false;
                }
            } else {
                if (adInfo.adType.equals(TYPE_SECOND)) {
                    shouldLoad = true;
                } else {
                    shouldLoad = false;
                }
            }
        } else if ("1".equals(type)) {
            if (adInfo.adType.equals(TYPE_SECOND)) {
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
        } else {
            if (adInfo.adType.equals(TYPE_FIRST)) {
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
        }
        return shouldLoad;
    }

    /**
     * The first screenshot loads through BannerBackgroundListener for imgBg, at its declared size
     * or at adClearWidth with the 1.8 ratio. The call-to-action text changes only when the new
     * text is non-empty.
     */
    private void bindAdView(ImageView imgBg, LinearLayout adCover, TextView adCallToAction) {
        float imgWidth = ListUtils.toFloat(currentItem.getNativeAd().getScreenshots().get(0).getWidth());
        float imgHeight = ListUtils.toFloat(currentItem.getNativeAd().getScreenshots().get(0).getHeight());
        if (imgWidth != 0 && imgHeight != 0) {
            Glide.with(context).load(currentItem.getNativeAd().getScreenshots().get(0).getSrc()).listener(new BannerBackgroundListener(this, imgBg)).preload((int) imgWidth, (int) imgHeight);
        } else {
            float width = context.getResources().getDimension(R.dimen.adClearWidth);
            int widthF = (int) width;
            int heightF = (int) (width / ratio);
            Glide.with(context).load(currentItem.getNativeAd().getScreenshots().get(0).getSrc()).listener(new BannerBackgroundListener(this, imgBg)).preload(widthF, heightF);
        }
        if (currentItem.getNativeAd().getAdCallToAction() != null && !TextUtils.isEmpty(currentItem.getNativeAd().getAdCallToAction())) {
            adCallToAction.setText(currentItem.getNativeAd().getAdCallToAction());
        }
        if (adCover != null) {
            currentItem.getNativeAd().clear(adCover);
            currentItem.getNativeAd().setListener(new BannerEventListener(this));
            currentItem.getNativeAd().prepare(adCover);
            disableClicks(adCover);
        }
    }

    /**
     * Visits the whole view tree depth-first and makes every view unclickable except the one with
     * id layout_garbage_content. That view's children are still visited and made unclickable.
     */
    private void disableClicks(View view) {
        if (view.getId() != R.id.layout_garbage_content) {
            view.setClickable(false);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disableClicks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Sets imgBg to adClearWidth wide, with a height taken from the screenshot's aspect ratio, or
     * from 1.8 when a dimension is 0. For example, 360px and a 1200 by 600 screenshot give a
     * height of 180. imgBg must sit in a LinearLayout, because of the cast.
     */
    private void fitAdImage(NativeAdItem item, ImageView imgBg) {
        float imgWidth = ListUtils.toFloat((item.getNativeAd().getScreenshots().get(0).getWidth()));
        float imgHeight = ListUtils.toFloat(item.getNativeAd().getScreenshots().get(0).getHeight());
        float width = context.getResources().getDimension(R.dimen.adClearWidth);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgBg.getLayoutParams();
        if (imgWidth == 0 || imgHeight == 0) {
            width = width / ratio;
        } else {
            width = width / (imgWidth / imgHeight);
        }
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.adClearWidth);
        layoutParams.height = (int) width;
        imgBg.setLayoutParams(layoutParams);
    }

    //非原生广告只保存配置信息
    private void showStaticAd(AdInfo adInfo) {
        currentItem = new NativeAdItem(adInfo);
        onGarbageAdFinished(adInfo);
        EventBusUtils.post(new AdStateEvent(true));
    }

    //只添加一次待显示的非原生广告
    private void showPending() {
        if (pendingInfo != null) {
            if (!hasShown) {
                hasShown = true;
                addItem(new NativeAdItem(pendingInfo));
            }
            // Every type-3 slot is counted, shown or not, so the round can complete.
            onAdFinished(pendingInfo);
        }
    }

    /**
     * Inserts the item before the first item with a strictly larger count, so equal counts keep
     * their arrival order. Every NativeAdItem has a count of 0, so items are in effect appended.
     */
    private void insertSorted(NativeAdItem item) {
        if (pendingBeans.size() != 0) {
            boolean hasAdded = false;
            for (int i = 0; i < pendingBeans.size(); i++) {
                if (item.getCount() < pendingBeans.get(i).getCount()) {
                    hasAdded = true;
                    pendingBeans.add(i, item);
                    break;
                }
            }
            if (!hasAdded) {
                pendingBeans.add(item);
            }
        } else {
            pendingBeans.add(item);
        }
    }

    void handleGarbageConfig(AdPlaceList adPlaceList) {
        // garbageTotal is set before the loop because the loop may count entries at once. Entries
        // that shouldLoad flags are counted without loading; the rest go to loadSingleAd, and each
        // of those loads may replace currentItem in turn.
        garbageTotal = adPlaceList.ads.size();
        boolean shouldGetGarbageData;
        for (AdInfo adInfo : adPlaceList.ads) {
            shouldGetGarbageData = shouldLoad(adInfo, configType);
            if (shouldGetGarbageData) {
                onGarbageAdFinished(adInfo);
            } else {
                loadSingleAd(adInfo);
            }
        }
    }

    /**
     * When the count equals garbageTotal, the counter resets and garbageReady lets loadGarbage
     * start again.
     */
    final void onGarbageAdFinished(AdInfo adInfo) {
        garbageFinished++;
        Log.d("garbagetest", "garbageAdCount:" + garbageFinished + "garbageAdTotalLength:" + garbageTotal);
        if (garbageFinished == garbageTotal) {
            garbageFinished = 0;
            garbageReady = true;
        }
    }

    void addNativeList(List<NativeAd> nativeAds, AdInfo adInfo) {
        insertSorted(new NativeAdItem(nativeAds, adInfo));
    }

    void addItem(NativeAdItem item) {
        insertSorted(item);
    }

    void loadImages(NativeAdItem item) {
        if (!ListUtils.isEmpty(item.getNativeAd().getScreenshots())) {
            loadImage(true, item.getNativeAd());
        }
        if (item.getNativeAd().getIcon() != null && !ListUtils.isEmpty(item.getNativeAd().getIcon().getSrc())) {
            loadImage(false, item.getNativeAd());
        }
    }

    void preloadIcons(List<NativeAd> nativeAds) {
        for (NativeAd nativeAd : nativeAds) {
            if (nativeAd.getIcon() != null && !ListUtils.isEmpty(nativeAd.getIcon().getSrc())) {
                loadImage(false, nativeAd);
            }
        }
    }


    /**
     * A loaded ad becomes currentItem, its screenshot is preloaded, the entry is counted and
     * AdStateEvent(true) is posted. A null ad changes nothing and is not counted.
     */
    void handleNativeAdLoaded(NativeAd nativeAd, AdInfo adInfo) {
        if (nativeAd != null) {
            currentItem = new NativeAdItem(nativeAd, adInfo);
            loadAdImage(currentItem);
            onGarbageAdFinished(adInfo);
            EventBusUtils.post(new AdStateEvent(true));
        }
    }
}
