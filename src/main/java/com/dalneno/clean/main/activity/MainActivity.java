/*
 * Runs the home screen: storage and memory usage bars, a memory scan driven by MemoryCleanModule,
 * and a one-key clear that counts the scanned total down before showing the cleaned result. The
 * module reports back through onProgress and onResult, which add up sizes and start helper
 * threads. Scan and clean progress, and lifecycle callbacks, change the screen through the
 * numbered cases of dispatchUiMessage. State flags such as scanCompleted, cleanCompleted,
 * oneKeyClearing and scanTimeoutPending survive onStop, so the next onStart can restart an
 * interrupted scan. Views looked up in setListeners and totals from loadStorageInfo must exist
 * before onStart calls updateProgressViews.
 */
package com.dalneno.clean.main.activity;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.ad.fragment.AdFragment;
import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean.ui.activity.AboutActivity;
import com.dalneno.clean.ui.activity.FeedbackActivity;
import com.dalneno.clean.ui.activity.SettingActivity;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.ui.view.CircleRectFProgressBar;
import com.dalneno.clean.ui.view.SpringProgressView;
import com.dalneno.clean.helper.UpdateChecker;
import com.dalneno.clean.utils.ActivityNavigator;
import com.dalneno.clean.utils.FadeUtils;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.ShortcutUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;
import com.dalneno.common.clean.bean.StorageStats;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.common.clean.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, ProgressCallback {
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Both bars run on a 0..100 percent scale; updateProgressViews sets their start values and the
     * CounterThread from showCleanEnd moves them.
     */
    SpringProgressView storageProgress, memoryProgress;
    TextView storageDescText, memoryDescText;
    /**
     * "+size" labels shown only after a clean, animated upward and faded out; showScanning and
     * showCleanedResult hide them.
     */
    TextView storageAddText, memoryAddText;

    private Button speedupButton, clearButton;
    private TextView memorySizeText, memoryUnitText,
            memoryScanningText, alreadyClearText;

    ImageView scanPlateImage;
    private RelativeLayout scanningLayout, bigPlateLayout;
    RelativeLayout scanEndLayout;
    CircleRectFProgressBar scanProgressBar;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private TextView titleText;
    private RelativeLayout settingsLayout, reputationLayout, feedbackLayout,
            aboutLayout;
    private LinearLayout cleanLinearLayout;
    private FrameLayout adFrameLayout;
    private LinearLayout menuLayout;

    private AppBarLayout appBarLayout;
    private int contentHeight;
    NestedScrollView nestedScrollView;

    /**
     * Formatted totals cached by loadStorageInfo and appended after "used / " in the description
     * texts.
     */
    String storageTotalUnit, storageTotalValue, memoryTotalUnit,
            memoryTotalValue;

    private RotateAnimation rotateAnimation;
    private AlphaAnimation alphaAnimation;
    private TranslateAnimation translateAnimation;
    private AdFragment adFragment;
    /**
     * Process items gathered from scan results by addJunkItems; this class only appends to the
     * list.
     */
    ArrayList<ProcessItem> junkItems = new ArrayList<>();

    /* 初始化状态 */
    private boolean scanFinished = false;
    /**
     * Set by showScanning; scanCompleted drops to false at the same time and onStart uses it to
     * decide on a rescan.
     */
    boolean scanInProgress = false; //正在扫描
    boolean scanCompleted = true;   //上次扫描已完成
    /**
     * Set by message 8 (showScanCancelled) and reset on each onStart.
     */
    boolean cleanCancelled = false; //扫描被取消
    private boolean cleanCompleted = false; //上次垃圾清理已完成
    boolean stoppedDuringScan = false; //是否扫描时停止过
    /**
     * Cleared by the first accepted tap in handleScanEndClick, so further taps on the finished
     * plate are ignored.
     */
    boolean canStartScan = true;    //防止顶部button重复点击
    /**
     * True from startOneKeyClear until message 0 or 8; while a clean is unfinished, onStart
     * rescans if it is still true.
     */
    private boolean oneKeyClearing = false;
    /**
     * True only until the first onStart, so the recent-clear check in scanIfTimedOut runs once per
     * activity instance.
     */
    private boolean scanTimeoutPending = true;
    /**
     * Set when a scan result arrives in onResult; cleared on every onStart and on onStop when a
     * scan was running.
     */
    private boolean completeTaskDone = false;
    int lastClickedId = -1;

    /**
     * Bytes still left to clear; onResult sets it to the scanned total and reduceRemainingMemory
     * counts it down.
     */
    long remainingMemory;
    /**
     * Sum of "scanning_fast" item sizes; showCleanEnd adds it to the storage bar.
     */
    long scannedFastSize;
    /**
     * Sum of "scanning" item sizes; showCleanEnd adds it to the memory bar.
     */
    long scannedJunkSize;
    /**
     * One fiftieth of memoryTotal, set in startOneKeyClear; for example 100 MB gives a 2 MB step.
     */
    long progressStep;
    /**
     * Stop point for reduceRemainingMemory; startOneKeyClear drops it to 1024 bytes when 1 MiB or
     * less remains.
     */
    long clearThreshold = 1 * 1024 * 1024; //清理阈值
    /**
     * Scanned fast plus junk bytes from onResult; zero means nothing to clean and selects the
     * best-state text.
     */
    private long memoryTotal;   //内存清理总大小
    /**
     * Read by onBackPressed to decide between expanding the app bar and leaving.
     */
    boolean appBarExpanded = true;  //AppBarLayout缩放标志
    boolean pendingAnimation;
    volatile int scanState;
    MemoryCleanModule memoryScanner;
    //for main interface UI update
    Handler uiHandler = new MainHandler(this);

    /**
     * Volume sizes from loadStorageInfo, used by both bar updates; null until loadData has run.
     */
    private StorageStats storageStats;
    private long memoryTotalBytes;
    private long storageTotal;
    private long storageUsed;
    /**
     * Holds StorageUtils.getAvailableMemory's value; showCleanEnd adds scannedJunkSize to it for
     * the final memory bar.
     */
    private long memoryUsed;
    /**
     * Starts a MainLoadThread bound to this activity; called from startOneKeyClear alongside
     * startClearThread.
     */
    private void startBoostThread() {
        Thread thread = new MainLoadThread(this);
        thread.start();
    }

    /**
     * Stores the time of the last finished clean; scanIfTimedOut compares against it to skip a
     * rescan within one minute.
     */
    private void saveOneKeyClearTime() {
        SettingsStore.putLong(context,
                "KEY_MAIN_ONE_KEY_CLEAR_TIME",
                System.currentTimeMillis());
    }

    private void startFloatWindow() {
        FloatWindowService.start(context);
    }
    // 调整顶部“盘子”大小（针对特定屏幕）

    private void adjustBigPlateSize() {
        // Only an exact 480x800 screen gets the 220dp plate with a 12dp bottom margin; every other
        // size keeps the layout's own values.
        if (DisplayUtils.getScreenWidth(context) == 480
                && DisplayUtils.getScreenHeight(context) == 800) {
            LinearLayout.LayoutParams bigPlateLayoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(context, 220),
                    DisplayUtils.dpToPx(context, 220));
            bigPlateLayoutParams.setMargins(0, 0, 0,
                    DisplayUtils.dpToPx(context, 12));
            bigPlateLayout.setLayoutParams(bigPlateLayoutParams);
        }
    }


    /**
     * Builds the reusable animations: an 800 ms endless linear spin around the view's centre for
     * the scan plate, and the fade plus 10dp upward slide that showCleanEnd plays on the "+size"
     * labels.
     */
    private void initAnimations() {
        //扫描动画
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);

        alphaAnimation = new AlphaAnimation(1f, 0.0f);
        alphaAnimation.setFillAfter(false);

        translateAnimation = new TranslateAnimation(0, 0, 0,
                -DisplayUtils.dpToPx(context, 10));
        // Neither alpha nor translate keeps its end state, so the labels return to place once the
        // animation stops.
        translateAnimation.setFillAfter(false);
    }


    /**
     * Splits each total into "value" and "unit" strings with two decimals so the description texts
     * can show the total without reformatting.
     */
    private void loadStorageInfo() {
        storageStats = StorageUtils.getStorageInfo(context);
        // Total storage is the primary volume's total plus the secondary one's; updateProgressViews
        // and showCleanEnd divide by this sum.
        storageTotal = storageStats.total + storageStats.sdTotal;
        Map<String, String> storageTotalUnitMap = FileSizeUtils
                .formatSizeMap(storageTotal, "%.2f");
        storageTotalUnit = storageTotalUnitMap.get("unit");
        storageTotalValue = storageTotalUnitMap.get("value");
        // StorageInfo-end


        memoryTotalBytes = StorageUtils
                .getTotalMemory(context);
        Map<String, String> memoryTotalUnitMap = FileSizeUtils
                .formatSizeMap(memoryTotalBytes, "%.2f");
        memoryTotalUnit = memoryTotalUnitMap.get("unit");
        memoryTotalValue = memoryTotalUnitMap.get("value");
        //MemoryInfo-end

    }

    //set progress for both progress view
    private void updateProgressViews() {
        // Used storage is each volume's total less its free space, shown as a percent of
        // storageTotal. Example: 32 GB of 64 GB gives 50 on a 0..100 bar. Needs loadStorageInfo
        // to have run; a zero total makes the double ratio NaN or Infinity, not an exception.
        storageUsed = (storageStats.total - storageStats.available) + (storageStats.sdTotal - storageStats.sdAvailable);

        double progressRatio = (double) storageUsed / (double) storageTotal;
        double sizeRatio = progressRatio * 100.0;

        storageProgress.setMaxCount(100f);
        storageProgress.setCurrentCount((float) sizeRatio);

        String storageValue = FileSizeUtils.formatSize(storageUsed, "%.2f");
        storageDescText.setText(storageValue + " / " + storageTotalValue
                + storageTotalUnit);


        // The memory bar shows this value as a percent of memoryTotalBytes; for example 1.5 GB of
        // 3 GB gives 50.
        memoryUsed = StorageUtils.getAvailableMemory(context);

        double memoryProgressRatio = (double) memoryUsed / (double) memoryTotalBytes;
        double memoryProgressSize = memoryProgressRatio * 100.0;
        Map<String, String> memoryValue = FileSizeUtils
                .formatSizeMapTwoDecimals(memoryUsed, memoryTotalUnit);
        String memoryNowValue = memoryValue.get("value");

        memoryProgress.setMaxCount(100f);
        memoryProgress.setCurrentCount((float) memoryProgressSize);
        String memoryV = FileSizeUtils.formatSize(memoryUsed, "%.2f");
        memoryDescText.setText(memoryV + " / " + memoryTotalValue
                + memoryTotalUnit);
    }

    //检查为首次使用
    private void checkFirstEnter() {
        // Runs only when the stored version code is below the current one: on first launch, since
        // the default is 0, or after an upgrade; storing the current code first makes it run once
        // per version.
        int currentVersion = DeviceInfo.getAppVersionCode(MainActivity.this.context);
        final int preVersion = SettingsStore.getInt(MainActivity.this.context,
                "KEY_FIRST_ENTER", 0);
        if (preVersion < currentVersion) {
            SettingsStore.putInt(MainActivity.this.context,
                    "KEY_FIRST_ENTER",
                    currentVersion);
            ShortcutUtils.setEnabled(
                    preVersion < DeviceInfo.getAppVersionCode(MainActivity.this));
            // Refreshes the shortcut state and adds the launcher entry for the garbage-clear
            // screen.
            ShortcutUtils.updateShortcut(MainActivity.this);
            // 为APP添加垃圾清理入口。
            ShortcutUtils.addShortcutForActivity(MainActivity.this,
                    "com.dalneno.clean.ui.activity.GarbageClearActivity");
            // Resets the update dialog counter so a new version starts counting afresh.
            SettingsStore.putInt(MainActivity.this.context,
                    "KEY_UPDATE_DIALOG_SHOWTIMES", 0);
        }
    }
    // 设置侧滑栏title

    private void initToolbarTitle() {
        // Clears the toolbar's own title so only the custom title view shows the app name.
        toolbar.setTitle("");
        titleText.setText(getString(R.string.app_name));
    }
    // init侧滑

    private void initDrawer() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Links the toolbar's home button to the drawer; syncState matches the icon to the
        // drawer's current open or closed state.
        drawerToggle = new DrawerToggleListener(
                MainActivity.this,
                this,
                drawerLayout,
                toolbar, R.string.drawer_toggle_open,
                R.string.drawer_toggle_close);
        drawerToggle.syncState();
        // Registers the toggle as the drawer listener so opening and closing the drawer update the
        // icon.
        drawerLayout.setDrawerListener(drawerToggle);
        // toolbar的事件
        MenuClickListener menuClickListener = new MenuClickListener(this);
        toolbar.setOnMenuItemClickListener(menuClickListener);
    }

    /**
     * Reuses an AdFragment already attached under its tag, as after recreation, or creates one,
     * then places it in the ad frame. commitAllowingStateLoss lets the commit go through even
     * after the activity state was saved.
     */
    private void loadAdFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment savedFragment = findFragmentByTag(fragmentTransaction,
                AdFragment.fragmentTag);
        if (null != savedFragment) {
            adFragment = (AdFragment) savedFragment;
        } else {
            adFragment = AdFragment.newInstance(100);
        }
        if (null != adFragment) {
            fragmentTransaction.replace(R.id.mAdFrameLayout, adFragment,
                    AdFragment.fragmentTag);
            fragmentTransaction.show(adFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Called after a tap on the finished plate to load new ads into the existing fragment.
     */
    final void refreshAdFragment() {
        if (null != adFragment) {
            adFragment.reloadAds();
        }
    }

    /**
     * Only above LOLLIPOP, so API 22 and later: the window is allowed to extend under the status
     * bar, and the content is padded by the system's status bar height so nothing sits beneath it.
     */
    private void applyStatusBarPadding() {
        // 布局延伸到状态栏下，内容区域留出状态栏高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            int identifier = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            content.setPadding(0,
                    getResources().getDimensionPixelSize(identifier), 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Converts a used percent into a free percent; for example 70 used sends 30 to both the float
     * window and the status-bar notification.
     */
    private void updateCleanRatio(double progress) {
        //悬浮球
        FloatWindowManager.updateProgress(MainActivity.this, (int) (100 - progress));
        //状态栏
        NotificationToolbarManager.getInstance(MainActivity.this)
                .showNotification(true, (int) (100 - progress));
    }

    /**
     * Synchronized so that calls from several threads subtract one after another. Above the
     * threshold the remaining size is shown and the ring is set to the remaining share, for
     * example 40 MB left of 100 MB gives 40. At or below the threshold, message 5 ends the clean
     * and the ring is cleared.
     */
    synchronized void reduceRemainingMemory(long value) {
        remainingMemory -= value;
        //判断是否达到终点，可以停止
        if (remainingMemory > clearThreshold) {
            dispatchUiMessage(4, FileSizeUtils
                    .formatSizeMapDefault(remainingMemory));
            float pct = (float) ((remainingMemory + 0.0) / memoryTotal);
            int curPercent = (int) (pct * 100);
            scanProgressBar.setProgress(curPercent);
        } else {
            dispatchUiMessage(5, null);
            scanProgressBar.setProgress(0);
        }
    }

    /**
     * Wobbles the view around its Y axis twice over one second, slowing down;
     * ButtonAnimatorListener is told when the animation ends.
     */
    private void animateRotation(View v) {
        ObjectAnimator dialogRotateAnimatorY = ObjectAnimator.ofFloat(v,
                "rotationY", 0.0f, 15.0f, 0.0f, 15.0f, 0.0f);
        dialogRotateAnimatorY.setDuration(1000);
        dialogRotateAnimatorY.setInterpolator(new DecelerateInterpolator());
        dialogRotateAnimatorY.start();
        dialogRotateAnimatorY.addListener(new ButtonAnimatorListener(this));
    }

    private void addScanningItem(MemoryCheckItem item) {
        // Only "scanning" items count as junk; the shown figure is fast plus junk.
        if ("scanning".equals(item.getIconPath())) {
            scannedJunkSize += item.getSize();
            dispatchUiMessage(1, FileSizeUtils
                    .formatSizeMapDefault(scannedFastSize + scannedJunkSize));
        }
    }

    /**
     * Takes only the children of the first AppMemoryItem; a null result, no items, a null first
     * item or an empty child list adds nothing.
     */
    private void addJunkItems(MemoryResult taskResult) {
        if (null != taskResult && null != taskResult.items
                && taskResult.items.size() > 0) {
            AppMemoryItem memoryCheckItem = taskResult.items.get(0);
            if (null != memoryCheckItem) {
                List<ProcessItem> junkList = memoryCheckItem.children;
                if (!ListUtils.isEmpty(junkList)) {
                    junkItems.addAll(junkList);
                }
            }
        }
    }

    /**
     * CounterThread gets both start values, the per-tick step computed in showCleanEnd, and the
     * final text for each bar.
     */
    private void animateProgress(String memorySizeS, String storageSizeS,
                                 float oldMemorySize, float oldStorageSize, double memoryStep, double storageStep) {
        Thread ms = new CounterThread(this, oldMemorySize, memoryStep,
                oldStorageSize, storageStep, memorySizeS, storageSizeS);
        ms.start();
    }

    // 显示扫描或清理的大小
    private void showMemoryValue(Map<String, String> formatSizeMapDefault) {
        memoryUnitText.setText(formatSizeMapDefault.get("unit"));
        memorySizeText.setText((int) ListUtils.parseValue(formatSizeMapDefault
                .get("value")) + "");
    }

    private void setAppBarExpanded(boolean expand) {
        appBarLayout.setExpanded(expand);
    }

    /**
     * result is the stored size from message 6 or null from showCleanEnd. The text is chosen, the
     * end layout is shown with its wobble, the scanning visuals are hidden, and scanFinished is
     * set so handleScanEndClick accepts a tap.
     */
    private void showCleanedResult(String result) {

        Map<String, String> memByteText = FileSizeUtils.formatSizeMapDefault(memoryTotal);
        String memUnit = memByteText.get("unit");
        int memValue = (int) ListUtils.parseValue(memByteText.get("value"));
        // An empty result with nothing scanned means nothing was cleared, so the best-state text is
        // shown instead of a size; an empty result after a clean shows the cleared total.
        if (ListUtils.isEmpty(result) && memoryTotal == 0) {
            alreadyClearText.setText(getString(R.string.best_state));
        } else {
            if (result != null && result.length() > 0) {
                alreadyClearText.setText(getString(
                        R.string.main_already_clear_m, result));
            } else {
                alreadyClearText
                        .setText(getString(R.string.main_already_clear_m,
                                memValue + memUnit));
            }

        }

        scanEndLayout.setVisibility(View.VISIBLE);
        animateRotation(scanEndLayout);

        scanEndLayout.setEnabled(true);
        scanProgressBar.setVisibility(View.GONE);
        scanPlateImage.setVisibility(View.INVISIBLE);
        scanningLayout.setVisibility(View.GONE);

        storageAddText.setVisibility(View.INVISIBLE);
        memoryAddText.setVisibility(View.INVISIBLE);

        scanFinished = true;
    }

    private void addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    //调整bar的高度

    private void adjustAppBarHeight() {
        // Gives the app bar the screen height minus the action bar, status bar and bottom button
        // heights; for example 1920 - 168 - 72 - 150 = 1530 px.
        contentHeight = (int) (com.dalneno.common.clean.config.DeviceInfo.resolution[1]
                - DeviceInfo.getActionBarSize(this)
                - DeviceInfo.getStatusBarHeight(MainActivity.this)
                - getResources().getDimension(R.dimen.mainBottomBtnHeight));
        appBarLayout.getLayoutParams().height = contentHeight;
    }

    /**
     * Only a launch whose extras carry type 0 records the notification event; a missing bundle or
     * key leaves the type at -1.
     */
    private void trackNotificationClick() {
        Bundle bundle = getIntent().getExtras();
        int entryType = -1;
        if (null != bundle) {
            if (bundle.containsKey("type")) {
                entryType = bundle.getInt("type");
            }
        }
        if (0 == entryType) {
            // 第一个是事件类别， 第二个是事件行为， 第三个是事件标签
            TrackerUtils.trackEvent("通知栏", "点击", "通知栏-主页");
        }
    }

    private void initAppsFlyer() {
        // Wrapped so that a tracking setup failure only prints a stack trace and does not stop
        // initViews.
        try {
            AppsFlyerLib.getInstance().setImeiData(com.dalneno.common.clean.config.DeviceInfo.androidId);
            AppsFlyerLib.getInstance().startTracking(getApplication(),
                    "YOUR_APPSFLYER_DEV_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //初始化内存
    private void initMemoryScanner() {
        // Created in initViews; startScan and onStop call it, so both rely on initViews having run
        // first.
        memoryScanner = new MemoryCleanModule(CleanApplication.getInstance(), this);
    }

    //开始扫描
    void startScan() {
        memoryScanner.startScan();
        dispatchUiMessage(0, null);
    }


    // 查看是否过期和扫描

    private void scanIfTimedOut() {
        long oneKeyClearTime = SettingsStore.getLong(context,
                "KEY_MAIN_ONE_KEY_CLEAR_TIME", -1);
        long duration = System.currentTimeMillis() - oneKeyClearTime;
        if (oneKeyClearTime != -1 && duration < 1 * 1000 * 60) {
            dispatchUiMessage(6, null);
        } else {
            startScan();
        }
    }

    // 显示扫描停止
    private void showScanStopped() {
        dispatchUiMessage(8, null);
    }

    /**
     * Marks a scan as running, shows the spinning plate and progress ring, and disables both plate
     * layouts. It then zeroes every size counter so a new scan starts from 0 before ProgressThread
     * begins.
     */
    private void showScanning() {
        scanInProgress = true;
        scanFinished = false;
        scanCompleted = false;
        scanningLayout.setVisibility(View.VISIBLE);
        scanPlateImage.setVisibility(View.VISIBLE);
        scanEndLayout.setVisibility(View.GONE);
        scanProgressBar.setVisibility(View.VISIBLE);
        memoryAddText.setVisibility(View.INVISIBLE);
        storageAddText.setVisibility(View.INVISIBLE);

        //顶部的圆盘的扫描动画
        scanPlateImage.startAnimation(rotateAnimation);

        //设置按钮不可点击
        scanningLayout.setEnabled(false);
        scanEndLayout.setEnabled(false);

        //重置一下扫描状态
        remainingMemory = 0;
        memoryTotal = 0;
        scannedJunkSize = 0;
        scannedFastSize = 0;
        scanProgressBar.stopBlink();
        FadeUtils.stopFade(memoryScanningText);
        scanProgressBar.setProgress(0);
        memoryScanningText.setText(R.string.main_scanning);
        memorySizeText.setText("0");

        startCleanThread();
    }

    // 扫描结束

    private void showScanEnd() {
        // With nothing found, the screen goes straight to the clean-end state, and the best-state
        // text overrides what showCleanedResult set. Otherwise the plate becomes tappable, and
        // that tap leads onClick to startOneKeyClear.
        scanPlateImage.clearAnimation();
        scanPlateImage.setVisibility(View.INVISIBLE);
        //等于0，说明不要清理
        if (memoryTotal == 0) {
            showCleanEnd();
            alreadyClearText.setText(getString(
                    R.string.best_state));
        } else {
            scanningLayout.setEnabled(true);
            memoryScanningText.setText(R.string.main_click_clear);
            FadeUtils.startFade(memoryScanningText);
            scanProgressBar.startBlink();
        }
    }

    //扫描取消
    private void showScanCancelled() {
        cleanCancelled = true;
        scanPlateImage.clearAnimation();
        scanPlateImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The stored completion flag stays false until showCleanEnd sets it back to true, so message 6
     * can tell that a clean was cut short.
     */
    private void showCleaning() {
        scanningLayout.setEnabled(false);
        cleanCompleted = false;
        //清理完后这个值才是true
        SettingsStore.putBoolean(context,
                "KEY_HAVE_BEEN_CLEAR_COMPLETE", false);
        scanningLayout.setVisibility(View.VISIBLE);
        scanEndLayout.setVisibility(View.GONE);
        FadeUtils.stopFade(memoryScanningText);
        scanProgressBar.stopBlink();
        memoryScanningText.setText(R.string.main_clearing);
    }

    /**
     * Records the clean time, shows the result, and marks the clean complete both in memory and in
     * storage.
     */
    private void showCleanEnd() {
        saveOneKeyClearTime();
        Log.d(TAG, "setUIonClearEnd: setUIonClearEnd=" + remainingMemory);
        showCleanedResult(null);
        cleanCompleted = true;
        SettingsStore.putBoolean(context,
                "KEY_HAVE_BEEN_CLEAR_COMPLETE", true);
        //以下的ui操作可实现数字效果
        memoryAddText.setVisibility(View.VISIBLE);
        storageAddText.setVisibility(View.VISIBLE);

        Map<String, String> junkFormat = FileSizeUtils
                .formatSizeMapDefault(scannedJunkSize);
        String junkUnit = junkFormat.get("unit");
        int junkValue = (int) ListUtils.parseValue(junkFormat.get("value"));

        Map<String, String> fastSizeFormat = FileSizeUtils
                .formatSizeMapDefault(scannedFastSize);
        String fastSizeUnit = fastSizeFormat.get("unit");
        int fastSizeValue = (int) ListUtils.parseValue(fastSizeFormat
                .get("value"));


        // The memory bar's target is memoryUsed plus the junk found, over the device total; for
        // example 1 GB plus 0.5 GB of 3 GB gives 50.
        double progressRatio = (double) (memoryUsed + scannedJunkSize)
                / (double) memoryTotalBytes;
        double sizeRatio = progressRatio * 100.0;
        String memoryV = FileSizeUtils.formatSize(memoryUsed
                + scannedJunkSize, "%.2f");

        double storageProgressRatio = (double) (storageUsed + scannedFastSize)
                / (double) storageTotal;
        double storageValue = storageProgressRatio * 100.0;

        Map<String, String> storageSize = FileSizeUtils.formatSizeMapTwoDecimals(
                storageUsed
                        + scannedFastSize, storageTotalUnit);
        String storageV = FileSizeUtils.formatSize(storageUsed
                + scannedFastSize, "%.2f");

        // One set, 3000 ms long, is shared by both labels; the listener is attached after the
        // animations start.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(3000);

        // A label shows only when the whole-number part of its size is above 0; a size that
        // formats as 0 leaves it hidden.
        if (junkValue > 0) {
            memoryAddText.setText("+" + junkValue + junkUnit);
            memoryAddText.bringToFront();
            memoryAddText.startAnimation(animationSet);
        } else {
            memoryAddText.setVisibility(View.INVISIBLE);
        }

        if (fastSizeValue > 0) {
            storageAddText.setText("+" + fastSizeValue + fastSizeUnit);
            storageAddText.bringToFront();
            storageAddText.startAnimation(animationSet);
        } else {
            storageAddText.setVisibility(View.INVISIBLE);
        }

        updateCleanRatio(sizeRatio);

        float oldMemorySize = memoryProgress.getCurrentCount();
        float oldStorageSize = storageProgress.getCurrentCount();


        // Each bar moves in ten equal steps; for example going from 40 to 50 gives a step of 1.
        double memoryStep = (sizeRatio - oldMemorySize) / 10;
        double storageStep = (storageValue - oldStorageSize) / 10;

        animateProgress(memoryV, storageV, oldMemorySize, oldStorageSize, memoryStep, storageStep);
        animationSet.setAnimationListener(new FadeOutListener(this));
    }

    /**
     * ProgressThread is started from showScanning while a scan runs.
     */
    private void startCleanThread() {
        Thread thread = new ProgressThread(this);
        thread.start();
    }

    /**
     * ProgressFinishThread is started from onResult once the scan total is known.
     */
    private void startCalculateThread() {

        Thread thr = new ProgressFinishThread(this);
        thr.start();
    }

    /**
     * Called when the scanning plate is tapped after a scan. It sets the step and threshold,
     * switches to the cleaning screen with message 3, then starts the boost and clear threads. The
     * formatted total is saved as, for example, "120MB" only when its whole-number part is not 0,
     * and message 6 reads it back later.
     */
    private void startOneKeyClear() {
        oneKeyClearing = true;
        progressStep = (long) (memoryTotal / 50f);
        clearThreshold = remainingMemory <= 1024 * 1024 ? 1024 : 1024 * 1024;
        Log.d(TAG, "onOneKeyClear: onOneKeyClear=" + remainingMemory);
        dispatchUiMessage(3, null);
        startBoostThread();
        startClearThread();
        Map<String, String> doneSize = FileSizeUtils
                .formatSizeMapDefault(memoryTotal);
        String unit = doneSize.get("unit");
        int size = (int) ListUtils.parseValue(doneSize.get("value"));
        if (size != 0) {
            SettingsStore.putString(context,
                    "KEY_HAVE_BEEN_CLEAR_SIZE",
                    size + unit);
        }
    }

    private void startClearThread() {
        Thread thr = new ClearItemsThread(this);
        thr.start();
    }


    /**
     * Needs a finished scan and no earlier accepted tap. It spins the plate again, collapses the
     * app bar, reloads ads and runs HideButtonTask one second later.
     */
    private void handleScanEndClick() {
        if (scanFinished && canStartScan) {
            canStartScan = false;
            scanPlateImage.setVisibility(View.VISIBLE);
            scanPlateImage.startAnimation(rotateAnimation);
            uiHandler.postDelayed(new HideButtonTask(this), 1000);
            setAppBarExpanded(false);
            refreshAdFragment();
        }

    }

    /**
     * Runs on the calling thread. Types: 0 scan start, 1 and 4 show a size, 2 scan end, 3
     * cleaning, 5 clean end, 6 recent-clear check, 8 cancelled; any other value does nothing.
     */
    public void dispatchUiMessage(int type, Object o) {
        switch (type) {
            case 0:
                oneKeyClearing = false;
                showScanning();
                break;
            case 1:
                showMemoryValue((Map<String, String>) o);
                break;
            case 2:
                showScanEnd();
                break;
            case 3:
                showCleaning();
                break;
            case 4:
                showMemoryValue((Map<String, String>) o);
                break;
            case 5:
                showCleanEnd();
                break;
            case 6:
                // The default of true treats "no record" as complete; showCleanedResult(null) then
                // shows the best-state text when memoryTotal is 0.
                boolean complete = SettingsStore.getBoolean(
                        context,
                        "KEY_HAVE_BEEN_CLEAR_COMPLETE", true);
                if (complete) {//已清理完成
                    String value = SettingsStore.getString(context,
                            "KEY_HAVE_BEEN_CLEAR_SIZE", null);
                    showCleanedResult(value);
                } else if (!scanCompleted) {//清理没有完成则重新扫描
                    startScan();
                }
                break;
            case 8:
                oneKeyClearing = false;
                showScanCancelled();
                break;
        }
    }


    @Override
    public void onProgress(CleanItem item) {
        if (null == item)
            return;
        if ("scanning".equals(item.getIconPath())) {
            addScanningItem((MemoryCheckItem) item);
        }
        if ("scanning_fast".equals(item.getIconPath())) {
            scannedFastSize += item.getSize();
            dispatchUiMessage(1, FileSizeUtils
                    .formatSizeMapDefault(scannedFastSize + scannedJunkSize));
        }
    }

    @Override
    public void onResult(TaskResult result) {
        if ("scanning".equals(result.getPath())) {
            addJunkItems((MemoryResult) result);
            completeTaskDone = true;
            remainingMemory = memoryTotal = scannedFastSize + scannedJunkSize;
            startCalculateThread();
            Log.e(TAG, "completeTask: 內存扫描" + memoryTotal);
        }
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding();
        setContentView(R.layout.activity_main);
        UpdateChecker.getInstance().requestData(MainActivity.this);

        // 表明已经加载了基础数据
        ((CleanApplication) context.getApplicationContext()).setDataReady(true);
        UpdateChecker.getInstance().requestUpdate(context);
        initAppsFlyer();
        CleanApplication.getInstance().setForeground(true);

        //开启悬浮
        startFloatWindow();

        trackNotificationClick();
        //初始化内存扫描
        initMemoryScanner();


    }

    @Override
    protected void setListeners() {
        storageProgress = (SpringProgressView) findView(R.id.spv_storage_progress);
        memoryProgress = (SpringProgressView) findView(R.id.spv_memory_progress);
        memoryDescText = (TextView) findView(R.id.tv_memory_desc);
        storageDescText = (TextView) findView(R.id.tv_storage_desc);
        storageAddText = (TextView) findView(R.id.tv_storage_add);
        memoryAddText = (TextView) findView(R.id.tv_memory_add);


        speedupButton = (Button) findView(R.id.btn_speedup);
        clearButton = (Button) findView(R.id.btn_clear);
        memorySizeText = (TextView) findView(R.id.tv_mem_size);
        memoryUnitText = (TextView) findView(R.id.tv_mem_unit);
        memoryScanningText = (TextView) findView(R.id.tv_mem_scanning);
        alreadyClearText = (TextView) findView(R.id.tv_already_clear);

        scanPlateImage = (ImageView) findView(R.id.iv_scan_plate);
        scanningLayout = (RelativeLayout) findView(R.id.rl_scan_ing);
        bigPlateLayout = (RelativeLayout) findView(R.id.rl_big_plate);
        scanEndLayout = (RelativeLayout) findView(R.id.rl_scan_end);

        scanProgressBar = (CircleRectFProgressBar) findView(R.id.crp_scan_rectFs);

        drawerLayout = (DrawerLayout) findView(R.id.dl_left);
        toolbar = (Toolbar) findView(R.id.tl_custom);
        titleText = (TextView) findView(R.id.tl_title);

        settingsLayout = (RelativeLayout) findView(R.id.ll_settings_setting);
        reputationLayout = (RelativeLayout) findView(R.id.ll_settings_good_reputation);
        feedbackLayout = (RelativeLayout) findView(R.id.ll_settings_feedback);
        aboutLayout = (RelativeLayout) findView(R.id.ll_settings_about_us);


        cleanLinearLayout = (LinearLayout) findView(R.id.mCleaLinearLayout);

        adFrameLayout = (FrameLayout) findView(R.id.mAdFrameLayout);
        menuLayout = (LinearLayout) findView(R.id.ll_menu);

        appBarLayout = (AppBarLayout) findView(R.id.appbar);
        nestedScrollView = (NestedScrollView) findView(R.id.vocabulary_nested_scroll);


    }

    @Override
    public void initActivity() {

    }

    @Override
    protected void loadData() {
        adjustAppBarHeight();
        adjustBigPlateSize();
        initAnimations();
        loadStorageInfo();
        checkFirstEnter();
        initToolbarTitle();
        initDrawer();
        loadAdFragment();
    }

    @Override
    protected void initOther() {

        scanEndLayout.setOnClickListener(this);
        scanningLayout.setOnClickListener(this);
        speedupButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        reputationLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        addAppBarListener();
    }

    /**
     * Skipped when the notification setting is off; the default is on. It sets the flashlight icon
     * on the shared remote views and posts the notification again under the notification_home id,
     * ignoring any exception.
     */
    public void updateNotification() {
        if (!SettingsStore.getBoolean(MainActivity.this,
                "KEY_ENABLE_NOTIFICATION", true)) {
            return;
        }
        Notification notification = NotificationToolbarManager.getInstance(context)
                .getNotification();
        RemoteViews remoteViews = NotificationToolbarManager.getInstance(context).getRemoteViews();
        if (null != remoteViews && null != notification) {
            try {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                remoteViews.setImageViewResource(R.id.iv_notification_toolbar_flashlight,
                        R.drawable.notification_flash_light);

                notificationManager.notify(R.string.notification_home, notification);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(getClass().getSimpleName(), "isExpanded=" + appBarExpanded);
        if (!appBarExpanded) {
            setAppBarExpanded(true);
        } else {
            exitApp();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_scan_ing:
                startOneKeyClear();
                AnalyticsWrapper.reportEvent(context, 100002);
                TrackerUtils.trackEvent("主页一键清理加速", "点击", "主页一键清理加速");
                // 无 break，继续执行 rl_scan_end 的处理
            case R.id.rl_scan_end:
                handleScanEndClick();
                break;
            case R.id.btn_speedup:
                lastClickedId = R.id.btn_speedup;
                // Each function button stays disabled until onResume enables it again, so a second
                // tap cannot launch FunctionActivity twice.
                speedupButton.setEnabled(false);
                FunctionActivity.start(this, 1);
                AnalyticsWrapper.reportEvent(context, 100003);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-手机加速");
                break;
            case R.id.btn_clear:
                lastClickedId = R.id.btn_clear;
                clearButton.setEnabled(false);
                FunctionActivity.start(this, 2);
                AnalyticsWrapper.reportEvent(context, 100004);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-深度清理");
                break;
            case R.id.ll_settings_setting:
                ActivityNavigator.startActivity(this, SettingActivity.class);
                break;
            case R.id.ll_settings_good_reputation:
                AppStoreUtils.openStoreDetails(context, context.getPackageName());
                break;
            case R.id.ll_settings_feedback:
                ActivityNavigator.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.ll_settings_about_us:
                ActivityNavigator.startActivity(this, AboutActivity.class);
                break;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        CleanApplication.getInstance().setForeground(false);
        Glide.get(this).clearMemory();
        updateNotification();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        speedupButton.setEnabled(true);
        clearButton.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();


        Log.e(TAG, "onStart: ");

        cleanCancelled = false;
        stoppedDuringScan = false;
        completeTaskDone = false;
        lastClickedId = -1;

        if (!scanCompleted) {
            startScan();
            Log.e(TAG, " startScanTask(): ---扫描未完成，重新扫描");
        }
        if (!cleanCompleted && oneKeyClearing) {
            startScan();
            Log.e(TAG, " startScanTask(): ---清理未完成，重新扫描");
        }
        if (scanTimeoutPending) {
            scanIfTimedOut();
            scanTimeoutPending = false;
            Log.e(TAG, " startScanTask(): ---超时扫描，重新扫描");
        }
        updateProgressViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        if (!scanCompleted) {
            //停止扫描
            showScanStopped();
            memoryScanner.stopScan();
            completeTaskDone = false;
        }
        if (!cleanCompleted) {
            stoppedDuringScan = true;
        }

    }


}
