/*
 * Builds ad views: either a native ad laid out in one of three styles or a banner that loads
 * itself. createView stores the caller's context in a shared field, then picks a layout from the
 * ad's style code; the helpers read that field for sizes and so do the listeners they create.
 * Images are only preloaded through Glide, and each listener posts the drawable with a code to the
 * builder's handler, which sets it on the ImageView. The registered AdViewCallback is notified
 * only when a banner finishes loading; native views are returned at once, with their images
 * arriving later.
 */
package com.dalneno.clean.ad.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.ad.mobileads.DalnenoAdSize;
import com.dalneno.ad.mobileads.DalnenoView;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.ad.model.AdInfo;
import com.dalneno.clean.ad.model.NativeAdItem;
import com.dalneno.clean.ui.view.StarView;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.ListUtils;

public class AdViewBuilder {
    private static AdViewBuilder instance;
    /**
     * Created together with the builder, so it binds to the looper of the thread that first calls
     * getInstance, and image messages are handled on that thread; a thread without a looper makes
     * construction throw.
     */
    Handler handler = new AdMessageHandler(this);
    /**
     * Context of the latest createView call; the helpers, NativeAdEventListener and
     * PressHighlightListener all read it, so each call replaces it for views built earlier as
     * well.
     */
    Context context;

    private AdViewBuilder() {
    }

    /**
     * Returns the same builder until release clears the field; the next call then builds a fresh
     * one with a new handler.
     */
    public static AdViewBuilder getInstance() {
        if (instance == null) {
            instance = new AdViewBuilder();
        }
        return instance;
    }

    /**
     * Style 1001 and the default: one ad with rating, title, description, call-to-action, icon and
     * a full-width screenshot. Text views keep their layout defaults when the ad's value is null
     * or empty.
     */
    private View createOneItemView(LayoutInflater inflater, NativeAdItem nativeAdItem) {
        View view = inflater.inflate(R.layout.view_adstyle_one_item, null);
        TextView title = (TextView) view.findViewById(R.id.ad_title);
        TextView desc = (TextView) view.findViewById(R.id.ad_desc);
        ImageView icon = (ImageView) view.findViewById(R.id.ad_icon);
        ImageView oneshot = (ImageView) view.findViewById(R.id.ad_pic);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        TextView call = (TextView) view.findViewById(R.id.ad_download);
        StarView starView = (StarView) view.findViewById(R.id.starview);
        if (nativeAdItem.getNativeAd() != null) {
            starView.setView(nativeAdItem.getNativeAd().getRating());
        }
        if (nativeAdItem.getNativeAd().getTitle() != null && !TextUtils.isEmpty(nativeAdItem.getNativeAd().getTitle())) {
            title.setText(nativeAdItem.getNativeAd().getTitle());
        }
        if (nativeAdItem.getNativeAd().getDesc() != null && !TextUtils.isEmpty(nativeAdItem.getNativeAd().getDesc())) {
            desc.setText(nativeAdItem.getNativeAd().getDesc());
        }
        if (nativeAdItem.getNativeAd().getAdCallToAction() != null && !TextUtils.isEmpty(nativeAdItem.getNativeAd().getAdCallToAction())) {
            call.setText(nativeAdItem.getNativeAd().getAdCallToAction());
        }
        // The icon is requested only when it has a non-empty source and reaches the view later
        // through the handler.
        if (nativeAdItem.getNativeAd().getIcon() != null && !TextUtils.isEmpty(nativeAdItem.getNativeAd().getIcon().getSrc())) {
            loadImage(ADITEM_ONE_ICON_DRAWBLE, false, nativeAdItem.getNativeAd(), icon);
        }
        if (nativeAdItem.getNativeAd().getScreenshots() != null && nativeAdItem.getNativeAd().getScreenshots().size() > 0) {
            float width;
            float height;
            float desityDpi;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneshot.getLayoutParams();
            // Width is the screen width minus the margin taken once, and height follows the
            // screenshot's aspect. Example: 1080 − 40 gives 1040px, and a 1200x628 shot gives 1040
            // / 1.911 ≈ 544px. If either side converts to 0, 1040 / 1.8 gives 577px.
            desityDpi = context.getResources().getDimension(R.dimen.ad_finish_fragment_one_style_margin);
            width = DisplayUtils.getScreenWidth(context) - desityDpi;
            if (ListUtils.toInt(nativeAdItem.getNativeAd().getScreenshots().get(0).getWidth()) != 0 && ListUtils.toInt(nativeAdItem.getNativeAd().getScreenshots().get(0).getHeight()) != 0) {
                height = (width) / (Float.parseFloat(nativeAdItem.getNativeAd().getScreenshots().get(0).getWidth()) / Float.parseFloat(nativeAdItem.getNativeAd().getScreenshots().get(0).getHeight()));
            } else {
                height = (width)/ (float) 1.8;
            }
            // The casts drop fractions rather than rounding them.
            params.width = (int) width;
            params.height = (int) height;
            oneshot.setLayoutParams(params);
            // The view is sized before the request, so the slot already has its final size while
            // the image is still loading.
            loadImage(ADITEM_ONE_SHOT_DRAWBLE, true, nativeAdItem.getNativeAd(), oneshot);
        }
        if (contentLayout != null) {
            // The ad is cleared from the layout, given its event listener and prepared on it, in
            // that order, before touch highlighting is attached to the layout and its children.
            nativeAdItem.getNativeAd().clear(contentLayout);
            nativeAdItem.getNativeAd().setListener(new NativeAdEventListener(this));
            nativeAdItem.getNativeAd().prepare(contentLayout);
            setNonContentClickable(contentLayout, new PressHighlightListener(this, contentLayout));
        }
        return view;
    }


    /**
     * Banner path: a view that loads ad place adPid, sized from the device width. Example:
     * resolution 1080 with 30px padding per side gives 1020px wide and 7/8 of that, 892.5px, high,
     * each converted to dp before use.
     */
    private View createBannerView(LayoutInflater inflater, AdInfo adInfo) {
        View view = inflater.inflate(R.layout.view_adstyle_five_item, null);
        DalnenoView banner = (DalnenoView) view.findViewById(R.id.banner);
        Log.d("zhangsan", "adInfo.adId:" + adInfo.adPid);
        banner.setAdPid(adInfo.adPid);
        float widthPx = DeviceInfo.resolution[0] - 2 * context.getResources().getDimension(R.dimen.finshfragment_padding);
        int width = DisplayUtils.pxToDp(widthPx);
        int height = DisplayUtils.pxToDp(7 * widthPx / 8);
        banner.setAdSize(new DalnenoAdSize(width, height));
        banner.loadAd();
        // The listener reports the whole inflated view, not the banner child, once the banner has
        // loaded.
        banner.setBannerListener(new BannerViewListener(this, view));
        return view;
    }


    /**
     * Message codes: each is passed to loadImage, stored in the listener and used as Message.what,
     * and AdMessageHandler matches on it. ONE_SHOT and ONE_ICON serve style 1001, TWO_ICON the
     * icons of style 1002 and THREE_SHOT the screenshot of style 1003.
     */
    static final int ADITEM_ONE_SHOT_DRAWBLE = 11;
    static final int ADITEM_ONE_ICON_DRAWBLE = 12;
    static final int ADITEM_TWO_ICON_DRAWBLE = 21;
    static final int ADITEM_THREE_SHOT_DRAWBLE = 31;


    /**
     * Preloads the first screenshot or the icon into Glide's cache without binding it to the view;
     * the matching listener then posts the drawable with code i. The declared sizes are used when
     * both convert to non-zero ints, otherwise a computed size.
     */
    private void loadImage(final int i, final boolean isScreenShot, NativeAd nativeAd, final ImageView image) {
        if (isScreenShot) {
            if (ListUtils.toInt(nativeAd.getScreenshots().get(0).getWidth()) != 0 && ListUtils.toInt(nativeAd.getScreenshots().get(0).getHeight()) != 0) {
                Glide.with(context).load(nativeAd.getScreenshots().get(0).getSrc())
                        .listener(new ScreenshotLoadListener(this, image, i))
                        .preload(ListUtils.toInt(nativeAd.getScreenshots().get(0).getWidth()), ListUtils.toInt(nativeAd.getScreenshots().get(0).getHeight()));
            } else {
                // Same box as createOneItemView's default: screen width minus the margin once, and
                // height that width / 1.8, both truncated, for example 1040 and 577.
                int fallbackWidth = (int) (DisplayUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.ad_finish_fragment_one_style_margin));
                int fallbaclkHeight = (int) (fallbackWidth / (float) 1.8);
                Glide.with(context).load(nativeAd.getScreenshots().get(0).getSrc())
                        .listener(new ScreenshotFallbackListener(this, image, i))
                        .preload(fallbackWidth, fallbaclkHeight);
            }
        } else {
            if (ListUtils.toInt(nativeAd.getIcon().getWidth()) != 0 && ListUtils.toInt(nativeAd.getIcon().getHeight()) != 0) {
                Glide.with(context).load(nativeAd.getIcon().getSrc())
                        .listener(new IconLoadListener(this, image, i))
                        .preload(ListUtils.toInt(nativeAd.getIcon().getWidth()), ListUtils.toInt(nativeAd.getIcon().getHeight()));
            } else {
                // Without declared sizes, the icon is decoded at the ad_icon_width by
                // ad_icon_height dimensions.
                Glide.with(context).load(nativeAd.getIcon().getSrc())
                        .listener(new IconFallbackListener(this, image, i))
                        .preload((int) context.getResources().getDimension(R.dimen.ad_icon_width), (int) context.getResources().getDimension(R.dimen.ad_icon_height));
            }
        }
    }

    /**
     * Set through setCallback; while it is null, notifyCallback does nothing.
     */
    private AdViewCallback callback;

    /**
     * Called by BannerViewListener once a banner has loaded.
     */
    void notifyCallback(View adView) {
        if (callback != null) {
            callback.onViewReady(adView);
        }
    }

    /**
     * 设置父布局以及子布局的可点击性
     */
    private void setNonContentClickable(View view, View.OnTouchListener onTouchListener) {
        // Every view in the subtree except the content layout and the three icon slots is made
        // non-clickable, leaving those containers as the click targets, each with the touch
        // listener.
        if (view.getId() == R.id.content_layout ||
                view.getId() == R.id.ad_icon_layout1 ||
                view.getId() == R.id.ad_icon_layout2 ||
                view.getId() == R.id.ad_icon_layout3) {
            view.setOnTouchListener(onTouchListener);
        } else {
            view.setClickable(false);
        }
        if ((view instanceof ViewGroup)) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setNonContentClickable(vg.getChildAt(i), onTouchListener);
            }
        }
    }


    /**
     * Fills one slot of style 1002: shows it, sets a non-empty title, requests the icon, attaches
     * the ad to the slot and gives the slot its own highlight listener.
     */
    private void bindNativeAd(LinearLayout contentLayout, NativeAd nativeAd, TextView title, ImageView iconImage) {
        contentLayout.setVisibility(View.VISIBLE);
        if (nativeAd.getTitle() != null && !TextUtils.isEmpty(nativeAd.getTitle())) {
            title.setText(nativeAd.getTitle());
        }
        if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getSrc())) {
            loadImage(ADITEM_TWO_ICON_DRAWBLE, false, nativeAd, iconImage);
        }
        if (contentLayout != null) {
            nativeAd.clear(contentLayout);
            nativeAd.setListener(new NativeAdEventListener(this));
            nativeAd.prepare(contentLayout);
        }
        setNonContentClickable(contentLayout, new PressHighlightListener(this, contentLayout));
    }


    /**
     * Style 1002: up to three ads, one per icon slot, in list order. Example: five ads fill all
     * three slots and the rest are ignored; one ad binds only the first slot, and an empty list
     * binds none.
     */
    private View createSixItemView(LayoutInflater inflater, NativeAdItem nativeAdItem) {
        View view = inflater.inflate(R.layout.view_adstyle_six_item, null);
        LinearLayout contentLayout1 = (LinearLayout) view.findViewById(R.id.ad_icon_layout1);
        LinearLayout contentLayout2 = (LinearLayout) view.findViewById(R.id.ad_icon_layout2);
        LinearLayout contentLayout3 = (LinearLayout) view.findViewById(R.id.ad_icon_layout3);

        TextView title1 = (TextView) view.findViewById(R.id.ad_icon_tv1);
        TextView title2 = (TextView) view.findViewById(R.id.ad_icon_tv2);
        TextView title3 = (TextView) view.findViewById(R.id.ad_icon_tv3);

        ImageView iconimage1 = (ImageView) view.findViewById(R.id.ad_icon_iv1);
        ImageView iconimage2 = (ImageView) view.findViewById(R.id.ad_icon_iv2);
        ImageView iconimage3 = (ImageView) view.findViewById(R.id.ad_icon_iv3);
        int listsize = (nativeAdItem.getNativeAds().size() > 3) ? 3 : nativeAdItem.getNativeAds().size();
        Log.d("zhangsan", "listsize:" + listsize);
        for (int i = 0; i < listsize; i++) {
            NativeAd nativeAd = nativeAdItem.getNativeAds().get(i);
            switch (i) {
                case 0:
                    bindNativeAd(contentLayout1, nativeAd, title1, iconimage1);
                    break;
                case 1:
                    bindNativeAd(contentLayout2, nativeAd, title2, iconimage2);
                    break;
                // Only i == 2 reaches here, since listsize is capped at 3.
                default:
                    bindNativeAd(contentLayout3, nativeAd, title3, iconimage3);
                    break;
            }
        }
        return view;
    }


    /**
     * Style 1003: only the height is set, as width divided by the screenshot's aspect. For
     * example, 1080 minus 2×30 gives 1020px, and a 1280x720 shot gives 573px. A side that is
     * missing or converts to 0 gives ratio 1.8 instead.
     */
    private View createFourItemView(LayoutInflater inflater, NativeAdItem nativeAdItem) {
        View view = inflater.inflate(R.layout.view_adstyle_four_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.ad_pic);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        float width, height, desityDpi;
        if (nativeAdItem.getNativeAd().getScreenshots() != null && nativeAdItem.getNativeAd().getScreenshots().size() > 0) {
            float scale = ListUtils.toFloat(nativeAdItem.getNativeAd().getScreenshots().get(0).getWidth()) / ListUtils.toFloat(nativeAdItem.getNativeAd().getScreenshots().get(0).getHeight());
            // The sides divide as floats: width 0 gives scale 0, height 0 gives infinity and both
            // 0 give NaN, so each of these falls back.
            if (scale == 0 || Float.isNaN(scale) || Float.isInfinite(scale)) {
                scale = 1.8f;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            desityDpi = context.getResources().getDimension(R.dimen.ad_padding);
            width = DisplayUtils.getScreenWidth(context) - 2 * desityDpi;
            height = width / scale;
            layoutParams.height = (int) height;
            image.setLayoutParams(layoutParams);
            // loadImage chooses its own decode size from the declared sides, independent of the
            // scale used here.
            loadImage(ADITEM_THREE_SHOT_DRAWBLE, true, nativeAdItem.getNativeAd(), image);
        }
        if (contentLayout != null) {
            nativeAdItem.getNativeAd().clear(contentLayout);
            nativeAdItem.getNativeAd().setListener(new NativeAdEventListener(this));
            nativeAdItem.getNativeAd().prepare(contentLayout);
            setNonContentClickable(contentLayout, new PressHighlightListener(this, contentLayout));
        }
        return view;
    }


    /**
     * Stores the context for this and later work. For native ads, it picks the layout from the
     * style code, and any code other than 1002 or 1003 gets the one-item layout; otherwise it
     * builds a banner from adInfo.
     */
    public View createView(Context context, AdInfo adInfo, NativeAdItem nativeAdItem, NativeAd nativeAd, boolean isNativeAd) {
        View view;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isNativeAd) {
            switch (ListUtils.toInt(adInfo.style)) {
                case 1001:
                    view = createOneItemView(inflater, nativeAdItem);
                    break;
                case 1002:
                    view = createSixItemView(inflater, nativeAdItem);
                    break;
                case 1003:
                    view = createFourItemView(inflater, nativeAdItem);
                    break;
                default:
                    view = createOneItemView(inflater, nativeAdItem);
                    break;
            }
        } else {
            view = createBannerView(inflater, adInfo);
        }
        return view;
    }


    /**
     * Replaces any earlier callback; only one is kept.
     */
    public void setCallback(AdViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one; this object, its handler
     * and its callback stay usable by anyone still holding them.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }


}
