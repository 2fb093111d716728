/*
 * Builds the startup screen and decides what it shows. The constructor starts fetchAdData on an
 * executor, which caches the fetched placement list and hands it to handler; image and native ad
 * preloading write their results to disk. getView reads only those caches: it shows the agreement
 * splash on first run, otherwise the first placement item that is inside its time window and has a
 * cached image, falling back to the plain splash. Ad and festival views run a one-second countdown
 * on timer, and release stops it when the screen ends.
 */
package com.dalneno.clean.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.nativeads.DalnenoNative;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.helper.BannerLoader;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.clean.model2.Item;
import com.dalneno.clean.model2.Place;
import com.dalneno.clean.model2.PlaceList;
import com.dalneno.clean.utils.HandlerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.Paths;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.FileUtils;
import com.dalneno.common.util.DigestUtils;
import com.dalneno.common.clean.util.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdManager {
    /**
     * Loads placements and stores the raw placement and native ad JSON that getView reads back;
     * fetchAdData recreates it if it is null.
     */
    BannerLoader adCacheManager;
    /**
     * Countdown length in seconds; this class only sets the starting value of 5 and never changes
     * it.
     */
    int countdownSeconds = 5;
    /**
     * Runs the countdown task. release cancels it and sets it to null, because a cancelled Timer
     * cannot schedule again; startCountdown then creates a new one.
     */
    Timer timer = new Timer();
    /**
     * Pixel distances set by computeOffsets; slideOutSplash moves the text and button up by
     * textOffset and the image up by imageOffset.
     */
    private int textOffset;
    int imageOffset;
    /**
     * The splash widgets are set only by buildSplashView, so slideOutSplash relies on that method
     * having run.
     */
    ImageView splashImage;
    TextView agreementText;
    Button startButton;
    Context context;
    /**
     * Receives onFinish when the splash should end; it may be null, and every caller in this class
     * checks for that.
     */
    OnFinishListener callback;
    /**
     * Attached to the agreement title span in buildAgreementText.
     */
    View.OnClickListener clickListener = new OpenHelpClickListener(this);
    /**
     * Holds the most recent animator started by animateTranslationY.
     */
    private ObjectAnimator animator;
    /**
     * The task scheduled by startCountdown, kept so it can be cancelled before a new one starts
     * and in release.
     */
    private CountdownTask countdownTask;
    /**
     * Created on the main thread, so that work handed off by fetchAdData, which runs on an
     * executor thread, starts on the UI thread. A what value of 1 carries a PlaceList, 2 a
     * countdown label.
     */
    Handler handler = new MessageHandler(this);

    public SplashAdManager(Context context, OnFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.adCacheManager = new BannerLoader();

            // The fetch runs on the executor thread and reports back through handler, so the
            // constructor returns before it ends. A getView call right after construction
            // therefore sees only what earlier fetches cached.
            ExecutorHolder.getInstance().execute(new Runnable() {
                public void run() {
                    SplashAdManager.this.fetchAdData();
                }
            });

    }

    /**
     * Builds the native ad splash from an ad rebuilt by parseNativeAd. Taps on the banner and the
     * top image are passed with a blank view that nativeAd was prepared against, and the skip
     * label gets its own listener. The countdown starts even when nativeAd is null, in which case
     * only the bare layout is shown.
     */
    private View buildAdView(NativeAd nativeAd) {
        View view = View.inflate(this.context, R.layout.ad_loading_view, null);
        ImageView topImg = (ImageView) view.findViewById(R.id.loading_top_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.ad_title_tv);
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.ad_banner_container);
        TextView skipTv = (TextView) view.findViewById(R.id.skip);
        TextView countdownTv = (TextView) view.findViewById(R.id.countdown_tv);
        if (nativeAd != null) {
            // The image source is the cache file for the first screenshot URL, not the network.
            // getView takes this path only after isCachedImage has found that file.
            Glide.with(CleanApplication.getInstance()).load(getCachePath(nativeAd.getScreenshots().get(0).getSrc())).centerCrop().crossFade().placeholder(R.drawable.loadicon).into(topImg);
            Glide.with(CleanApplication.getInstance()).load(getCachePath(nativeAd.getScreenshots().get(0).getSrc())).centerCrop().crossFade().placeholder(R.drawable.image_default_bg).error(R.drawable.loading).into(topImg);
            Glide.with(CleanApplication.getInstance()).load(getCachePath(nativeAd.getScreenshots().get(0).getSrc())).centerCrop().crossFade().placeholder(R.drawable.image_default_bg).error(R.drawable.loading).into(topImg);
            titleTv.setText(nativeAd.getTitle());
            // This view is never added to the layout; nativeAd is prepared against it, and both
            // click listeners receive it.
            View nativeView = new View(this.context);
            nativeAd.setListener(new AdEventListener(this));
            nativeAd.prepare(nativeView);
            adContainer.setOnClickListener(new ViewClickListener(this, nativeView));
            topImg.setOnClickListener(new SecondViewClickListener(this, nativeView));
            skipTv.setOnClickListener(new AdSkipClickListener(this));
        }

        this.startCountdown(countdownTv);
        return view;
    }

    /**
     * Builds the festival splash from the cached copy of item.imgUrl. A tap goes to
     * FestivalAdClickListener, and the countdown starts at once.
     */
    private View buildFestivalView(final Item item) {
        View view = View.inflate(this.context, R.layout.ad_loading_festival_view, null);
        ImageView topImg = (ImageView) view.findViewById(R.id.loading_iv);
        TextView countdownTv = (TextView) view.findViewById(R.id.countdown_tv);
        Glide.with(CleanApplication.getInstance()).load(getCachePath(item.imgUrl)).centerCrop().crossFade().dontAnimate().placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into(topImg);
        topImg.setOnClickListener(new FestivalAdClickListener(this, item));
        this.startCountdown(countdownTv);
        return view;
    }

    /**
     * Starts one native ad load for the placement id, passed to the loader as a decimal string
     * (pid 12 becomes "12"). The listener receives the loader so it can destroy it when the load
     * ends.
     */
    private void loadDalnenoAd(int pid) {
        DalnenoNative nativeADLoader = new DalnenoNative(CleanApplication.getInstance());
        nativeADLoader.setAdPid(pid + "");
        nativeADLoader.loadNativeAd(CleanApplication.getInstance(), new NativeAdLoadListener(this, nativeADLoader));
    }

    /**
     * Ends the splash, then simulates a tap on view 200 ms later, so the click runs after
     * onFinish. release runs only when callback is set. new Handler() binds to the calling
     * thread's Looper, so this must be called from a thread that has one, such as the main thread.
     */
    void dismissAndClick(final View view) {
        if (this.callback != null) {
            this.callback.onFinish();
            this.release();
        }

        (new Handler()).postDelayed(new PerformClickRunnable(this, view), 200L);
    }

    /**
     * Slides target from offset 0 to translationYTo pixels over one second, slowing toward the
     * end; a negative value moves it up.
     */
    void animateTranslationY(final View target, final int translationYTo) {
        this.animator = ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F, (float) translationYTo});
        this.animator.setDuration(1000L);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.start();
    }

    /**
     * Any previous task is cancelled first so that two tasks never tick the same label. A
     * TimerTask cannot be scheduled twice, so a new one is created on every call. The first tick
     * comes one second after the call, then one every second.
     */
    private void startCountdown(final TextView countdownTv) {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }

        this.countdownTask = new CountdownTask(this, countdownTv);
        // timer is null after release, and a cancelled Timer would throw IllegalStateException if
        // scheduled again.
        if (this.timer == null) {
            this.timer = new Timer();
        }

        this.timer.schedule(this.countdownTask, 1000L, 1000L);
    }

    /**
     * Fills the caches for the first placement so that a later getView can show its items without
     * the network. Items with an sdkAd start a native ad load; other items with a non-empty imgUrl
     * are downloaded as bitmaps and saved by ScreenshotBitmapTarget. A null or empty list does
     * nothing.
     */
    void preloadAdImages(PlaceList placeList) {
        if (placeList != null && placeList.places != null && !placeList.places.isEmpty()) {
            // Only places[0] is preloaded, matching getView, which only reads places[0].
            Place place = placeList.places.get(0);
            if (place != null && place.values != null && !place.values.isEmpty()) {
                for (int i = 0; i < place.values.size(); ++i) {
                    Item item = place.values.get(i);
                    // The sdkAd check comes first, so an item with both sdkAd and imgUrl is loaded
                    // only as a native ad.
                    if (item.sdkAd != null) {
                        this.loadDalnenoAd(item.sdkAd.pid);
                    } else if (!TextUtils.isEmpty(item.imgUrl)) {
                        Glide.with(CleanApplication.getInstance()).load(item.imgUrl).asBitmap().placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into(new ScreenshotBitmapTarget(this, item));
                    }
                }
            }

        }
    }

    /**
     * Returns true only when both times parse and now lies strictly between them. A moment equal
     * to the start or the end counts as outside, and an unparseable time gives false.
     */
    private boolean isWithinTimeRange(String startTime, String endTime) {
        boolean result = false;
        Date startDate = this.parseDate(startTime);
        Date endDate = this.parseDate(endTime);
        if (startDate != null && endDate != null) {
            Date now = new Date();
            if (now.after(startDate) && now.before(endDate)) {
                result = true;
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Serializes the ad fields that parseNativeAd reads back, under the same keys, so the two
     * methods must change together. Tracks, icon and screenshots are written only when present,
     * and an empty list leaves its key out. Any JSONException yields an empty string instead of
     * partial JSON.
     */
    String adToJson(NativeAd ad) {
        String result = "";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("contentType", ad.getContentType());
            jsonObject.put("actionType", ad.getActionType());
            jsonObject.put("actionName", ad.getActionName());
            jsonObject.put("type", ad.getType());
            jsonObject.put("title", ad.getTitle());
            jsonObject.put("desc", ad.getDesc());
            jsonObject.put("rating", ad.getRating());
            jsonObject.put("drawType", ad.getDrawType());
            jsonObject.put("clickUrl", ad.getClickUrl());
            jsonObject.put("adCallToAction", ad.getAdCallToAction());
            jsonObject.put("ad_platform_icon", ad.getAdPlatformIcon());
            if (ad.getTracks() != null && !ad.getTracks().isEmpty()) {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < ad.getTracks().size(); ++i) {
                    JSONObject obj = new JSONObject();
                    obj.put("type", ad.getTracks().get(i).getType());
                    obj.put("imptrackUrl", ad.getTracks().get(i).getImptrackUrl());
                    obj.put("ctrackUrl", ad.getTracks().get(i).getCtrackUrl());
                    obj.put("contextCode", ad.getTracks().get(i).getContextCode());
                    jsonArray.put(obj);
                }

                jsonObject.put("tracks", jsonArray);
            }

            if (ad.getIcon() != null) {
                JSONObject object = new JSONObject();
                object.put("src", ad.getIcon().getSrc());
                object.put("width", ad.getIcon().getWidth());
                object.put("height", ad.getIcon().getHeight());
                jsonObject.put("icon", object);
            }

            if (ad.getScreenshots() != null && !ad.getScreenshots().isEmpty()) {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < ad.getScreenshots().size(); ++i) {
                    JSONObject obj = new JSONObject();
                    obj.put("src", ad.getScreenshots().get(i).getSrc());
                    obj.put("width", ad.getScreenshots().get(i).getWidth());
                    obj.put("height", ad.getScreenshots().get(i).getHeight());
                    jsonArray.put(obj);
                }

                jsonObject.put("screenshots", jsonArray);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonObject = null;
        }

        if (jsonObject != null) {
            result = jsonObject.toString();
        }

        return result;
    }

    /**
     * Fades target in from transparent while moving it to translationYTo; both run together over
     * one second with deceleration.
     */
    private void animateFadeAndSlide(final View target, final int translationYTo) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator alpha = ObjectAnimator.ofFloat(target, "alpha", new float[]{0.0F, 1.0F});
        Animator up = ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F, (float) translationYTo});
        animatorSet.playTogether(new Animator[]{alpha, up});
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Checks for the file that getCachePath maps url to. A null or empty url counts as not cached,
     * and the check returns before getCachePath would call getBytes on it.
     */
    private boolean isCachedImage(String url) {
        return !TextUtils.isEmpty(url) && FileUtils.exists(new File(this.getCachePath(url)));
    }

    /**
     * Builds the plain splash and schedules its reveal. The offsets are computed before any posted
     * runnable can animate. On first run the agreement text and Start button are wired but made
     * INVISIBLE, which keeps their layout space, and ShowResultRunnable is posted after 2000 ms.
     * Otherwise they are GONE and ScrollRunnable is posted after 300 ms. CompletionRunnable
     * follows at 1100 ms in both cases and is told whether agreement was given.
     */
    private View buildSplashView() {
        View view = View.inflate(this.context, R.layout.activity_splash, null);
        this.startButton = (Button) view.findViewById(R.id.tv_splash_start);
        this.agreementText = (TextView) view.findViewById(R.id.ll_agree_container);
        this.splashImage = (ImageView) view.findViewById(R.id.iv_splash);
        this.agreementText.setText(this.buildAgreementText());
        // Without LinkMovementMethod, the clickable span on the agreement title would not receive
        // taps.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.computeOffsets();
        // SplashStartClickListener sets this flag to true; false means the user has not yet
        // agreed.
        boolean showed = SettingsStore.getBoolean(this.context, "LOADING_CLEAN_AGREEMENT", false);
        if (!showed) {
            this.agreementText.setVisibility(View.VISIBLE);
            this.startButton.setClickable(false);
            this.startButton.setVisibility(View.VISIBLE);
            this.startButton.setOnClickListener(new SplashStartClickListener(this));
        } else {
            this.agreementText.setVisibility(View.GONE);
            this.startButton.setVisibility(View.GONE);
        }

        // For the first-run case, this branch overrides the VISIBLE set just above.
        if (!showed) {
            this.startButton.setVisibility(View.INVISIBLE);
            this.agreementText.setVisibility(View.INVISIBLE);
            CleanApplication.getHandler().postDelayed(new ShowResultRunnable(this), 2000L);
        } else {
            CleanApplication.getHandler().postDelayed(new ScrollRunnable(this), 300L);
        }

        HandlerUtils.postToMainDelayed(new CompletionRunnable(this, showed), 1100);
        return view;
    }

    /**
     * Maps a URL to its cache file: the loading directory, then the MD5 hex digest of the URL's
     * bytes in the platform default charset, then .tmp. saveBitmap builds the same path inline, so
     * the two must stay in step.
     */
    private String getCachePath(String url) {
        return Paths.loadingDir + DigestUtils.md5Hex(url.getBytes(), false) + ".tmp";
    }

    /**
     * Builds the two-line agreement text and makes only the second line, the agreement title,
     * clickable. For a 10-character tip, longTip is 11 characters including the newline, so the
     * span runs from 11 to 11 plus the title length. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
     */
    private SpannableString buildAgreementText() {
        String longTip = this.context.getString(R.string.splash_agree_tip1) + "\n";
        String title = this.context.getString(R.string.user_agrent_title);
        String completed = longTip + title;
        SpannableString spannableString = new SpannableString(completed);
        spannableString.setSpan(new ListenerClickableSpan(this, this.clickListener), longTip.length(), longTip.length() + title.length(), 17);
        return spannableString;
    }

    /**
     * Parses a 14-digit yyyyMMddHHmmss time in the device's default time zone. With lenient
     * parsing off, out-of-range fields such as month 13 fail instead of rolling over. A failure
     * returns null, which isWithinTimeRange treats as out of range. A new SimpleDateFormat is made
     * on each call, so no instance is shared.
     */
    private Date parseDate(String dateVal) {
        Date date = null;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setLenient(false);
            date = format.parse(dateVal);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * Runs on the executor thread. A non-null list has its raw text cached for getView and is sent
     * to handler as what 1. Exceptions are printed and end the work early; the return value is
     * whatever loadBanner produced, or null if it threw.
     */
    final PlaceList fetchAdData() {
        PlaceList placeList = null;

        try {
            if (this.adCacheManager == null) {
                this.adCacheManager = new BannerLoader();
            }

            placeList = this.adCacheManager.loadBanner();
            if (placeList != null) {
                this.adCacheManager.saveLoadingData(this.context, placeList.getRaw());
                // The message is delivered on handler's thread, where the PlaceList can be used
                // with views.
                Message message = new Message();
                message.what = 1;
                message.obj = placeList;
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return placeList;
    }

    /**
     * Moves the splash image up by imageOffset, and fades in the text and button while moving them
     * up by textOffset. buildSplashView must have run first, because it sets these views and
     * offsets.
     */
    final void slideOutSplash() {
        this.animateTranslationY(this.splashImage, -this.imageOffset);
        this.animateFadeAndSlide(this.agreementText, -this.textOffset);
        this.animateFadeAndSlide(this.startButton, -this.textOffset);
    }

    /**
     * Derives the slide distances from the screen height. For a 2000 px screen, with dpToPx
     * returning 160 for 80 and 60 for 30: imageOffset = 1000 - 400 - 160 = 440 and textOffset =
     * 300 - 60 = 240. height / 2 is integer division, so an odd height drops half a pixel.
     */
    private void computeOffsets() {
        int height = DisplayUtils.getScreenHeight(this.context);
        this.imageOffset = (int) ((float) (height / 2) - (float) height * 0.2F - DisplayUtils.dpToPx(80.0F));
        this.textOffset = (int) ((float) height * 0.15F - DisplayUtils.dpToPx(30.0F));
    }

    /**
     * Picks what the startup screen shows, using only caches written earlier. Until the user
     * agrees it shows the agreement splash, and it shows the plain splash when the package name
     * equals the literal checked. Otherwise it shows the first qualifying item of the first cached
     * placement, with the plain splash as fallback.
     */
    public View getView() {
        View view = null;
        boolean showed = SettingsStore.getBoolean(this.context, "LOADING_CLEAN_AGREEMENT", false);
        if (!showed) {
            view = this.buildSplashView();
        } else if ("com.dalneno.clean2.pro".equals(this.context.getPackageName())) {
            view = this.buildSplashView();
        } else {
            String data = this.adCacheManager.getLoadingData(this.context);
            // A missing or empty cache leaves placeList null, and the method falls through to the
            // plain splash.
            PlaceList placeList = TextUtils.isEmpty(data) ? null : new PlaceList(data);
            if (placeList != null && placeList.places != null && placeList.places.size() > 0) {
                Place place = placeList.places.get(0);
                if (place != null && place.values != null && place.values.size() > 0) {
                    // First item inside its time window with a cached image wins
                    for (Item item : place.values) {
                        // An sdkAd item is shown from the single cached native ad JSON, not from
                        // data on the item. It qualifies only when that ad's first screenshot file
                        // is in the cache.
                        if (item.sdkAd != null) {
                            if (this.isWithinTimeRange(item.showStartTime, item.showEndTime)) {
                                NativeAd ad = this.parseNativeAd(this.adCacheManager.getAdLoadingData(this.context));
                                if (ad != null && ad.getScreenshots() != null && this.isCachedImage(ad.getScreenshots().get(0).getSrc())) {
                                    view = this.buildAdView(ad);
                                    break;
                                }
                            }
                        } else if (this.isWithinTimeRange(item.showStartTime, item.showEndTime) && this.isCachedImage(item.imgUrl)) {
                            view = this.buildFestivalView(item);
                            break;
                        }
                    }
                }
            }
            if (view == null) {
                view = this.buildSplashView();
            }
        }

        return view;
    }

    /**
     * Rebuilds a NativeAd from the JSON written by adToJson. Null or empty content gives null; any
     * other content returns a NativeAd. Absent numeric keys read as 0 and absent string keys as
     * empty strings. Malformed JSON returns an ad holding only the fields set before the error, so
     * callers still check its screenshots.
     */
    public NativeAd parseNativeAd(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            NativeAd adObject = new NativeAd();

            try {
                JSONObject jsonObject = new JSONObject(content);
                adObject.setContentType(jsonObject.optInt("contentType"));
                adObject.setActionName(jsonObject.optInt("actionName"));
                adObject.setActionType(jsonObject.optInt("actionType"));
                adObject.setType(jsonObject.optInt("type"));
                adObject.setTitle(jsonObject.optString("title"));
                adObject.setDesc(jsonObject.optString("desc"));
                adObject.setRating(jsonObject.optInt("rating"));
                adObject.setClickUrl(jsonObject.optString("clickUrl"));
                adObject.setDrawType(jsonObject.optInt("drawType"));
                adObject.setAdCallToAction(jsonObject.optString("adCallToAction"));
                adObject.setAdPlatformIcon(jsonObject.optString("ad_platform_icon"));

                JSONArray trackList = jsonObject.optJSONArray("tracks");
                // Tracks and screenshots stay unset when their arrays are absent or empty.
                if (trackList != null && trackList.length() > 0) {
                    List<TrackBean> list = new ArrayList<>();

                    for (int i = 0; i < trackList.length(); ++i) {
                        JSONObject object = trackList.getJSONObject(i);
                        TrackBean tbItem = new TrackBean();
                        tbItem.setContextCode(object.optString("contextCode"));
                        tbItem.setType(object.optInt("type"));
                        tbItem.setImptrackUrl(object.optString("imptrackUrl"));
                        tbItem.setCtrackUrl(object.optString("ctrackUrl"));
                        list.add(tbItem);
                    }

                    adObject.setTracks(list);
                }

                JSONObject iconObject = jsonObject.optJSONObject("icon");
                if (iconObject != null) {
                    IconBean iconBean = new IconBean();
                    iconBean.setSrc(iconObject.optString("src"));
                    iconBean.setWidth(iconObject.optString("width"));
                    iconBean.setHeight(iconObject.optString("height"));
                    adObject.setIcon(iconBean);
                }

                JSONArray screenshotList = jsonObject.optJSONArray("screenshots");
                if (screenshotList != null && screenshotList.length() > 0) {
                    List<ScreenshotBean> list = new ArrayList<>();

                    for (int i = 0; i < screenshotList.length(); ++i) {
                        JSONObject object = screenshotList.getJSONObject(i);
                        ScreenshotBean item = new ScreenshotBean();
                        item.setSrc(object.optString("src"));
                        item.setWidth(object.optString("width"));
                        item.setHeight(object.optString("height"));
                        list.add(item);
                    }

                    adObject.setScreenshots(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return adObject;
        }
    }

    /**
     * Writes bitmap as a PNG to the cache file for url, the same path getCachePath gives, and
     * creates the loading directory if needed. An existing file is kept, so each URL is written
     * only once. Write errors are printed rather than thrown. PNG is lossless, so the quality
     * value 100 has no effect.
     */
    public void saveBitmap(String url, Bitmap bitmap) throws IOException {
        File file = new File(Paths.loadingDir + DigestUtils.md5Hex(url.getBytes(), false) + ".tmp");
        if (!file.exists()) {
            File parentFile = new File(Paths.loadingDir);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The finally block closes the stream even when compress or flush fails.
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Stops the countdown. Both fields are set to null, so a second call does nothing, and a later
     * startCountdown creates a fresh Timer.
     */
    public void release() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.countdownTask != null) {
            this.countdownTask.cancel();
            this.countdownTask = null;
        }

    }
}
