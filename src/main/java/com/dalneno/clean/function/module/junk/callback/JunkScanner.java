/*
 * Scans storage for junk in four groups and then deletes or frees what the user selected: per-app
 * external cache, leftover directories matched against the app-file database, APK files, and an ad
 * group that is always empty. Each start method resets its list and size and hands a TaskConfig to
 * startTask; runTask picks a builder by the config name, and onResult routes each result by its
 * path. A full scan ("scanning_depth") is merged until every seeded name in depthFinished is true,
 * while a single scan is forwarded at once. The cache scan is asynchronous: per-package callbacks
 * into onPackageStats add up sizes and post the finished group to the handler. Cleaning walks the
 * selected JunkItems by priority, and progress details go out through the task or as delayed
 * handler messages that notifyListener purges before each final result.
 */
package com.dalneno.clean.function.module.junk.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dalneno.clean.dao.AppFilesDao;
import com.dalneno.clean.data.AppFile;
import com.dalneno.clean.data.LocalAppInfo;
import com.dalneno.clean.database.DatabaseManager;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.module.junk.event.JunkScanEvent;
import com.dalneno.clean.function.module.junk.event.JunkSelectableEvent;
import com.dalneno.clean.function.module.junk.info.JunkAppInfo;
import com.dalneno.clean.function.module.junk.model.JunkItem;
import com.dalneno.clean.function.module.junk.result.JunkGroupResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.function.task.FunctionTask;
import com.dalneno.clean.function.task.ScanTask;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.PackageUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 垃圾清理控制层
 */
public class JunkScanner extends FunctionTask implements ProgressCallback {
    public static final String TAG = JunkScanner.class.getSimpleName();
    private PackageManager packageManager;
    private List<ProcessItem> apkItems;
    private List<ProcessItem> cacheItems;
    private List<ProcessItem> residueItems;
    /**
     * Sum of externalCacheSize over packages that reported cache in the current scan;
     * buildCacheItems also reads it to build the one-row summary.
     */
    private long cacheSize;
    /**
     * Grows inside createFileItem, so it is complete only after collectAppFiles has run.
     */
    private long residueSize;
    ProgressCallback listener;
    private List<ProcessItem> adItems;
    private List<ProcessItem> cleanItems;
    /**
     * Reflective handle on getPackageSizeInfo, null if the lookup threw; requestPackageSize then
     * always ends in its catch.
     */
    private Method sizeInfoMethod;
    /**
     * Per-scan-name completion flags; allFinished needs every value true before the merged result
     * is sent.
     */
    private Map<String, Boolean> fastFinished;
    private Map<String, Boolean> depthFinished;
    /**
     * The first finished event becomes the accumulator and later ones are merged into it.
     */
    private JunkScanEvent fastResult;
    private JunkScanEvent depthResult;
    private ScanTask adSession;
    private ScanTask apkSession;
    private ScanTask cacheSession;
    private ScanTask cleanSession;
    private ScanTask residueSession;
    /**
     * External storage root, stripped from detail paths by addDetail.
     */
    private String dataPath;
    private Method freeStorageMethod;

    /**
     * Receives delayed progress messages with what 1000 and the finished cache group with what
     * 1004.
     */
    private Handler handler = new JunkMessageHandler(this);

    /**
     * Count of package-size callbacks accepted in the current cache scan.
     */
    private int scanCount;

    private long apkSize;

    /**
     * Bytes counted as freed during the current clean; cleanSelected reports it negated.
     */
    private long cleanedSize;

    private Context context;

    /**
     * Set once the cache result has been posted; onPackageStats drops all later callbacks until
     * startCacheScan clears it.
     */
    private boolean limitReached;

    {
        dataPath = StorageUtils.getExternalStoragePath();
    }

    public JunkScanner(Context context, ProgressCallback progressCallback) {
        this.listener = progressCallback;
        this.context = context;
        packageManager = context.getPackageManager();
        // packageManager must be assigned first, because the reflective lookups read its class.
        loadSizeMethods();
        initCaches();
    }

    private void initCaches() {
        fastFinished = new HashMap<>();
        depthFinished = new HashMap<>();
    }

    /**
     * If the first getMethod throws, the second is never tried, so both handles stay null; the
     * catch only logs.
     */
    private void loadSizeMethods() {
        try {
            Class<?> cls = packageManager.getClass();
            sizeInfoMethod = cls.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = cls.getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four scans get the path "scanning_depth", so onResult sends each one to
     * handleDepthEvent, which waits for the four flags seeded by resetScanState.
     */
    public void startFullScan() {
        resetScanState();
        startCacheScan("scanning_depth");
        startResidueScan("scanning_depth");
        startAdScan("scanning_depth");
        startApkScan("scanning_depth");
    }

    /**
     * Runs only the APK scan; a null path falls back to "scanning_apk", so its result is forwarded
     * on its own.
     */
    public void startDefaultScan() {
        startApkScan(null);
    }

    public void startCacheScanDefault() {
        startCacheScan(null);
    }

    public void startResidueScanDefault() {
        startResidueScan(null);
    }

    @Override
    public void initActivity() {
    }

    /**
     * Cancels any running sessions first, so a stale result cannot mark a flag. The seeded keys
     * must match the names on the results, because an unseeded name just adds another entry.
     */
    private void resetScanState() {
        cancelAllScans();
        depthFinished.clear();
        depthResult = null;
        depthFinished.put("scanning_cach", false);
        depthFinished.put("scanning_AD", false);
        depthFinished.put("scanning_fielResidues", false);
        depthFinished.put("scanning_apk", false);
    }

    public void cancelAllScans() {
        cancelCacheScan();
        cancelResidueScan();
        cancelAdScan();
        cancelApkScan();
    }

    public void cancelCacheScan() {
        cancelTask(cacheSession);
    }

    /**
     * scanCount and limitReached must be reset here: while limitReached is true, onPackageStats
     * ignores every callback, so a second scan would never report.
     */
    private void startCacheScan(String s) {
        cacheItems = resetList(cacheItems);
        cacheSize = 0;
        scanCount = 0;
        limitReached = false;
        // The name picks the builder in runTask; the path is the caller's mode, or the name itself
        // when none is given, and picks the handler in onResult.
        cacheSession = startTask(newScanRequest(this, "scanning_cach", ListUtils.isEmpty(s) ? "scanning_cach" : s));
    }

    public void cancelResidueScan() {
        cancelTask(residueSession);
    }

    private void startResidueScan(String type) {
        residueItems = resetList(residueItems);
        residueSize = 0;
        residueSession = startTask(newScanRequest(this, "scanning_fielResidues", ListUtils.isEmpty(type) ? "scanning_fielResidues" : type));
    }

    public void cancelAdScan() {
        cancelTask(adSession);
    }

    private void startAdScan(String type) {
        adItems = resetList(adItems);
        cacheSize = 0;
        adSession = startTask(newScanRequest(this, "scanning_AD", ListUtils.isEmpty(type) ? "scanning_AD" : type));
    }

    public void cancelApkScan() {
        cancelTask(apkSession);
    }

    private void startApkScan(String type) {
        apkItems = resetList(apkItems);
        apkSize = 0;
        apkSession = startTask(newScanRequest(this, "scanning_apk", ListUtils.isEmpty(type) ? "scanning_apk" : type));
    }

    @Override
    public TaskResult runTask(ScanTask task, TaskConfig taskConfig) {
        TaskResult result = null;
        if (taskConfig != null) {
            String type = taskConfig.getName();
            if ("scanning_cach".equals(type)) {
                result = onDepthScanResult(task);
            } else if ("scanning_fielResidues".equals(type)) {
                result = buildResidueResult(task);
            } else if ("scanning_AD".equals(type)) {
                result = buildAdResult(task);
            } else if ("scanning_apk".equals(type)) {
                result = buildApkResult(task);
            } else if ("clean_depth".equals(type)) {
                result = cleanSelected(task, ((JunkGroupResult) taskConfig).items);
            } else if ("clean_fast".equals(type)) {
                result = buildFastCleanResult(task);
            }
        }
        return result;
    }

    protected void applyResultInfo(ProgressCallback progressCallback, TaskResult taskResult) {
        notifyResult(progressCallback, taskResult);
    }

    /**
     * Returns an unfinished placeholder right away; the real cache group is posted later from
     * onPackageStats.
     */
    private TaskResult onDepthScanResult(ScanTask task) {
        scanInstalledPackages(task);
        return buildResult(null, 0, false);
    }

    /**
     * The package count goes with every request so onPackageStats can tell when to finish. With no
     * installed apps no request is made, so no cache group is posted.
     */
    private void scanInstalledPackages(ScanTask task) {
        List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (!ListUtils.isEmpty(appInfos)) {
            for (ApplicationInfo appInfo : appInfos) {
                requestPackageSize(task, appInfo.packageName, appInfos.size());
            }
        }
    }

    /**
     * The order is required: residueSize grows while collectAppFiles builds items, so it is read
     * only afterwards.
     */
    private TaskResult buildResidueResult(ScanTask task) {
        List<AppFile> records = queryAppRecords();
        List<File> files = filterFiles(records);
        List<ProcessItem> items = collectAppFiles(task, files);
        return buildSingleResult(createGroupItem(2, context.getString(R.string.junk_uninstallResidue), items, 1, 0, residueSize), residueSize);
    }

    /**
     * The result is finished but has no item and a size of 0.
     */
    private TaskResult buildAdResult(ScanTask task) {
        return buildSingleResult(null, 0);
    }

    /**
     * apkSize grows while scanStorageRoots creates items, so the group is built afterwards.
     */
    private TaskResult buildApkResult(ScanTask task) {
        List<ProcessItem> items = scanStorageRoots(task, null);
        return buildSingleResult(createGroupItem(3, context.getString(R.string.junkUnpk), items, 1, 0, apkSize), apkSize);
    }

    /**
     * State 1 items are cleaned and counted, state 2 items are cleaned but not counted, and other
     * items count only when they have no children. Example: states 1, 2 and 0 with no children
     * give a count of 2 against 3 items, so the event is not marked selected. Null or empty input
     * returns null.
     */
    private TaskResult cleanSelected(ScanTask task, List<JunkItem> items) {
        JunkSelectableEvent event = null;
        if (!ListUtils.isEmpty(items)) {
            event = new JunkSelectableEvent();
            int count = 0;
            for (JunkItem item : items) {
                if (item.checkState == 1) {
                    count++;
                    cleanByPriority(task, item);
                } else if (item.checkState == 2) {
                    cleanByPriority(task, item);
                } else {
                    if (ListUtils.isEmpty(item.children)) count++;
                }
            }
            event.size = -cleanedSize;
            if (count == items.size()) event.setSelected(true);
        }
        return event;
    }

    /**
     * createGroupItem is given priority 1 for the cache group, 2 for residues and 3 for APKs. Only
     * 1 frees cache through the system; 2 and 3 fall to deleting the checked children.
     */
    private void cleanByPriority(ScanTask task, JunkItem item) {
        switch (item.priority) {
            case 1:
                clearAppCache(task, item.size);
                break;
            case 4:
                ignoreItem(task);
                break;
            default:
                deleteEachItem(task, item.children);
                break;
        }
    }

    /*不清理*/
    private void ignoreItem(ScanTask task) {

    }

    /**
     * Each child is cast to JunkItem, and only children whose checkState is 1 are deleted.
     */
    private void deleteEachItem(ScanTask task, List<ProcessItem> items) {
        if (!ListUtils.isEmpty(items)) {
            for (ProcessItem item : items) {
                JunkItem junkItem = (JunkItem) item;
                if (junkItem.checkState == 1) {
                    addExistingPath(task, junkItem.path, junkItem.size);
                }
            }
        }
    }

    /**
     * Frees cache for every app in one system call rather than per package; the cacheSize argument
     * only feeds the tally and the negative detail. A null freeStorageMethod throws inside the
     * try, so nothing is counted.
     */
    private void clearAppCache(ScanTask task, long cacheSize) {
        try {
            // This asks for nearly the whole data volume, total capacity minus one byte, to be
            // free. cleanedSize counts the cache only once the call went through.
            Long free = getTotalDataSize() - 1;
            freeStorageMethod.invoke(packageManager, free, new JunkDataObserver(this));
            this.cleanedSize += cacheSize;
            addDetail(task, -cacheSize, context.getString(R.string.appCache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the package id of every LocalAppInfo row and loads the AppFiles rows for them. No
     * ids gives null, and filterFiles then excludes nothing.
     */
    private List<AppFile> queryAppRecords() {
        List<Long> ids = getPackageIds();
        return ListUtils.isEmpty(ids) ? null : DatabaseManager.getInstance().getDaoSession().getAppFilesDao().findByPackageIds(ids);
    }

    /**
     * Candidate directories are the top-level ones under both storage roots. Any directory that
     * belongs to a loaded record is dropped, and the rest go on to the database check in
     * collectAppFiles.
     */
    private List<File> filterFiles(List<AppFile> records) {
        List<File> files = collectStorageDirs();
        if (ListUtils.isEmpty(files)) {
            files = null;
        } else if (!ListUtils.isEmpty(records)) {
            List<File> remaining = new ArrayList<>();
            for (File file : files) {
                if (!isExcluded(file, records)) {
                    remaining.add(file);
                }
            }
            files = remaining;
        }
        return files;
    }

    /**
     * A record matches on the first path segment of its title. Example: a title "foo/cache"
     * excludes a directory named "foo", but not one named "foo2".
     */
    private boolean isExcluded(File file, List<AppFile> records) {
        boolean excluded = false;
        if (!ListUtils.isEmpty(records) && file != null) {
            String name;
            for (AppFile record : records) {
                name = record.getTitle().split(File.separator)[0];
                if (file.getName().equals(name)) {
                    excluded = true;
                    break;
                }
            }
        }
        return excluded;
    }

    /**
     * Each candidate is published first as a zero-size detail. It is kept only if the AppFiles
     * table has a row matching its name and it holds more than 0 bytes. The return value is the
     * shared residueItems field itself.
     */
    private List<ProcessItem> collectAppFiles(ScanTask task, List<File> files) {
        List<ProcessItem> processItems;
        if (ListUtils.isEmpty(files)) {
            processItems = null;
        } else {
            AppFilesDao dao = DatabaseManager.getInstance().getDaoSession().getAppFilesDao();
            JunkItem junkItem;
            long size;
            for (File f : files) {
                addDetail(task, 0, f.getPath());
                if (!ListUtils.isEmpty(dao.findByFilePath(f.getName()))) {
                    size = computeSize(f);
                    if (size != 0) {
                        junkItem = createFileItem(f, size);
                        residueItems.add(junkItem);
                        addDetail(task, size, f.getPath());
                    }
                }
            }
            processItems = residueItems;
        }
        return processItems;
    }

    /**
     * Walks the external storage root, then the SD path, collecting every APK into apkItems.
     */
    private List<ProcessItem> scanStorageRoots(ScanTask task, List<AppFile> records) {
        collectApks(task, StorageUtils.getExternalStorageDir());
        collectApks(task, getCachePath());
        return apkItems;
    }

    /**
     * Returns null, not an empty list, when the directory is null, unlistable or empty. Only
     * direct subdirectories are included.
     */
    private List<File> listSubdirectories(File mainDir) {
        List<File> files = null;
        if (mainDir != null && mainDir.listFiles() != null && mainDir.listFiles().length != 0) {
            files = new ArrayList<>();
            for (File f : mainDir.listFiles())
                if (f.isDirectory()) files.add(f);
        }
        return files;
    }

    /**
     * Collapses all app cache into one summary row, or null when nothing was found.
     */
    private List<ProcessItem> buildCacheItems() {
        List<ProcessItem> processItems;
        if (cacheSize == 0) {
            processItems = null;
        } else {
            processItems = new ArrayList<>();
            JunkItem junkItem = new JunkItem();
            junkItem.title = context.getString(R.string.appCache);
            junkItem.size = cacheSize;
            junkItem.sizeText = FileSizeUtils.formatSizeDefault(junkItem.size);
            junkItem.iconResId = R.drawable.icon_app_cach_file;
            processItems.add(junkItem);
        }
        return processItems;
    }

    /**
     * The group name goes in as the description and the path in the icon-path slot; the entry is
     * sent as a delayed progress message.
     */
    private void addDetailEntry(String groupNm, String path, long size, String detail) {
        JunkAppInfo appInfo = new JunkAppInfo();
        appInfo.setDescription(groupNm);
        appInfo.setIconPath(path);
        appInfo.setSize(size);
        appInfo.setDetail(detail);
        sendDelayedMessage(appInfo);
    }

    /**
     * A standalone cache scan (path "scanning_cach") shows one row per app; any other path, such
     * as "scanning_depth", gets the single summary row.
     */
    private List<ProcessItem> listItemsForType(String type) {
        return "scanning_cach".equals(type) ? cacheItems : buildCacheItems();
    }

    /**
     * Falls back to the package name itself when the label lookup throws.
     */
    private String getAppLabel(String s) {
        if (!ListUtils.isEmpty(s)) {
            try {
                s = packageManager.getApplicationLabel(packageManager.getApplicationInfo(s, PackageManager.GET_META_DATA)).toString();
            } catch (Exception e) {
            }
        }
        return s;
    }

    private void sortBySize(List<JunkItem> targetList) {
        if (!ListUtils.isEmpty(targetList))
            Collections.sort(targetList, new JunkSizeComparator(this));
    }

    private int fileIcon(File file) {
        return file.isDirectory() ? R.drawable.icon_files : R.drawable.icon_unknow_file;
    }

    /**
     * A non-empty group takes the given view type and check state and counts its children as
     * selected. An empty group is forced to group state 2 with check state 0. The icons and child
     * states are derived from those values.
     */
    private JunkItem createGroupItem(int priority, String title, List<ProcessItem> items, int state, int viewType, long size) {
        JunkItem junkItem = new JunkItem();
        junkItem.priority = priority;
        junkItem.title = title;
        junkItem.size = size;
        if (!ListUtils.isEmpty(items)) {
            junkItem.selectedCount = items.size();
            junkItem.groupState = viewType;
            junkItem.checkState = state;
        } else {
            junkItem.groupState = 2;
            junkItem.checkState = 0;
        }
        junkItem.groupIcon = getGroupIcon(junkItem.groupState);
        junkItem.checkIcon = getCheckIcon(junkItem.checkState);
        junkItem.children = setListState(items, junkItem.checkState, junkItem.checkIcon);
        junkItem.selectedSize = sumSelectedSize(items);
        return junkItem;
    }

    @Override
    public void onProgress(CleanItem cleanItem) {
        /*给所有清理项添加延迟*/
        sendDelayedMessage(cleanItem);
    }

    /**
     * The 1 ms delay keeps the message in the queue, so notifyListener's removeMessages(1000) can
     * still drop progress that would otherwise arrive after the final result.
     */
    private void sendDelayedMessage(CleanItem item) {
        Message msg = new Message();
        msg.obj = item;
        msg.what = 1000;
        handler.sendMessageDelayed(msg, 1);
    }

    /**
     * Side effect: adds the size to residueSize.
     */
    private JunkItem createFileItem(File f, long size) {
        JunkItem item;
        if (f == null) {
            item = null;
        } else {
            item = new JunkItem();
            item.title = f.getName();
            item.path = f.getPath();
            item.iconResId = fileIcon(f);
            item.size = size;
            item.sizeText = FileSizeUtils.formatSizeDefault(item.size);
            residueSize += item.size;
        }
        return item;
    }

    /**
     * Side effect: adds the size to apkSize, like buildDamagedApkItem.
     */
    private JunkItem createAppItem(ApplicationInfo appInfo, long size, String filePath) {
        JunkItem junkItem = new JunkItem();
        CharSequence appName = appInfo.loadLabel(packageManager);
        junkItem.title = appName != null ? appName.toString() : null;
        junkItem.size = size;
        junkItem.path = filePath;
        junkItem.sizeText = FileSizeUtils.formatSizeDefault(junkItem.size);
        junkItem.icon = appInfo.loadIcon(packageManager);
        apkSize += size;
        return junkItem;
    }

    /**
     * Returns null if the stats are null or the package can no longer be resolved; only
     * externalCacheSize is shown.
     */
    private ProcessItem createAppCacheItem(PackageStats ps) {
        JunkItem junkItem;
        if (ps == null) {
            junkItem = null;
        } else {
            ApplicationInfo appInfo = PackageUtils.getApplicationInfo2(context, ps.packageName);
            if (appInfo == null) {
                junkItem = null;
            } else {
                junkItem = new JunkItem();
                junkItem.title = packageManager.getApplicationLabel(appInfo).toString();
                junkItem.icon = packageManager.getApplicationIcon(appInfo);
                junkItem.size = ps.externalCacheSize;
                junkItem.sizeText = FileSizeUtils.formatSizeDefault(junkItem.size);
            }
        }
        return junkItem;
    }

    /**
     * The name picks the runTask branch and the path picks the onResult branch.
     */
    private TaskConfig newScanRequest(ProgressCallback progress, String name, String path) {
        TaskConfig request = new TaskConfig();
        request.setName(name);
        request.setPath(path);
        request.setCallback(progress);
        return request;
    }

    private JunkGroupResult newCleanRequest(ProgressCallback progress, String name, String path, List<JunkItem> junkItems) {
        JunkGroupResult request = new JunkGroupResult();
        request.setName(name);
        request.setPath(path);
        request.setCallback(progress);
        request.items = junkItems;
        return request;
    }

    /**
     * Items and size are set only for a finished, non-null item; otherwise the event has no items.
     */
    private JunkScanEvent buildResult(JunkItem junkItem, long size, boolean finished) {
        JunkScanEvent result = new JunkScanEvent();
        result.finished = finished;
        if (finished && junkItem != null) {
            List<JunkItem> junkItems = new ArrayList<>();
            junkItems.add(junkItem);
            result.items = junkItems;
            result.size = size;
        }
        return result;
    }

    private JunkScanEvent buildSingleResult(JunkItem junkItem, long size) {
        return buildResult(junkItem, size, true);
    }

    private JunkSelectableEvent buildFastCleanResult(ScanTask task) {
        JunkSelectableEvent event = new JunkSelectableEvent();
        clearAppCache(task, 0);
        return event;
    }

    /**
     * Example: if dataPath is "/storage/emulated/0", then "/storage/emulated/0/Download/a.apk"
     * becomes "Download/a.apk". A path exactly equal to dataPath has no trailing separator, so it
     * is left unchanged.
     */
    private void addDetail(ScanTask task, long size, String detailPath) {
        /*给路径去掉根路径*/
        if (!ListUtils.isEmpty(detailPath) && detailPath.contains(dataPath)) {
            detailPath = detailPath.replace(dataPath + File.separator, "");
        }
        JunkAppInfo info = new JunkAppInfo();
        info.setSize(size);
        info.setDetail(detailPath);
        task.publishItem(info);
    }

    @Override
    public void onResult(TaskResult taskResult) {
        if (taskResult != null) {
            String name = taskResult.getPath();
            if ("scanning_fast".equals(name)) {
                handleFastEvent((JunkScanEvent) taskResult);
            } else if ("scanning_depth".equals(name)) {
                handleDepthEvent((JunkScanEvent) taskResult);
            } else if ("clean_depth".equals(name)) {
                notifyCleanFinish((JunkSelectableEvent) taskResult);
            } else if ("clean_fast".equals(name)) {
                notifyFinish((JunkSelectableEvent) taskResult);
            } else if ("scanning_fielResidues".equals(name)) {
                notifyScanEvent((JunkScanEvent) taskResult);
            } else if ("scanning_cach".equals(name)) {
                handleCacheEvent((JunkScanEvent) taskResult);
            } else if ("scanning_AD".equals(name)) {
                notifyScanEvent((JunkScanEvent) taskResult);
            } else if ("scanning_apk".equals(name)) {
                notifyScanEvent((JunkScanEvent) taskResult);
            }
        }
    }

    /**
     * Only finished events are forwarded, so a finished-false result, like the one
     * onDepthScanResult returns, goes nowhere.
     */
    private void handleCacheEvent(@NonNull JunkScanEvent result) {
        if (result.finished) notifyScanEvent(result);
    }

    /**
     * Unfinished events are ignored, so the flag for a scan is set only by its finished result.
     * Sorting and notifying happen once, when every flag is true.
     */
    private void handleDepthEvent(@NonNull JunkScanEvent result) {
        if (result.finished) {
            depthFinished.put(result.getName(), true);
            if (null == depthResult) {
                depthResult = result;
            } else {
                mergeResults(depthResult, result);
            }
            if (allFinished(depthFinished)) {
                sortBySize(depthResult.items);
                notifyListener(listener, depthResult);
            }
        }
    }

    /**
     * fastFinished starts empty and only ever gains keys here, so the first finished fast event
     * already makes every entry true.
     */
    private void handleFastEvent(@NonNull JunkScanEvent result) {
        if (result.finished) {
            fastFinished.put(result.getName(), true);
            if (null == fastResult) {
                fastResult = result;
            } else {
                mergeResults(fastResult, result);
            }
            if (allFinished(fastFinished)) {
                notifyListener(listener, fastResult);
            }
        }
    }

    /**
     * Appends the other items, or adopts them if the target has none, and always adds the two
     * sizes.
     */
    private void mergeResults(JunkScanEvent target, JunkScanEvent other) {
        if (other != null || target == null) {
            if (!ListUtils.isEmpty(target.items) && !ListUtils.isEmpty(other.items)) {
                target.items.addAll(other.items);
            } else if (ListUtils.isEmpty(target.items) && !ListUtils.isEmpty(other.items)) {
                target.items = other.items;
            }
            target.setSize(target.getSize() + other.getSize());
        }
    }

    /**
     * Drops queued progress messages before the final result, so none arrive after it.
     */
    private void notifyListener(final ProgressCallback listener, TaskResult result) {
        handler.removeMessages(1000);
        notifyResult(listener, result);
    }

    private void notifyCleanFinish(JunkSelectableEvent event) {
        notifyListener(listener, event);
    }

    private void notifyFinish(JunkSelectableEvent event) {
        notifyListener(listener, event);
    }

    private void notifyScanEvent(JunkScanEvent event) {
        notifyListener(listener, event);
    }

    /**
     * Example: flags for cach, AD and apk are true and residues is false, giving 3 of 4, so the
     * result is false. An empty map gives 0 of 0, which is true.
     */
    private boolean allFinished(Map<String, Boolean> finished) {
        boolean result = false;
        int count = 0;
        boolean isFinished = false;
        for (Map.Entry<String, Boolean> entry : finished.entrySet()) {
            isFinished = entry.getValue();
            count = isFinished ? count + 1 : count;
        }
        return count == finished.size() ? true : result;
    }

    /**
     * Cancels any running clean and zeroes the freed tally before starting, because cleanedSize is
     * shared across cleans.
     */
    public void startClean(List<JunkItem> junkInfos) {
        resetCleanState();
        cleanSession = createTask(newCleanRequest(this, "clean_depth", "clean_depth", junkInfos));
    }

    private ScanTask createTask(@NonNull TaskConfig config) {
        return startTask(config);
    }

    private void resetCleanState() {
        cancelClean();
        cleanedSize = 0;
        cleanItems = resetList(cleanItems);
    }

    public void cancelClean() {
        cancelTask(cleanSession);
    }

    private boolean isEmptyArray(Object[] array) {
        return null == array || array.length == 0;
    }

    /**
     * Reuses the existing list object and empties it, so references handed out earlier, such as
     * residueItems returned in a result, are emptied too.
     */
    private List<ProcessItem> resetList(List<ProcessItem> items) {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.clear();
        return items;
    }

    /**
     * Never returns null; an empty list here makes filterFiles return null.
     */
    private List<File> collectStorageDirs() {
        List<File> files = new ArrayList<>();
        List<File> mainList = listSubdirectories(StorageUtils.getExternalStorageDir());
        List<File> subList = getExternalDirs();
        if (!ListUtils.isEmpty(mainList)) {
            files.addAll(mainList);
        }
        if (!ListUtils.isEmpty(subList)) {
            files.addAll(subList);
        }
        return files;
    }


    private List<File> getExternalDirs() {
        File cachePath = getCachePath();
        return cachePath != null ? listSubdirectories(cachePath) : null;
    }

    /**
     * Returns null rather than an empty list when the table has no rows.
     */
    private List<Long> getPackageIds() {
        List<Long> ids = null;
        List<LocalAppInfo> records = DatabaseManager.getInstance().getDaoSession().getLocalAppInfoDao().loadAll();
        if (ListUtils.isEmpty(records)) {
            ids = null;
        } else {
            ids = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                ids.add(records.get(i).getPackageId());
            }
        }
        return ids;
    }

    /**
     * Every path visited, directories included, is published as a zero-size detail. Files ending
     * in ".apk" in any letter case become items, and directories are walked recursively.
     */
    private void collectApks(ScanTask task, File path) {

        if (path != null) {
            addDetail(task, 0, path.getPath());
            if (path.isFile()) {
                if (path.getName().toLowerCase().endsWith(".apk".toLowerCase())) {
                    JunkItem item = scanApkFile(task, path);
                    apkItems.add(item);
                }
            } else {
                File[] subFiles = path.listFiles();
                if (subFiles != null && subFiles.length != 0) {
                    for (File f : subFiles) {
                        collectApks(task, f);
                    }
                }
            }
        }
    }

    /**
     * The size counts as freed as soon as the path exists, before deletion runs, whatever
     * deleteRecursive returns. A missing path is skipped without counting.
     */
    private void addExistingPath(ScanTask task, String filePath, long size) {
        try {
            File f = new File(filePath);
            if (f.exists()) {
                cleanedSize += size;
                Log.i("cleanerdev", "is=" + deleteRecursive(task, f));
                addDetail(task, -size, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted before their directory, since a directory must be empty to delete. A
     * directory always returns true; only a plain file returns its own delete result.
     */
    private boolean deleteRecursive(ScanTask task, File fileOrDirectory) {
        boolean success;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(task, child);
            }
            fileOrDirectory.delete();
            success = true;
        } else {
            success = fileOrDirectory.delete();
        }
        return success;
    }

    /**
     * Sums file lengths recursively. A null, missing or empty directory gives 0, and
     * collectAppFiles then skips it.
     */
    private long computeSize(File f) {
        long size = 0;
        if (null != f && f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (!isEmptyArray(files)) {
                    for (File child : files) {
                        size += computeSize(child);
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }

    //capcity
    private long getTotalDataSize() {
        // The block size is widened to long before multiplying, so large volumes cannot overflow.
        // Example: 4096 × 15,000,000 blocks = 61,440,000,000 bytes, which is beyond the int range.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * Returns null when StorageUtils reports no SD path.
     */
    private File getCachePath() {
        File path = null;
        String capturePath = StorageUtils.getExternalSdPath(context);
        if (!ListUtils.isEmpty(capturePath)) {
            try {
                path = new File(capturePath);
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
        }
        return path;
    }

    /**
     * The label is looked up before the call and handed to the observer with the task and the
     * package count.
     */
    private void requestPackageSize(ScanTask task, String packageName, int size) {
        if (!ListUtils.isEmpty(packageName)) {
            try {
                String appName = getAppLabel(packageName);
                sizeInfoMethod.invoke(packageManager, packageName, new JunkStatsObserver(this, task, appName, size));
            } catch (Exception e) {
                e.printStackTrace();
                // Counted as a package with no cache, so the scan still reaches its result.
                onPackageStats(task, packageName, null, false, size);
            }
        }
    }

    /**
     * Synchronized so concurrent callbacks update scanCount, cacheItems and cacheSize one at a
     * time. Cancelled tasks and callbacks after the limit are dropped. Cache counts only if the
     * call succeeded and the size is positive. Example: with 100 packages the result is posted at
     * the 95th callback; with 5 or fewer it is posted at the first.
     */
    final synchronized void onPackageStats(ScanTask task, String packageName, PackageStats packageStats, boolean success, int size) {
        if (task != null && !task.isCancelled() && !limitReached) {
            scanCount++;
            long cacheSize = success ? packageStats.externalCacheSize > 0 ? packageStats.externalCacheSize : 0 : 0;
            ProcessItem item = null;
            if (cacheSize > 0) {
                item = createAppCacheItem(packageStats);
            }
            if (item != null) cacheItems.add(item);
            this.cacheSize += cacheSize;
            if (scanCount >= size - 5) {
                limitReached = true;
                sendScanResult(task.getConfigName(), task.getConfigDesc());
            } else {
                addDetailEntry(task.getConfigName(), task.getConfigDesc(), cacheSize, packageName);
            }
        }
    }

    /**
     * Builds the cache group from whichever item list matches the path. It is sent to the handler
     * rather than returned, because runTask has already returned its placeholder.
     */
    private void sendScanResult(String name, String path) {
        JunkScanEvent event = buildSingleResult(createGroupItem(1,
                context.getString(R.string.junkCach), listItemsForType(path), 1, 0, cacheSize),
                cacheSize);
        event.setName(name);
        event.setPath(path);
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    /**
     * If the archive lookup throws, the blank JunkItem created first is returned and no detail is
     * published.
     */
    private JunkItem scanApkFile(ScanTask task, File f) {
        JunkItem item = new JunkItem();
        try {
            ApplicationInfo appInfo = AppStoreUtils.getArchiveAppInfo(packageManager, f.getAbsolutePath());
            item = appInfo != null ? createAppItem(appInfo, f.length(), f.getPath()) : buildDamagedApkItem(f);
            addDetail(task, f.length(), f.getPath());
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Used when the archive has no readable application info; the APK's size still counts toward
     * apkSize.
     */
    private JunkItem buildDamagedApkItem(File f) {
        JunkItem item = new JunkItem();
        item.title = context.getString(R.string.damagedApk);
        item.size = f.length();
        item.path = f.getPath();
        item.sizeText = FileSizeUtils.formatSizeDefault(item.size);
        item.iconResId = R.drawable.icon_apk_file;
        apkSize += item.size;
        return item;
    }
}
