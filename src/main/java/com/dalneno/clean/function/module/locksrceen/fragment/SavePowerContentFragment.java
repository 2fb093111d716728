/*
 * Runs the power-saving content screen: it scans through MemoryCleanModule, lists the resulting
 * apps in an expandable list and lets the user check which ones to handle. Starting the clean
 * first checks the accessibility permission, then runs PowerSaveScanTask on a background thread;
 * that thread posts numbered messages to messageHandler and waits on AccessibilityConfig for each
 * checked app. Shared fields such as killRequested, interrupted and closingRequested coordinate
 * that thread with the main thread and with EventBus close events. loadData must build the adapter
 * before it binds the list and starts the scan.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalneno.clean.function.adapter.OnItemActionListener;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.module.locksrceen.ui.OpenNoteTipFloatLayout;
import com.dalneno.clean.function.module.locksrceen.ui.SuperAccFloatWindow;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityProcessor;
import com.dalneno.clean.function.module.locksrceen.utils.ScreenUnlocker;
import com.dalneno.clean.function.module.memory.adapter.MemoryExpandableAdapter;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.module.phonememory.model.PhoneMemoryStats;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean.utils.ToastUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超级省电 内容
 */
public class SavePowerContentFragment extends FunctionContentFragment implements OnItemActionListener, ProgressCallback {

    public static final String TAG = SavePowerContentFragment.class.getSimpleName();

    /**
     * Static, so every instance shares this flag; the scan task sets it at the start of a run, and
     * dismissFloatWindow or the end of a run clears it.
     */
    static boolean killRequested = false;

    /**
     * 屏幕悬浮窗
     */
    WindowManager windowManager;
    /**
     * Tip overlay that showFloatTip adds and removeFloatTip removes; it is null when not shown.
     */
    OpenNoteTipFloatLayout floatLayout;

    /**
     * Dialog
     */
    MaterialDialog dialog;

    /**
     * 辅助信息
     */
    MemoryCleanModule memoryHelper;
    /**
     * Created in initAdapter, which must run before setupListView and initOther use it.
     */
    MemoryExpandableAdapter adapter;
    List<AppMemoryItem> groups;
    /**
     * The scan task sets this to the first group's children for the length of a run.
     */
    List<AppMemoryItem> groupChildren;

    /**
     * 静音处理
     */
    int savedVolume = 0;

    /**
     * 关闭广播相关
     */
    final String closeAction = "com.mobo.mrclean.powerSavingShowWinClose";
    Intent closeIntent;
    /**
     * Receives the numbered messages that sendMessage posts from both the main thread and the scan
     * thread.
     */
    KillAppHandler messageHandler;
    CloseWindowHandler closeWindowHandler;
    /**
     * Boxed flag written by the scan task; when it becomes true, the loop stops at the current
     * child.
     */
    Boolean interrupted;
    /**
     * Set to true in the constructor and read by resetFloatWindow and toggleLockScreen.
     */
    private boolean lockScreenEnabled;
    SuperAccFloatWindow floatWindow;
    int checkedCount;
    /**
     * startListenerThread sets this and the next resume clears it, so the accessibility check runs
     * once per request.
     */
    boolean waitingForServer;
    /**
     * Volatile, so other threads that read it see the write made in onDestroy.
     */
    volatile boolean destroyed;
    /**
     * Close events set this so the scan task returns without its final messages; only the task
     * clears it, so it stays set until a task reaches that point.
     */
    boolean closingRequested;

    ClearHandler clearHandler;
    PowerSavingCloseReceiver closeReceiver;

    public SavePowerContentFragment() {
        closeIntent = new Intent(closeAction);
        messageHandler = new KillAppHandler(this);
        closeWindowHandler = new CloseWindowHandler(this);
        interrupted = false;
        lockScreenEnabled = true;
        floatWindow = null;
        checkedCount = 0;
        waitingForServer = false;
        destroyed = false;
        closingRequested = false;
        clearHandler = new ClearHandler(this);
        closeReceiver = new PowerSavingCloseReceiver(this);
    }

    /**
     * 锁屏模式下 重置悬浮层
     */
    private void resetFloatWindow() {
        // Hiding the old window first keeps a restarted scan from leaving the previous window on
        // screen.
        if(floatWindow != null) {
            floatWindow.hide();
        }

        if(lockScreenEnabled){
            floatWindow = new SuperAccFloatWindow(context, closeWindowHandler, true);
        }
        else {
            floatWindow = new SuperAccFloatWindow(context, closeWindowHandler, false);
        }
    }

    private void showScanResult(@NonNull MemoryResult result) {
        updateGroups(result.items);
        updateGroupState();
        // Expands the first group, the one the scan task processes.
        listView.expandGroup(0);
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 子项被点击的处理
     */
    final void onChildToggled(int groupPosition, int childPosition) {
        // dispatchChildAction can return null, and then nothing changes.
        AppMemoryItem child = adapter.dispatchChildAction(groupPosition, childPosition);
        if(child != null) {
            // Any non-zero state, not just 1, becomes 0.
            child.checkState = (child.checkState == 0) ? 1 : 0;
            child.checkIcon = memoryHelper.getCheckIcon(child.checkState);

            AppMemoryItem group = adapter.dispatchGroupAction(groupPosition);
            // The group's count and size change by the values getSortOrder and getSignedSize
            // return for this child, and its own check state is recomputed from all of its
            // children.
            group.selectedCount += getSortOrder(child);
            group.checkState = getGroupState(group.children);
            group.checkIcon = memoryHelper.getCheckIcon(group.checkState);
            group.selectedSize += getSignedSize(child);

            refreshTotals();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateGroups(List<AppMemoryItem> items) {
        // An empty result keeps the previous groups instead of clearing the list.
        if(!ListUtils.isEmpty(items)) {
            groups.clear();
            groups.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理锁屏
     */
    void toggleLockScreen(boolean isOpen) {
        // lockScreenEnabled gates both directions; the scan task calls this with true at the start
        // of each run.
        if(lockScreenEnabled) {
            if(isOpen) {
                //解锁
                ScreenUnlocker.getInstance().wakeUpAndUnlock(context);
            }
            else {
                //锁屏
                ScreenUnlocker.getInstance().restoreKeyguard(context);
            }
        }
    }

    /**
     * 分组被点击的处理
     */
    private void onGroupToggled(int groupPosition) {
        if(!ListUtils.isOutOfBounds(groups, groupPosition)) {
            AppMemoryItem group = groups.get(groupPosition);
            // getChildViewType gives the group's new check state, which setListState pushes down
            // to every child. selectedSize becomes the full group size when checked and 0
            // otherwise; for example, a checked group of 50 MB gets a selectedSize of 50 MB.
            group.checkState = getChildViewType(group);
            group.checkIcon = memoryHelper.getCheckIcon(group.checkState);
            group.selectedCount = getSelectedCount(group);
            group.selectedSize = (group.checkState == 1) ? group.size : 0;
            memoryHelper.setListState(group.children, group.checkState, group.checkIcon);

            refreshTotals();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送消息到处理器
     */
    final void sendMessage(int what, int index) {
        // A fresh Message is built on each call: what selects the action and arg1 carries a child
        // index, 0 when unused. Because it only posts to the handler and touches no views, the
        // background scan task can call it.
        Message message = new Message();
        message.what = what;
        message.arg1 = index;
        messageHandler.sendMessage(message);
    }

    /**
     * 清理完成的结果
     */
    private void onCleanResult(TaskResult taskResult) {
        MemoryResult result = (MemoryResult) taskResult;
        if(result.expanded) {

        }
        updateResult(taskResult, 0L);
    }

    /**
     * 静音
     */
    void setVolumeMuted(boolean isRestore) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Restoring writes back savedVolume, so it must follow a call with false; otherwise the
        // initial value 0 is written.
        if(isRestore) {
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        else {
            // The current system stream volume is saved before muting, so the later restore
            // returns to it.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 扫描的结果
     */
    private void onScanResult(TaskResult taskResult) {
        if(taskResult != null) {
            MemoryResult result = (MemoryResult) taskResult;
            // The list is filled before the base class shows the result.
            showScanResult(result);
            showResult((TaskResult) result);
        }
    }

    private void initAdapter() {
        memoryHelper = new MemoryCleanModule(context, this);
        // groups starts empty here; updateGroups later clears and refills this same list object.
        groups = new ArrayList<>();
        adapter = new MemoryExpandableAdapter();
        adapter.setItems(groups);
    }

    private void setupListView() {
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setGroupIndicator(null);
    }

    /**
     * 注册事件
     */
    private void registerEvents() {
        // resetUi starts the scan before EventBus and the close receiver are registered; onDestroy
        // undoes both registrations.
        resetUi();
        EventBusUtils.register(this);
        context.registerReceiver(closeReceiver, new IntentFilter(closeAction));
    }

    /**
     * 重置UI
     */
    private void resetUi() {
        showScanningState();
        memoryHelper.startPowerScan();
    }

    /**
     * 扫描中状态
     */
    private void showScanningState() {
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        updateScanItems();
    }

    private void updateScanItems() {
        loadView.setViewValues(buildScanItems());
    }

    /**
     * 构建扫描项目
     */
    private List<FileItem> buildScanItems() {
        final List<FileItem> items = new ArrayList<>();
        // A single placeholder row with the path "scanning" fills the loading view.
        FileItem item = createItem(context.getString(R.string.save_power_item_title), "scanning");
        items.add(item);
        return items;
    }

    /**
     * 统计选中的数量并刷新显示
     */
    private void refreshTotals() {
        if(!ListUtils.isEmpty(groups)) {
            long total = 0;
            // Groups in state 0 are skipped and every other state adds its selectedCount. Example:
            // states 1, 0 and 2 with counts 3, 5 and 2 give a total of 5.
            for(ProcessItem item : groups) {
                if(item.checkState == 0) {
                    continue;
                }
                else if(1 == item.checkState) {
                    total += item.selectedCount;
                }
                else {
                    total += item.selectedCount;
                }
            }
            showMessage(total + context.getString(R.string.common_num));
            // A total of zero or less calls stopScanning; any positive total calls
            // refreshSelection.
            if(total <= 0) {
                stopScanning();
            }
            else {
                refreshSelection();
            }
            if(ListUtils.isEmpty(groups)) {
            }
        }
    }

    /**
     * Hides the submit button while apps are being stopped and shows it again after.
     */
    void setButton(boolean enabled) {
        if (enabled) {
            refreshSelection();
        } else {
            stopScanning();
        }
    }

    /**
     * 开始省电任务
     */
    private void startScan() {
        resetFloatWindow();
        // Each call starts a new plain thread; resetFloatWindow runs first, on the caller's
        // thread.
        new Thread(new PowerSaveScanTask(this)).start();
    }

    /**
     * 启动时检测服务情况
     */
    private void onResumeCheck() {
        if(waitingForServer) {
            waitingForServer = false;
            // Shows a failure toast when the user comes back without having turned the service on.
            if (!AccessibilityConfig.checkEnabled(context)){
                Toast.makeText(context, R.string.battery_message_openserver_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点击开启任务后台启动的任务
     */
    final void startListenerThread() {
        Log.d(TAG, "startListenerThread ");
        waitingForServer = true;
        // waitingForServer is set before the thread starts, so the next resume performs the check.
        new Thread(new ListenerThreadTask(this)).start();
    }

    /**
     * 清理完成，关闭悬浮窗
     */
    final void dismissFloatWindow() {
        // During a run this clears killRequested and calls releaseSignal; the scan task, seeing
        // killRequested false, then marks itself interrupted at the next checked child. Outside a
        // run, only the window is hidden.
        if(killRequested) {
            Logger.error("mFoaltWindowHandler", "misStartKill == true");
            killRequested = false;
            AccessibilityConfig.releaseSignal();
        }
        else {
            Logger.error("mFoaltWindowHandler", "CloseFloatWindow");
            floatWindow.hide();
        }
    }

    protected FileItem createItem(@NonNull String name, @NonNull String path) {
        FileItem item = new FileItem();
        item.setName(name);
        item.setPath(path);
        return item;
    }

    // =========== 接口实现

    @Override
    public void onGroupAction(int groupPosition) {
        // Adapter callbacks change check states, while the list's click listeners handle
        // expansion.
        onGroupToggled(groupPosition);
    }

    @Override
    public void onChildAction(int groupPosition, int childPosition) {
        onChildToggled(groupPosition, childPosition);
    }

    /**
     * 进度回调
     */
    @Override
    public void onProgress(CleanItem item) {
        if(item != null) {
            // Progress items are cast to MemoryCheckItem before display.
            showItem((MemoryCheckItem) item);
        }
    }

    @Override
    protected void loadData() {
        // The adapter and groups must exist before the list binds to them and before
        // registerEvents starts the scan.
        initAdapter();
        setupListView();
        registerEvents();
    }

    // ================ 结果回调

    @Override
    public void onResult(TaskResult result) {
        // Results are routed by path string, and any other path is ignored.
        if("saveing_powering".equals(result.getPath())) {
            onScanResult(result);
        }
        else if("cleanning".equals(result.getPath())) {
            onCleanResult(result);
        }
    }

    @Override
    protected void initOther() {
        // The adapter's action callbacks and the list's click listeners all point back at this
        // fragment.
        adapter.setOnItemActionListener(this);
        listView.setOnGroupClickListener(new MemoryGroupClickListener(this));
        listView.setOnChildClickListener(new MemoryChildClickListener(this));
    }

    @Override
    public void initActivity() {

    }

    @Override
    public void startClean() {
        TrackerUtils.trackEvent("各项功能", "点击","功能-扫描-超级省电");
        // The scan starts only when checkLockPermission reports that nothing blocks it.
        if(!checkLockPermission()){
            AccessibilityConfig.loadLabels(context);
            AccessibilityConfig.isServiceEnabled(context);
            // clearHandler is installed before the scan thread starts.
            AccessibilityProcessor.setHandler(clearHandler);
            startScan();
        }
    }

    void updateGroupState() {
        if(!ListUtils.isEmpty(groups)) {
            // Only the first group is examined. Example: 5 children with 2 unchecked show "3" plus
            // the unit, and stopScanning runs only when all 5 are unchecked.
            ProcessItem group = groups.get(0);
            if(group != null && !ListUtils.isEmpty(group.children)) {
                int checkCount = 0;
                for(ProcessItem item : group.children) {
                    if(item.checkState == 0) {
                        checkCount++;
                    }
                    else if(1 == item.checkState) {

                    }
                }
                showMessage((group.children.size() - checkCount) + context.getString(R.string.common_num));
                if(checkCount == group.children.size()) {
                    stopScanning();
                }
                else {
                    refreshSelection();
                }
            }
        }
    }

    public void showPermissionDialog(){
        // Both dialog callbacks receive this fragment, and the built dialog is kept in the dialog
        // field.
        dialog = new MaterialDialog.Builder(getActivity())
                .backgroundColor(context.getResources().getColor(R.color.android_white))
                .title(R.string.dialog_lockscreen_title)
                .titleColor(context.getResources().getColor(R.color.black_333))
                .content(R.string.dialog_lockscreen_content)
                .contentColor(context.getResources().getColor(R.color.common_gray2))
                .positiveText(R.string.common_go_open)
                .positiveColor(context.getResources().getColor(R.color.function_do_on))
                .negativeText(R.string.common_cancel)
                .negativeColor(context.getResources().getColor(R.color.common_gray3))
                .onPositive(new OpenAccessibilityCallback(this))
                .onNegative(new NoOpDialogCallback(this))
                .show();
    }

    /**
     * 显示悬浮层提示
     */
    void showFloatTip(){
        Log.d(TAG, "WindowManagerAddView ");
        floatLayout = new OpenNoteTipFloatLayout(context);
        WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        // TYPE_TOAST with FLAG_NOT_FOCUSABLE shows the tip as a system window without taking input
        // focus; centering it horizontally and setting y to the display height pushes it toward
        // the bottom, at full width.
        wParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wParams.format = PixelFormat.RGBA_8888;
        wParams.gravity = Gravity.CENTER_HORIZONTAL;
        wParams.y = windowManager.getDefaultDisplay().getHeight();
        wParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatLayout, wParams);
    }

    /**
     * 移除Toast
     */
    void removeFloatTip(){
        // Must follow showFloatTip, which sets windowManager; onDestroy calls it only when
        // floatLayout is non-null.
        windowManager.removeView(floatLayout);
        floatLayout = null;
    }

    /**
     * 检测锁屏权限
     */
    public boolean checkLockPermission(){
        // Returns true when the clean must not go on: below Jelly Bean a toast is shown, and when
        // the accessibility service is off the permission dialog is shown.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            ToastUtils.showToast(getActivity(), getString(R.string.battery_unsupport_OS));
            return true;
        }
        else if(!AccessibilityConfig.checkEnabled(context)) {
            showPermissionDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed is set right after the base call, before listeners and overlays are released.
        destroyed = true;
        EventBusUtils.unregister(this);
        context.unregisterReceiver(closeReceiver);
        if(floatWindow != null) {
            floatWindow.hide();
        }
        if(floatLayout != null) {
            removeFloatTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneMemoryStats event) {
        // Counts 100 and 200 both set closingRequested, post message 3 and hide the float window
        // after one second; 200 also sends the user to the home screen. Any other count is
        // ignored.
        switch (event.count) {
            case 100:
                closingRequested = true;
                sendMessage(3, 0);
                new Handler().postDelayed(new CloseFloatWindowTask(this), 1000);
                break;
            case 200:
                closingRequested = true;
                sendMessage(3, 0);
                new Handler().postDelayed(new CloseFloatWindowDelayedTask(this), 1000);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the accessibility service after a startListenerThread request.
        onResumeCheck();
    }
}
