/*
 * Finds apps that listen for the boot-completed broadcast and stops or restarts them with shell pm
 * commands. startScan and startClean each wrap a name and item list in an AutoStartScanResult
 * config for startTask. runTask dispatches a config on that name, building either the two-group
 * item list or a clean result, and onProgress and onResult pass what comes back to the listener.
 * All receivers of one package merge into one AutoStartItem whose componentNames joins
 * package/class entries with a semicolon, which the command builders split again.
 */
package com.dalneno.clean.function.module.autostart.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean.function.module.autostart.model.AutoStartProgress;
import com.dalneno.clean.function.module.autostart.model.AutoStartResult;
import com.dalneno.clean.function.module.autostart.model.AutoStartScanResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.function.task.FunctionTask;
import com.dalneno.clean.function.task.ScanTask;
import com.dalneno.clean.utils.PackageUtils;
import com.dalneno.clean.utils.ShellUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStartManager extends FunctionTask implements ProgressCallback {

    /**
     * Gets every forwarded progress item and result; the list fragment passes itself here.
     */
    private ProgressCallback listener;
    private Context context;
    private ScanTask scanTask, cleanTask;
    private PackageManager packageManager;
    private Map<String, Boolean> stateCache;

    private List<AutoStartItem> items = null;

    public AutoStartManager(Context context, ProgressCallback listener) {
        this.context = context;
        this.listener = listener;

        init();
    }

    private void init() {
        if (packageManager == null) {
            packageManager = context.getApplicationContext().getPackageManager();
        }
        packageManager = context.getPackageManager();
        stateCache = new HashMap<>();
        items = new ArrayList<>();
    }

    /**
     * Both callers use the same string for path and name, and runTask reads the name. items is
     * null for a scan.
     */
    private TaskConfig createTask(List<AutoStartItem> itemList, String path, String name, ProgressCallback callback) {
        AutoStartScanResult config = new AutoStartScanResult();
        config.setPath(path);
        config.setName(name);
        config.setCallback(callback);
        config.items = itemList;
        return config;
    }

    private TaskResult toResult(List<AutoStartItem> itemList) {
        AutoStartResult result = new AutoStartResult();
        result.items = itemList;
        return result;
    }

    @Override
    public void initActivity() {
    }

    /**
     * Returns null when there is nothing to clean, e.g. an empty user list; otherwise success is
     * whether the shell run exited with code 0.
     */
    private TaskResult buildCleanResult(ScanTask task, @NonNull AutoStartScanResult config) {
        AutoStartResult result = new AutoStartResult();
        if (!ListUtils.isEmpty(config.items)) {
            result.success = disableItems(task, config.items);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Merges one receiver into its package's item. The first receiver creates the item and later
     * ones append to componentNames, e.g. pkg/.BootA then pkg/.BootB gives pkg/.BootA;pkg/.BootB.
     * Title, icon, enabled and systemApp are rewritten per receiver, so they follow the last one
     * merged.
     */
    private AutoStartItem fillItem(ResolveInfo receiver, AutoStartItem item) {
        if (receiver == null) {
            item = null;
        } else {
            if (item == null) {
                item = new AutoStartItem();
            }

            item.title = PackageUtils.getAppLabel(packageManager, receiver.activityInfo.packageName);
            item.packageName = receiver.activityInfo.packageName;
            item.icon = receiver.loadIcon(packageManager);
            ComponentName name = new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            int componentEnabledSetting = packageManager.getComponentEnabledSetting(name);
            // Any state other than COMPONENT_ENABLED_STATE_DISABLED, including the default, counts
            // as enabled.
            item.enabled = (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
            item.systemApp = (receiver.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            String componentNameTemp = receiver.activityInfo.packageName + "/" + receiver.activityInfo.name;
            if (ListUtils.isEmpty(item.componentNames)) {
                item.componentNames = componentNameTemp;
            } else {
                item.componentNames += ";" + componentNameTemp;
            }
        }
        return item;
    }

    private TaskResult buildScanResult(ScanTask task, TaskConfig config) {
        return toResult(loadItems(task, config));
    }

    /**
     * A null config or a name other than scanning or cleanning yields null.
     */
    @Override
    public TaskResult runTask(ScanTask task, TaskConfig config) {
        TaskResult baseResult = null;
        if (config != null) {
            if ("scanning".equals(config.getName())) {
                baseResult = buildScanResult(task, config);
            } else if ("cleanning".equals(config.getName())) {
                baseResult = buildCleanResult(task, (AutoStartScanResult) config);
            }
        }
        return baseResult;
    }

    private List<AutoStartItem> loadItems(ScanTask task, TaskConfig config) {
        return buildItemList(task, config, context);
    }

    /**
     * Returns an empty list when no receivers are found; otherwise it returns exactly two groups,
     * users at 0 and systems at 1, which the list screen relies on. Children come out in HashMap
     * order and are sorted later. The user group gets groupState 2 when empty and 0 otherwise, and
     * the system group is always 1. Each enabled user app reports the running count, e.g. three
     * enabled apps report 1, 2 and 3.
     */
    public List<AutoStartItem> buildItemList(ScanTask task, TaskConfig config, Context context) {
        List<AutoStartItem> list = new ArrayList<>();
        AutoStartItem user = new AutoStartItem();
        AutoStartItem system = new AutoStartItem();
        user.children = new ArrayList<>();
        system.children = new ArrayList<>();
        Map<String, AutoStartItem> componentMap = queryBootReceivers();
        if (componentMap == null || componentMap.size() == 0) {
            return list;
        }

        for (Map.Entry<String, AutoStartItem> entry : componentMap.entrySet()) {
            AutoStartItem item = entry.getValue();

            // selectedCount counts enabled children per group.
            if (item.systemApp) {
                system.children.add(item);
                if (item.enabled) {
                    system.selectedCount++;
                }
            } else {
                user.children.add(item);
                if (item.enabled) {
                    user.selectedCount++;
                    reportProgress(task, user.selectedCount, 0);
                }
            }
        }

        user.title = context.getString(R.string.user_app);
        user.groupState = ListUtils.isEmpty(user.children) ? 2 : 0;
        user.groupIcon = getGroupIcon(user.groupState);
        user.size = 0;
        user.systemApp = false;

        system.title = context.getString(R.string.system_app);
        system.groupState = 1;
        system.groupIcon = getGroupIcon(system.groupState);
        system.size = 0;
        system.systemApp = true;

        list.add(user);
        list.add(system);

        return list;
    }

    /**
     * Blocks the calling thread 200 ms per report, e.g. five enabled user apps add one second to a
     * scan. Its only caller passes index 0.
     */
    private void reportProgress(ScanTask task, int count, int index) {
        SystemClock.sleep(200);

        AutoStartProgress item = new AutoStartProgress();
        item.count = count;
        item.index = index;

        task.publishItem(item);
    }

    public void startScan() {
        scanTask = startTask(createTask(null, "scanning", "scanning", this));
    }

    public void startClean(List<AutoStartItem> cleanItems) {
        cleanTask = startTask(createTask(cleanItems, "cleanning", "cleanning", this));
    }

    /**
     * Builds pm disable commands for each component of every enabled item and runs them in one
     * shell call. Replacing $ with "$" quotes the dollar sign of nested class names so the shell
     * does not expand it, e.g. p/p.A$B becomes p/p.A"$"B.
     */
    private boolean disableItems(ScanTask task, List<AutoStartItem> itemList) {
        List<String> commands = new ArrayList<>();
        for (AutoStartItem item : itemList) {
            if (item.enabled) {
                String str = item.componentNames.toString();
                String[] componentNames = str.split(";");
                for (int i = 0; i < componentNames.length; i++) {
                    commands.add(("pm disable " + componentNames[i]).replace("$", "\"$\""));
                }
            }
        }

        return ShellUtils.execCommands(commands, true, true).exitCode == 0;
    }

    /**
     * Uses the same component splitting and quoting as disableItems, but with pm enable, for a
     * single item regardless of its flag.
     */
    public boolean enableItem(AutoStartItem item) {
        String[] componentNames = item.componentNames.toString().split(";");
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < componentNames.length; i++) {
            commands.add(("pm enable " + componentNames[i]).replace("$", "\"$\""));
        }

        return ShellUtils.execCommands(commands, true, true).exitCode == 0;
    }

    /**
     * Single-item counterpart of disableItems that ignores the enabled flag.
     */
    public boolean disableItem(AutoStartItem item) {

        String[] componentNames = item.componentNames.toString().split(";");
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < componentNames.length; i++) {
            commands.add(("pm disable " + componentNames[i]).replace("$", "\"$\""));
        }

        return ShellUtils.execCommands(commands, true, true).exitCode == 0;
    }

    /**
     * GET_DISABLED_COMPONENTS keeps receivers that are already disabled, so they stay listed and
     * can be turned back on. The map is keyed by package, so several receivers of one app merge;
     * it returns null when the query finds none.
     */
    private Map<String, AutoStartItem> queryBootReceivers() {
        Map<String, AutoStartItem> componentMap = null;
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
        if (!ListUtils.isEmpty(resolveInfos)) {
            componentMap = new HashMap<>();
            for (ResolveInfo receiver : resolveInfos) {
                String pkg = receiver.activityInfo.packageName;
                // The app's own package is left out, so it never lists or disables itself.
                if (context.getPackageName().equals(pkg)) {
                    continue;
                }

                AutoStartItem item = componentMap.containsKey(pkg) ? componentMap.get(pkg) : null;
                componentMap.put(pkg, fillItem(receiver, item));
            }
        }
        return componentMap;
    }

    @Override
    public void onProgress(CleanItem item) {
        notifyProgress(listener, item);
    }

    @Override
    public void onResult(TaskResult result) {
        notifyResult(listener, result);
    }

}
