/*
 * Scans running apps that are not system apps, measures each one's private dirty memory, groups
 * the results for a list screen, and kills the background processes of items left checked. Each
 * public start method wraps a MemoryGroup, whose name selects the job, and passes it to startTask.
 * runTask, called with that state, dispatches on the name to either a process scan or a clean.
 * Scans share handledPackages and totalSize, which the scan start methods reset first, and each
 * found process is published as a MemoryCheckItem. Progress and results arriving through
 * onProgress and onResult are forwarded to the callback given to the constructor.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryGroup;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.function.task.FunctionTask;
import com.dalneno.clean.function.task.ScanTask;
import com.dalneno.clean.utils.InstalledAppFinder;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryCleanModule extends FunctionTask implements ProgressCallback {
    /**
     * Package names already added to the current scan's list. Only the keys are read, so a second
     * process of the same package is merged into the first entry instead of being listed again.
     */
    private Map<String, Boolean> handledPackages;
    private ScanTask scanTask;
    /**
     * Bytes summed over every process counted since the last scan start. The create methods pass
     * it to buildItem as the group size, so it must be reset before each scan or groups would
     * include earlier runs.
     */
    private long totalSize;
    private ActivityManager activityManager = null;
    private PackageManager packageManager = null;
    private List<AppMemoryItem> items = null;
    private ScanTask cleanTask;
    private Context context;
    private InstalledAppFinder appInfoResolver;
    private ProgressCallback callback;
    private ScanTask phoneTask;
    private ScanTask powerTask;

    /**
     * Stores the context before init runs, because init needs it to fetch the ActivityManager, the
     * PackageManager and the app finder.
     */
    public MemoryCleanModule(Context context, ProgressCallback mCallback) {
        this.context = context;
        this.callback = mCallback;
        init();
    }

    @Override
    public void initActivity() {

    }

    @Override
    public int getGroupIcon(int groupState) {
        // State 1 selects the open icon and 0 the stuff icon; any other value, such as the 2 used
        // for empty groups, keeps the no-data icon.
        int groupIcon = R.drawable.icon_group_not_data;
        switch (groupState) {
            case 1:
                groupIcon = R.drawable.icon_group_open;
                break;
            case 0:
                groupIcon = R.drawable.icon_group_stuff_;
                break;
        }
        return groupIcon;
    }

    @Override
    public int getCheckIcon(int checkState) {
        // State 1 gives the checked icon, 2 the partly checked icon, and every other value the
        // unchecked one.
        int checkIcon = R.drawable.btn_check_nor;
        switch (checkState) {
            case 1:
                checkIcon = R.drawable.btn_check_on;
                break;
            case 2:
                checkIcon = R.drawable.btn_check_part;
                break;
        }
        return checkIcon;
    }

    /**
     * Packs the job name, path, callback and children into a MemoryGroup, and runTask later reads
     * the name to pick the work. Scans pass null children, while a clean passes the groups to act
     * on.
     */
    private TaskConfig createScanState(List<AppMemoryItem> result, String taskName,
                                       String moduleName, ProgressCallback callback) {
        MemoryGroup memoryGroup = new MemoryGroup();
        memoryGroup.setName(taskName);
        memoryGroup.setPath(moduleName);
        memoryGroup.setCallback(callback);
        memoryGroup.setChildren(result);
        return memoryGroup;
    }

    /**
     * Builds one group row. Every caller passes checkState 1 and groupState 0, so a non-empty
     * group starts fully checked with every child checked too. An empty list is forced to
     * groupState 2 and checkState 0 instead.
     */
    private AppMemoryItem buildItem(List<ProcessItem> scanResult,
                                    String title, int checkState, int groupState, long totalSize) {
        AppMemoryItem item = new AppMemoryItem();
        item.children = scanResult;
        item.title = title;
        item.size = totalSize;
        item.sizeText = FileSizeUtils.formatSizeDefault(item.size);
        if (ListUtils.isEmpty(item.children)) {
            // nothing found: group without data, nothing checked
            item.groupState = 2;
            item.checkState = 0;
        } else {
            // Every child counts as selected because setListState below marks all of them with the
            // group's check state.
            item.selectedCount = scanResult.size();
            item.groupState = groupState;
            item.checkState = checkState;
        }
        item.groupIcon = getGroupIcon(item.groupState);
        item.checkIcon = getCheckIcon(item.checkState);
        // Passing checkState as setListState's state argument copies the group's check mark and
        // icon onto each child; with checkState 0 the children are marked unchecked.
        item.children = setListState(item.children, item.checkState, item.checkIcon);

        item.selectedSize = sumSelectedSize(item.children);

        return item;
    }

    /**
     * Runs the clean. It returns null when there are no groups, and otherwise kills the checked
     * children of each group whose checkState is not 0. The expanded flag follows isClean, which
     * holds the outcome of the last group cleaned.
     */
    private MemoryResult buildResult(ScanTask scanTask, @NonNull MemoryGroup state) {
        MemoryResult result = new MemoryResult();
        if (ListUtils.isEmpty(state.children)) {
            result = null;
        } else {
            boolean isClean = false;
            for (AppMemoryItem num : state.children) {
                if (num.checkState != 0) {
                    isClean = cleanItems(num.children, scanTask);
                }
            }
            if (isClean) {
                result.expanded = true;
            }
        }
        return result;
    }

    /**
     * Publishes one progress item through the running task. Index 0 marks a scanned process and 1
     * a killed one, and selected is true only when the size is being merged into an existing
     * entry.
     */
    private void notifyProgress(ScanTask task, long cleanSize, int state, boolean autoRefresh) {
        // Blocks the calling thread for 300 ms before each publish, so a scan that publishes 20
        // items takes at least 6 seconds.
        SystemClock.sleep(300);
        MemoryCheckItem item = new MemoryCheckItem();
        item.index = state;
        item.setSize(cleanSize);
        item.selected = autoRefresh;
        task.publishItem(item);
    }

    /**
     * Adds a repeated package's size to the first listed item with the same name and to totalSize,
     * reformats that item's text, and publishes the size. Example: a package already listed at 10
     * MB whose second process holds 2 MB becomes one 12 MB row. If the list is empty or holds no
     * match, it returns false and nothing is counted.
     */
    private boolean accumulateItemSize(List<ProcessItem> result, long size, String pkgName, ScanTask scanTask) {
        boolean isSyn = false;
        if (!ListUtils.isEmpty(result)) {
            for (ProcessItem item : result) {
                AppMemoryItem i = (AppMemoryItem) item;
                if (i.name.equals(pkgName)) {
                    totalSize += size;
                    i.size += size;
                    i.sizeText = FileSizeUtils.formatSizeDefault(i.size);
                    notifyProgress(scanTask, size, 0, true);
                    isSyn = true;
                    break;
                }
            }
        }
        return isSyn;
    }

    /**
     * Kills every child whose checkState is 1 and publishes its size. It returns true only when
     * every child was checked, so an empty list, or one with any unchecked child, gives false.
     */
    private boolean cleanItems(List<ProcessItem> list, ScanTask sTask) {
        boolean cleanSucc = false;
        if (!ListUtils.isEmpty(list)) {
            int size = 0;
            for (ProcessItem item : list) {
                AppMemoryItem i = (AppMemoryItem) item;
                if (item.checkState == 1) {
                    killProcess(i.name);
                    notifyProgress(sTask, item.size, 1, false);
                    size++;
                }
            }
            // Example: with 3 of 4 children checked, 3 processes are killed but the result is
            // false.
            if (size == list.size()) {
                cleanSucc = true;
            }
        }
        return cleanSucc;
    }

    /**
     * Power-saving scan, which yields a single running-process group under the save-power title.
     */
    private TaskResult buildSavePowerResult(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        appMemoryItems = collectSavePowerItems(scanTask, state);
        return wrapResult(appMemoryItems);
    }

    private TaskResult wrapResult(List<AppMemoryItem> appMemoryItems) {
        MemoryResult result = new MemoryResult();
        result.items = appMemoryItems;
        return result;
    }

    private List<AppMemoryItem> collectSavePowerItems(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        AppMemoryItem savePowerItem = createSavePowerItem(scanTask, state);
        appMemoryItems.add(savePowerItem);
        return appMemoryItems;
    }

    private AppMemoryItem createSavePowerItem(ScanTask scanTask, TaskConfig state) {
        List<ProcessItem> items = queryProcesses(scanTask, state);
        return buildItem(items, context.getString(R.string.save_power_item_title),
                1, 0, totalSize);
    }

    /**
     * Phone check, which yields two placeholder headers followed by the running-app group.
     */
    private TaskResult buildPhoneResult(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        appMemoryItems = collectPhoneItems(scanTask, state);
        return wrapResult(appMemoryItems);
    }

    private List<AppMemoryItem> collectPhoneItems(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        // Headers carry no children or size; they are fixed rows shown before the scanned group.
        AppMemoryItem appItem = createHeader(context.getString(R.string.auto_launch_manager));
        appMemoryItems.add(appItem);
        AppMemoryItem cpuItem = createHeader(context.getString(R.string.cpu_cooling));
        appMemoryItems.add(cpuItem);
        AppMemoryItem runningAppItem = createRunningAppItem(scanTask, state);
        appMemoryItems.add(runningAppItem);
        return appMemoryItems;
    }

    /**
     * Must run before any scan, because queryProcesses uses activityManager, packageManager and
     * appInfoResolver, and the start methods clear handledPackages.
     */
    private void init() {
        handledPackages = new HashMap<>();
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (packageManager == null) {
            packageManager = context.getApplicationContext().getPackageManager();
        }
        if (appInfoResolver == null) {
            appInfoResolver = new InstalledAppFinder(context);
        }
        items = new ArrayList<>();
    }

    private AppMemoryItem createRunningAppItem(ScanTask scanTask, TaskConfig state) {
        List<ProcessItem> item = queryProcesses(scanTask, state);
        return buildItem(item, context.getString(R.string.running_app),
                1, 0, totalSize);
    }

    /**
     * Builds a fixed row with no children: groupState 2 shows the no-data icon, checkState 0
     * leaves it unchecked, and state is set to 1.
     */
    public AppMemoryItem createHeader(String headerTitle) {
        AppMemoryItem header = new AppMemoryItem();
        header.title = headerTitle;
        header.groupState = 2;
        header.groupIcon = R.drawable.icon_group_not_data;
        header.checkState = 0;
        header.state = 1;
        return header;
    }

    /**
     * CPU scan, which yields one group of running apps under the heating-app title, built from the
     * same process query as the other scans.
     */
    private TaskResult buildCpuResult(ScanTask sTask, TaskConfig state) {
        return wrapResult(collectCpuItems(sTask, state));
    }

    private List<AppMemoryItem> collectCpuItems(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        AppMemoryItem heatDeviceItem = createHeatingItem(scanTask, state);
        appMemoryItems.add(heatDeviceItem);
        return appMemoryItems;
    }

    private AppMemoryItem createHeatingItem(ScanTask scanTask, TaskConfig state) {
        List<ProcessItem> items = queryProcesses(scanTask, state);
        return buildItem(items, context.getString(R.string.heating_app),
                1, 0, totalSize);
    }

    /**
     * Plain memory scan, which yields one running-app group.
     */
    private TaskResult buildScanResult(ScanTask scanTask, TaskConfig state) {
        return wrapResult(collectScanItems(scanTask, state));
    }

    private List<AppMemoryItem> collectScanItems(ScanTask scanTask, TaskConfig state) {
        List<AppMemoryItem> appMemoryItems = new ArrayList<>();
        AppMemoryItem scanItem = createScanItem(scanTask, state);
        appMemoryItems.add(scanItem);
        return appMemoryItems;
    }

    private AppMemoryItem createScanItem(ScanTask scanTask, TaskConfig state) {
        List<ProcessItem> items = queryProcesses(scanTask, state);
        return buildItem(items, context.getString(R.string.running_app), 1
                , 0, totalSize);
    }

    /**
     * Returns the process items for the current scan and adds their sizes to totalSize as a side
     * effect, so callers read totalSize only after this returns.
     */
    private List<ProcessItem> queryProcesses(ScanTask scanTask, TaskConfig task) {
        List<ProcessItem> appInfoList;
        // On Lollipop and later, the process list comes from the AndroidProcesses library; earlier
        // versions ask the ActivityManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appInfoList = queryProcessesLollipop(scanTask, task);
        } else {
            appInfoList = queryProcessesLegacy(scanTask, task);
        }
        // From Android 7 /proc no longer shows other apps' processes; the ActivityManager's list
        // is asked then.
        if (appInfoList == null) {
            // Only the library path returns null, which it does for an empty process list; the
            // legacy path always returns a list, which is empty if nothing qualifies.
            appInfoList = queryProcessesLegacy(scanTask, task);
        }
        return appInfoList;
    }

    /**
     * Lists user-installed apps from the ActivityManager's running processes, identifying each
     * process by the first package in its pkgList. System apps and this app are skipped, and a
     * package the PackageManager cannot find is logged and skipped.
     */
    private List<ProcessItem> queryProcessesLegacy(final ScanTask sTask, TaskConfig task) {
        List<ProcessItem> infoList = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(appProcess.pkgList[0], 0);
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppMemoryItem item = new AppMemoryItem();
                    item.title = appInfo.loadLabel(packageManager).toString();
                    item.name = appInfo.packageName;
                    item.icon = appInfo.loadIcon(packageManager);
                    Debug.MemoryInfo[] memInfo = activityManager
                            .getProcessMemoryInfo(new int[]{appProcess.pid});
                    // getTotalPrivateDirty reports kilobytes, so this converts to bytes: 3000 kB
                    // becomes 3,072,000 bytes.
                    item.size = memInfo[0].getTotalPrivateDirty() * 1024;
                    if (!context.getPackageName().equals(item.name)) {
                        // A package seen earlier in this scan is merged into its existing row. A
                        // new one is published, formatted, listed and added to totalSize, then
                        // recorded in handledPackages.
                        if (handledPackages.containsKey(item.name)) {
                            accumulateItemSize(infoList, item.size, item.name, sTask);
                        } else {
                            notifyProgress(sTask, item.size, 0, false);
                            item.sizeText = FileSizeUtils.formatSizeDefault(item.size);
                            infoList.add(item);
                            totalSize += item.size;
                            handledPackages.put(item.name, true);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return infoList;
    }

    /**
     * Resolves each running process name to an installed app, skipping processes with no match,
     * this app itself and system apps. It returns null rather than an empty list when the library
     * finds no processes, which makes queryProcesses fall back to the legacy query.
     */
    private List<ProcessItem> queryProcessesLollipop(final ScanTask sTask, TaskConfig task) {
        List<ProcessItem> infoList = new ArrayList<>();
        List<AndroidAppProcess> appList = AndroidProcesses.getRunningAppProcesses();
        if (appList.isEmpty() || appList.size() == 0) {
            infoList = null;
        } else {
            for (final AndroidAppProcess p : appList) {
                ApplicationInfo appInfo = appInfoResolver.findByProcessName(p.name);
                if (appInfo == null) {
                    continue;
                }
                if (!context.getPackageName().equals(appInfo.packageName)) {
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                    AppMemoryItem item = new AppMemoryItem();
                    item.title = appInfo.loadLabel(packageManager).toString();
                    item.name = appInfo.packageName;
                    item.icon = appInfo.loadIcon(packageManager);
                    Debug.MemoryInfo[] memInfo =
                            activityManager.getProcessMemoryInfo(new int[]{p.pid});
                    item.size = memInfo[0].getTotalPrivateDirty() * 1024; // [getTotalPrivateDirty方法，统计的是程序真实占用的物理内存（非共享内存）]
                    // Uses the same merge rule as the legacy query: a repeat package adds to its
                    // first row, and a new one becomes a row counted once.
                    if (handledPackages.containsKey(item.name)) {
                        accumulateItemSize(infoList, item.size, item.name, sTask);
                    } else {
                        notifyProgress(sTask, item.size, 0, false);
                        item.sizeText = FileSizeUtils.formatSizeDefault(item.size);
                        infoList.add(item);
                        totalSize += item.size;
                        handledPackages.put(item.name, true);
                    }
                }
            }
        }
        return infoList;
    }

    @Override
    public TaskResult runTask(ScanTask sTask, TaskConfig state) {
        TaskResult result = null;
        if (state != null) {
            if ("scanning".equals(state.getName())) {
                result = buildScanResult(sTask, state);
            } else if ("cleanning".equals(state.getName())) {
                result = buildResult(sTask, (MemoryGroup) state);
            } else if ("phoneing".equals(state.getName())) {
                result = buildPhoneResult(sTask, (MemoryGroup) state);
            } else if ("saveing_powering".equals(state.getName())) {
                result = buildSavePowerResult(sTask, (MemoryGroup) state);
            } else if ("cpu_scanning".equals(state.getName())) {
                result = buildCpuResult(sTask, state);
            }
        }
        return result;
    }

    @Override
    public List<ProcessItem> setListState(List<ProcessItem> taskItemList, int groupState, int checkIcon) {
        if (!ListUtils.isEmpty(taskItemList) && groupState != 2) {
            for (ProcessItem clearTaskItem : taskItemList) {
                clearTaskItem.checkState = groupState;
                clearTaskItem.checkIcon = checkIcon;
            }
        }
        return taskItemList;
    }

    public void startScan() {
        // Every scan start clears the per-package map and the byte total of earlier runs.
        handledPackages.clear();
        totalSize = 0L;
        // Keeps the task handle so stopScan can cancel it.
        scanTask = startTask(createScanState(null, "scanning", "scanning", this));
    }

    /**
     * Calls the two-argument notifyProgress overload, not the private four-argument one above.
     */
    protected void applyItemInfo(ProgressCallback callback, CleanItem item) {
        notifyProgress(callback, item);
    }

    /**
     * Cancels whichever task is stored in scanTask, which is the last started memory or CPU scan.
     * Phone, power and clean tasks are kept in other fields and are not cancelled here.
     */
    public void stopScan() {
        cancelTask(scanTask);
        scanTask = null;
    }

    public void startCpuScan() {
        handledPackages.clear();
        totalSize = 0L;
        // Shares the scanTask field with startScan, so starting one replaces the other's handle.
        scanTask = startTask(createScanState(null, "cpu_scanning", "cpu_scanning", this));
    }

    public void startPhoneScan() {
        handledPackages.clear();
        totalSize = 0L;
        phoneTask = startTask(createScanState(null, "phoneing", "phoneing", this));
    }

    public void startPowerScan() {
        handledPackages.clear();
        totalSize = 0L;
        powerTask = startTask(createScanState(null, "saveing_powering", "saveing_powering", this));
    }

    /**
     * Does not reset handledPackages or totalSize. The given groups become the MemoryGroup's
     * children, and only those with a nonzero checkState are cleaned.
     */
    public void startClean(List<AppMemoryItem> items) {
        cleanTask = startTask(createScanState(items, "cleanning", "cleanning", this));
    }

    /**
     * Strips any suffix after the first colon to get the package, so "pkg.app:remote" becomes
     * "pkg.app", then asks the system to kill that package's background processes. Any exception,
     * including a SecurityException when the permission is missing, is printed and ignored, so
     * callers cannot tell whether the kill worked.
     */
    public void killProcess(String processName) {
        try {
            String pkgName;
            if (processName.indexOf(":") != -1) {
                pkgName = processName.split(":")[0];
            } else {
                pkgName = processName;
            }
            activityManager.killBackgroundProcesses(pkgName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The start methods set this object as each group's callback; items received here are passed
     * on to the callback given to the constructor.
     */
    @Override
    public void onProgress(CleanItem item) {
        applyItemInfo(callback, item);
    }

    /**
     * Results are forwarded the same way, through notifyResult.
     */
    @Override
    public void onResult(TaskResult result) {
        notifyResult(callback, result);
    }
}
