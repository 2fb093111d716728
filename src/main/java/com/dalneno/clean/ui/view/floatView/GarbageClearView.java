/*
 * Full-screen cleaning view. On construction it inflates its layout, plays the wind animation and
 * asks ProcessCleaner to load processes, with itself as the listener. onProcessesLoaded stores the
 * items and posts messages to show flying icons and, two seconds later, a banner. onMemoryFreed
 * records the freed size, marks the data ready and posts a done message. The handler and the
 * animation listeners call the package-private methods here to show icons, start cleaning, show
 * the result and reveal the ad. The view registers on the event bus in initViews and unregisters
 * when detached; a true AdStateEvent leads to maybeShowAd.
 */
package com.dalneno.clean.ui.view.floatView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.dalneno.ad.mobileads.DalnenoView;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.data.CacheItem;
import com.dalneno.clean.ad.loader.NativeAdManager;
import com.dalneno.clean.ad.model.AdStateEvent;
import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.module.memory.cleaner.ProcessCallback;
import com.dalneno.clean.function.module.memory.cleaner.ProcessCleaner;
import com.dalneno.clean.ui.activity.GarbageClearActivity;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.HandlerUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.StorageUtils;
import com.dalneno.clean2.pro.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Random;

public class GarbageClearView extends LinearLayout implements ProcessCallback {

    /**
     * Spins the view one counterclockwise turn while it grows from zero scale to full size, over
     * 500 ms with deceleration. GarbageHideAnimListener receives the animation's lifecycle
     * callbacks.
     */
    public void playWindAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0.0f, -360.0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        animator.setDuration(500L);
        animator.addListener(new GarbageHideAnimListener(this));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The icon views and the animator array must exist before animateItems reads their layout
     * params, so creation comes first.
     */
    void showItems() {
        createItemViews();
        animateItems();
    }

    /**
     * Stops the flying icons and the spin, then shrinks the wind view away. Next it picks the
     * message. A positive garbageSize shows the highlighted size text and hides the best-state
     * text. Zero, or the initial -1, shows the best-state text instead.
     */
    void showResult() {
        cancelItemAnimations();
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        playHideAnimation(windView);

        if (garbageSize > 0) {
            clearedDescText.setText(buildSizeText(garbageSize));
            bestStateText.setVisibility(View.GONE);
        } else {
            bestStateText.setVisibility(View.VISIBLE);
            clearedDescText.setVisibility(View.GONE);
        }
    }

    /**
     * garbageItems stays null until onProcessesLoaded receives a non-null list.
     */
    void startCleaning() {
        ProcessCleaner.getInstance(CleanApplication.getInstance()).killProcesses(garbageItems);
    }

    /**
     * Sets adClicked, one of the two flags that maybeShowAd needs, then pops the view in
     * vertically while fading it in over 200 ms. What follows depends on the current ad. With no
     * ad item, the content is hidden and the next ad is loaded. A TYPE_FIRST ad posts
     * MSG_RESULT_ANIM at once. Any other type posts it after 200 ms, which is the length of the
     * pop-in.
     */
    void revealView(View visibleView) {
        adClicked = true;
        ObjectAnimator scaleVertically = ObjectAnimator.ofPropertyValuesHolder(visibleView, PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f));
        scaleVertically.setDuration(200L);
        scaleVertically.setInterpolator(new AccelerateInterpolator());
        scaleVertically.start();
        if (CleanApplication.getInstance().adManager.getCurrentItem() == null) {
            hideContent();
        } else if (CleanApplication.getInstance().adManager.getCurrentItem().getAdInfo().adType.equals(NativeAdManager.TYPE_FIRST)) {
            handler.sendEmptyMessage(MSG_RESULT_ANIM);
        } else {
            handler.sendEmptyMessageDelayed(MSG_RESULT_ANIM, 200);
        }
    }

    /**
     * Hides the ad container and asks the ad manager to load the next garbage ad.
     */
    private void hideContent() {
        contentContainer.setVisibility(GONE);
        CleanApplication.getInstance().adManager.loadGarbage();
    }

    /**
     * Turns the ratio into a whole percent by truncation (for example, 0.637 gives 63) and sends
     * it to both the float window and the notification toolbar.
     */
    void recordCleanResult() {
        int progress = (int) (StorageUtils.getMemoryUsageRatio(CleanApplication.getInstance()) * 100);
        FloatWindowManager.updateProgress(context, progress);
        NotificationToolbarManager.getInstance(context).showNotification(true, progress);
    }

    /**
     * Reports and tracks the click, then starts FunctionActivity with type 2 and fromType 1.
     * NEW_TASK lets a context that is not an Activity start it, and CLEAR_TASK empties that task
     * first. After that the view dismisses itself.
     */
    void openDeepClean() {
        AnalyticsWrapper.reportEvent(context, 100011);
        TrackerUtils.trackEvent("深度清理点击次数/桌面动画出现次数", "点击", "深度清理");
        Intent intent = new Intent(context, FunctionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("fromType", 1);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        dismiss();
    }

    /**
     * Shows the ad at most once. It needs a current ad item, adClicked set by revealView, and
     * adShowPending still true; it clears adShowPending before showing. A TYPE_FIRST ad is bound
     * into the picture and details views, and any other type goes into the banner container. In
     * both cases the next garbage ad is loaded afterwards. With no current item, the content is
     * hidden.
     */
    void maybeShowAd() {
        if (context == null) {
            return;
        }
        if (CleanApplication.getInstance().adManager.getCurrentItem() != null) {
            if (adClicked && adShowPending) {
                adShowPending = false;
                if (CleanApplication.getInstance().adManager.getCurrentItem().getAdInfo().adType.equals(NativeAdManager.TYPE_FIRST)) {
                    CleanApplication.getInstance().adManager.bindAd(adPicView,
                            contentContainer, adDetailsView);
                } else {
                    CleanApplication.getInstance().adManager.showNativeView(bannerContainer,
                            bannerView);
                }
                CleanApplication.getInstance().adManager.loadGarbage();
            }
        } else {
            hideContent();
        }
    }

    /**
     * Message codes for the handler. dismiss removes MSG_CLEAR_DONE, so a pending done message is
     * not handled after dismissal.
     */
    private final int MSG_CLEAR_DONE = 12470444;
    private final int MSG_SHOW_ITEMS = 12470445;
    private final int MSG_SHOW_BANNER = 12470446;
    private final int MSG_RESULT_ANIM = 10;

    private final String tag = getClass().getName();
    Context context;
    private View rootView;

    private RelativeLayout garbageLayout;
    private RelativeLayout contentLayout;
    ImageView windView;
    RelativeLayout resultLayout;

    TextView clearedDescText;
    private RelativeLayout clearDescLayout;

    private ImageView adPicView;
    private TextView adDetailsView;
    private LinearLayout contentContainer;

    private DalnenoView bannerView;
    private LinearLayout bannerContainer;

    private ObjectAnimator spinAnimator;
    ObjectAnimator animator;

    private int targetY;
    private int centerX;
    private boolean animateEnabled = true;
    /**
     * True until maybeShowAd shows an ad. Nothing shown here sets it back to true.
     */
    private boolean adShowPending = true;
    /**
     * Cleared in setupWindow and set only by onMemoryFreed. The back key dismisses the view only
     * while it is true.
     */
    private boolean dataReady;

    /**
     * Set from onProcessesLoaded. createItemViews sizes both arrays to this count, and every loop
     * over the icons is skipped while it is 0.
     */
    private int itemCount = 0;
    private ImageView[] itemViews = null;
    private ObjectAnimator[] itemAnimators = null;
    private List<CacheItem> garbageItems;

    boolean hasOverlay;
    private boolean backKeyEnabled = true;
    /**
     * Stays -1 until onMemoryFreed reports. showResult treats any value that is not above zero as
     * nothing cleared.
     */
    long garbageSize = -1;
    private boolean adClicked = false;
    TextView bestStateText;

    /**
     * Field initializers run before the constructor body, so this handler exists before initViews
     * starts the loading that posts to it.
     */
    private Handler handler = new GarbageClearHandler(this);

    public GarbageClearView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Moves the icon from its margin position toward (centerX, targetY) while it shrinks to half
     * size and fades in from 0.2 over the given duration. It repeats forever; startDelay applies
     * only before the first run. The animator is started here and returned so cancelItemAnimations
     * can stop it.
     */
    private ObjectAnimator createItemAnimator(float startX, float endX, float startY, float endY, View view, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", startX, endX),
                PropertyValuesHolder.ofFloat("translationY", startY, endY),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.5f),
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f));
        animator.addListener(new ViewHideAnimListener(this, view));
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.start();
        return animator;
    }

    /**
     * Returns a value in [min, max], a negative min included. For example, (1000, 2500) gives
     * 1000..2500.
     */
    private int randomInRange(int min, int max) {
        // The bound is max - min + 1, so max itself can be returned. For example, (-1080, 2160)
        // uses a bound of 3241. max must be at least min, or the bound is not positive and nextInt
        // throws.
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Fills the size into func_one_key_clear, then colors everything from the position of %s in
     * the raw template to the end of the text. For the template "Cleaned %s", the span starts at
     * index 8 and covers the size and any words after it.
     */
    private SpannableString buildSizeText(long garbageSize) {
        String clearedMemory = context.getString(R.string.func_one_key_clear, FileSizeUtils.formatSizeDefault(garbageSize));
        SpannableString desc = new SpannableString(clearedMemory);

        int first = context.getString(R.string.func_one_key_clear).indexOf("%s");
        int last = clearedMemory.length();
        desc.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.desk_size)),
                first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return desc;
    }

    /**
     * Registers on the event bus first. It inflates the layout with no parent and sizes the
     * garbage layout to the screen, whose width and height later bound the random icon margins.
     * The view is added last, and setupWindow then starts the work.
     */
    private void initViews() {
        EventBusUtils.register(this);
        this.setWillNotDraw(false);
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_garbage_clear, null);
        this.garbageLayout = ((RelativeLayout) this.rootView.findViewById(R.id.rl_garbage_clear_layout));
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.getScreenWidth(this.context), DisplayUtils.getScreenHeight(this.context));
        this.garbageLayout.setLayoutParams(layoutParams);
        this.contentLayout = ((RelativeLayout) this.rootView.findViewById(R.id.rl_garbage_clear_content));
        this.windView = ((ImageView) this.rootView.findViewById(R.id.wind));
        this.resultLayout = ((RelativeLayout) this.rootView.findViewById(R.id.result));
        this.resultLayout.setVisibility(GONE);
        this.bestStateText = ((TextView) this.rootView.findViewById(R.id.tv_best_state));
        this.clearedDescText = ((TextView) this.rootView.findViewById(R.id.tv_garbage_cleared_desc));
        this.clearDescLayout = ((RelativeLayout) this.rootView.findViewById(R.id.ll_clear_desc));
        this.adDetailsView = ((TextView) this.rootView.findViewById(R.id.adDetails));
        this.adDetailsView.setOnClickListener(new EmptyClickListener(this));
        // Destination of the icons: half the screen width minus 35 dp across, 160 dp down. For
        // example, on a 1080 px wide screen at density 3 this is x = 540 - 105 = 435.
        this.centerX = DisplayUtils.getScreenWidth(this.context) / 2 - DisplayUtils.dpToPx(this.context, 35.0f);
        this.targetY = DisplayUtils.dpToPx(this.context, 160.0f);
        this.clearDescLayout.setOnClickListener(new GarbageClickListener(this));
        this.contentContainer = ((LinearLayout) this.rootView.findViewById(R.id.layout_garbage_content));
        this.bannerContainer = ((LinearLayout) this.rootView.findViewById(R.id.layout_garbage_banner_content));
        this.bannerView = ((DalnenoView) this.rootView.findViewById(R.id.banner));
        this.adPicView = ((ImageView) this.rootView.findViewById(R.id.ad_pic));
        this.setOnTouchListener(new OutsideTouchListener(this));
        this.addView(this.rootView);
        setupWindow();
    }

    private void setupWindow() {
        this.dataReady = false;
        playWindAnimation(windView);
        // The listener is set before startLoading, so the load and memory callbacks reach this
        // view.
        ProcessCleaner.getInstance(CleanApplication.getInstance()).setListener(this);
        ProcessCleaner.getInstance(CleanApplication.getInstance()).startLoading();
        TrackerUtils.trackEvent("深度清理点击次数/桌面动画出现次数", "点击", "桌面动画");
        if (context instanceof GarbageClearActivity) {
            FloatWindowManager.removeSmallFloatWindow(context);
        }

    }

    /**
     * For each item it makes a faint icon 60 to 80 dp square, pinned top-left. Its margins are
     * random, from minus one to two times the layout's width and height, so icons can start
     * off-screen. For example, with a width of 1080 the left margin falls in -1080 to 2160. Icons
     * stay invisible until animateItems runs.
     */
    private void createItemViews() {
        if (itemCount > 0) {
            itemAnimators = new ObjectAnimator[itemCount];
            itemViews = new ImageView[itemCount];
            int minMargin;
            for (int i = 0; i < itemCount; i++) {
                itemViews[i] = new ImageView(context);
                itemViews[i].setImageDrawable(garbageItems.get(i).icon);
                itemViews[i].setAlpha(0.2f);
                minMargin = DisplayUtils.dpToPx(context, 60);
                int maxMargin = DisplayUtils.dpToPx(context, 80);
                int size = randomInRange(minMargin, maxMargin);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // minMargin and maxMargin are reused here to hold the left and top margins, not
                // sizes.
                minMargin = randomInRange(-garbageLayout.getLayoutParams().width, garbageLayout.getLayoutParams().width * 2);
                maxMargin = randomInRange(-garbageLayout.getLayoutParams().height, garbageLayout.getLayoutParams().height * 2);
                layoutParams.setMargins(minMargin, maxMargin, 0, 0);
                itemViews[i].setLayoutParams(layoutParams);
                itemViews[i].setVisibility(INVISIBLE);
                garbageLayout.addView(itemViews[i]);
            }
        }
    }

    private void animateItems() {
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemViews[i].getLayoutParams();
                float startX = 0.0f;
                // The end translation is the destination minus the icon's own margin, so the icon
                // lands at the destination. For example, leftMargin 900 with centerX 435 gives
                // endX -465.
                float endX = centerX - params.leftMargin;
                float startY = 0.0f;
                float endY = targetY - params.topMargin;
                itemViews[i].setVisibility(VISIBLE);
                // Random start delays of 1 to 2.5 s stagger the icons.
                itemAnimators[i] = createItemAnimator(startX, endX, startY, endY, itemViews[i], 500L, randomInRange(1000, 2500));
            }
        }
    }

    private void cancelItemAnimations() {
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                if (itemAnimators[i] != null) {
                    itemAnimators[i].cancel();
                }
            }
        }
    }

    /**
     * Size and flag are stored before the message is posted, so the handler and the back key see
     * the final size.
     */
    @Override
    public void onMemoryFreed(long memory) {
        garbageSize = memory;
        dataReady = true;
        handler.sendEmptyMessage(MSG_CLEAR_DONE);
    }

    /**
     * A null list leaves itemCount at 0 and garbageItems unchanged, so no icons are made. Both
     * messages are still posted: the icons at once and the banner two seconds later.
     */
    @Override
    public void onProcessesLoaded(List<CacheItem> items) {
        if (items != null) {
            itemCount = items.size();
            garbageItems = items;
        }
        handler.sendEmptyMessage(MSG_SHOW_ITEMS);
        handler.sendEmptyMessageDelayed(MSG_SHOW_BANNER, 2000);
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * Compares screen coordinates with the result layout's on-screen bounds, edges included. For
     * example, a layout at (100, 400) sized 800×600 accepts x from 100 to 900 and y from 400 to
     * 1000.
     */
    public boolean isPointInResult(int x, int y) {
        int[] location = new int[2];
        resultLayout.getLocationOnScreen(location);
        int left = location[0];
        int right = left + resultLayout.getWidth();
        int top = location[1];
        int bottom = top + resultLayout.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Collapses the result layout over 200 ms and posts the finish task at 240 ms, after the
     * collapse has ended.
     */
    public void dismiss() {
        handler.removeMessages(MSG_CLEAR_DONE);
        playCloseAnimation(resultLayout);
        HandlerUtils.postToMainDelayed(new GarbageClearFinishTask(this), 240);
    }

    /**
     * One-second spin with a pulse up to 1.2x, repeating forever. It is kept in spinAnimator so
     * showResult can cancel it.
     */
    public void startSpin(View view) {
        spinAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0.0f, -360.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f));
        spinAnimator.setDuration(1000L);
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.start();
    }

    /**
     * With only an end value, each scale runs from its current value down to zero while the view
     * turns once, over 300 ms. GarbageShowAnimListener is attached.
     */
    public void playHideAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0.0f, -360.0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f));
        animator.addListener(new GarbageShowAnimListener(this));
        animator.setDuration(300L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Collapses the view vertically over 200 ms, with AnimStartFlagListener attached.
     */
    public void playCloseAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f));
        animator.addListener(new AnimStartFlagListener(this));
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back runs for both key-down and key-up events. backKeyEnabled makes the second
                // event do nothing, so dismiss runs only once. The event is still passed to super.
                if (dataReady && backKeyEnabled) {
                    dismiss();
                    backKeyEnabled = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any configuration change, such as a rotation, removes all float windows.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FloatWindowManager.removeAllFloatWindows(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Pairs with the registration in initViews, so AdStateEvents stop reaching a view that is no
     * longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /**
     * Only a true ad state leads to maybeShowAd; a false one is ignored.
     */
    @Subscribe
    public void onEventMainThread(AdStateEvent adStateEvent) {
        if (adStateEvent.getValue()) {
            maybeShowAd();
        }
    }

}
