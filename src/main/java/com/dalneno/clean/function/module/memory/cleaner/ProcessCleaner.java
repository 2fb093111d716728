/*
 * Finds running third-party app processes, measures their private dirty memory and kills them by
 * package. On Lollipop and later, loadProcesses first reads processes through the AndroidProcesses
 * library and falls back to ActivityManager's list when that yields null. Both paths drop this app
 * and system apps, and both merge the processes of one package into a single CacheItem. Progress
 * goes to an optional ProcessTask, while startLoading and killProcesses run on their own threads
 * and report to the single ProcessCallback listener. One shared instance is kept until release
 * clears it.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.dalneno.clean.data.CacheItem;
import com.dalneno.clean.data.ScanProgress;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean.utils.InstalledAppFinder;
import com.dalneno.clean2.pro.R;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaner {

	/**
	 * Set and cleared by ProcessTask while a scan runs.
	 */
	boolean cleaning = false;

	Context context;
	ActivityManager activityManager = null;
	List<CacheItem> runningProcesses = null;
	PackageManager packageManager = null;
	List<CacheItem> processList = null;
	private final String TAG = ProcessCleaner.class.getSimpleName();

	private static ProcessCleaner instance;

	private ProcessCallback listener;

	private ProcessTask task;

	private boolean showIcon = true;

	private ProcessCleaner(Context context) {
		this.context = context;

		if (null == activityManager) {
			activityManager = (ActivityManager) this.context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}

		if (null == packageManager) {
			packageManager = this.context.getApplicationContext()
					.getPackageManager();
		}
	}

	/**
	 * The first caller's context is kept, and contexts passed later are ignored until release
	 * clears the instance.
	 */
	public static ProcessCleaner getInstance(Context context) {

		synchronized (ProcessCleaner.class) {
			if (null == instance) {
				instance = new ProcessCleaner(context);
			}
		}
		return instance;
	}

	/**
	 * Events are dropped when no listener is set.
	 */
	void notifyMemoryFreed(long memoryFreed) {
		if (null != listener) {
			listener.onMemoryFreed(memoryFreed);
		}
	}

	final void notifyProcessList(List<CacheItem> processList) {
		if (null != listener) {
			listener.onProcessesLoaded(processList);
		}
	}

	/**
	 * Resolves each process name from the AndroidProcesses list to an installed app. Returns null,
	 * not an empty list, when no process is found, which makes loadProcesses fall back to
	 * ActivityManager.
	 */
	public List<CacheItem> loadAppProcesses(ProcessTask task, int taskType) {
		List<CacheItem> runningList = new ArrayList<CacheItem>();
		InstalledAppFinder installFinder = new InstalledAppFinder(this.context);
		List<AndroidAppProcess> processes = AndroidProcesses
				.getRunningAppProcesses();
		if (!processes.isEmpty() && processes.size() != 0) {
			int processedNum = 0;
			for (AndroidAppProcess process : processes) {
				ApplicationInfo appInfo = installFinder
						.findByProcessName(process.name);
				// Processes with no installed app, this app's own process and system apps are left
				// out.
				if (appInfo == null) {
					continue;
				}
				if (context.getPackageName().equals(appInfo.packageName)) {
					continue;
				}
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					continue;
				}
				CacheItem item = new CacheItem();

				item.name = appInfo.packageName;
				item.path = appInfo.loadLabel(packageManager).toString();
				item.icon = appInfo.loadIcon(packageManager);
				// getTotalPrivateDirty is in kilobytes, so 2048 becomes 2,097,152 bytes.
				item.size = activityManager.getProcessMemoryInfo(new int[] { process.pid })[0]
						.getTotalPrivateDirty()
						* 1024;

				Log.e("sb", item.name + "     ---- 运行中的进程-----  " + item.path);
				// Two processes resolving to one package, say 3 MB and 1 MB, end up as one 4 MB
				// item under the first one found.
				boolean isFound = false;
				for (CacheItem info : runningList) {
					if (info.name.equals(item.name)) {
						isFound = true;
						info.size += item.size;

						// A merge publishes progress only when taskType is not 5, while a new
						// package always does. processedNum is counted against the full process
						// count, skipped processes included, so it may stay below that total.
						if (null != task && taskType != 5) {
							processedNum++;
							task.publishUpdate(taskType, processedNum,
									processes.size(),
									item.size);
						}
						break;
					}
				}
				if (!isFound) {
					if (null != task) {
						processedNum++;
						task.publishUpdate(taskType, processedNum,
								processes.size(),
								item.size);
					}
					runningList.add(item);
				}
			}
		} else {
			// Null rather than empty signals the caller to try the other source.
			runningList = null;
		}

		return runningList;
	}

	public void release() {
		instance = null;
		task = null;
	}

	/**
	 * Strips a process suffix, so "com.a:push" becomes "com.a", because killBackgroundProcesses
	 * takes a package name; failures are only printed.
	 */
	public void killProcess(final String packageName) {

		try {
			String realName = packageName;
			if (realName.indexOf(":") != -1) {
				realName = realName.split(":")[0];
			}

			activityManager.killBackgroundProcesses(realName);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Wraps the values in a ScanProgress with total count 1 and status 0, and posts it on the
	 * event bus.
	 */
	void postCleanEvent(int scanNum, int totalNum, int taskType, long size) {
		ScanProgress progress = new ScanProgress<CacheItem>();
		progress.setScannedCount(scanNum);
		progress.setTotalCount(1);
		progress.setBytesScanned(totalNum);
		progress.setTotalBytes(size);
		progress.setBytesFreed(taskType);
		progress.setStatus(0);
		EventBusUtils.post(progress);
	}

	public void setListener(ProcessCallback listener) {
		this.listener = listener;
	}

	/**
	 * The listener is called on the new thread, not on the caller's.
	 */
	public void startLoading() {
		Thread thread = new ProcessLoadThread(this);
		thread.start();
	}

	/**
	 * The list must hold CacheItem objects, and the listener gets the freed total on the new
	 * thread.
	 */
	public void killProcesses(List processes) {

		Thread thread = new ProcessKillThread(this, processes);
		thread.start();
	}

	/**
	 * No task and type -1, so no progress is published.
	 */
	public List<CacheItem> getRunningProcesses() {

		return loadProcesses(null, -1);
	}

	/**
	 * Fallback path over ActivityManager's process list, keyed on each process's first package
	 * name.
	 */
	public List<CacheItem> loadRunningProcesses(ProcessTask task, int taskType) {

		List<CacheItem> cacheInfos = new ArrayList<CacheItem>();
		InstalledAppFinder installFinder = new InstalledAppFinder(context);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager
				.getRunningAppProcesses();
		ApplicationInfo appInfo = null;
		int processedNum = 0;
		for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
			CacheItem item = new CacheItem(procInfo.pkgList[0], procInfo.pid,
					procInfo.uid);
			try {
				appInfo = packageManager.getApplicationInfo(procInfo.pkgList[0],
						0);
				// selected marks entries to skip: system apps here, and packages the
				// PackageManager cannot find below.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					item.selected = true;
				} else {
					item.selected = false;
				}

				if (showIcon) {

					try {
						Drawable drawable = appInfo.loadIcon(packageManager);
						String appName = appInfo.loadLabel(packageManager)
								.toString();
						item.icon = drawable;
						item.path = appName;
						item.size = activityManager.getProcessMemoryInfo(new int[] { procInfo.pid })[0]
								.getTotalPrivateDirty()
								* 1024;
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// For an unknown package, the icon comes from the app matching the part of the
				// process name before ':', or from the launcher icon otherwise. The path is set to
				// the process name.
				if (showIcon) {

					if (procInfo.processName.indexOf(":") != -1) {
						String realpname = procInfo.processName.split(":")[0];
						ApplicationInfo applicationInfo2 = installFinder
								.findByProcessName(realpname);

						if (null != applicationInfo2) {

							item.icon = applicationInfo2
									.loadIcon(packageManager);
						} else {

							item.icon = context.getResources()
									.getDrawable(R.mipmap.ic_launcher);
						}
					} else {

						item.icon = context.getResources()
								.getDrawable(R.mipmap.ic_launcher);
					}
				}

				item.selected = true;
				item.path = procInfo.processName;
			}

			if (context.getPackageName().equals(item.name)) {
				continue;
			}

			// system processes and unknown packages are skipped
			if (item.selected) {
				continue;
			}

			if (showIcon || !item.selected) {
				item.size = activityManager.getProcessMemoryInfo(new int[] { procInfo.pid })[0]
						.getTotalPrivateDirty()
						* 1024;
			}
			// Merging and progress follow the same rules as in loadAppProcesses, counted against
			// procList's size.
			boolean isFound = false;
			for (CacheItem info : cacheInfos) {
				if (info.name.equals(item.name)) {
					isFound = true;
					info.size += item.size;

					if (null != task && taskType != 5) {
						processedNum++;
						task.publishUpdate(taskType, processedNum,
								procList.size(), item.size);
					}
					break;
				}
			}
			if (!isFound) {
				Log.e("sb", item.name + "     ---- 运行中的进程-----"
						+ item.path.toString());
				if (null != task) {
					processedNum++;
					task.publishUpdate(taskType, processedNum,
							procList.size(), item.size);
				}
				cacheInfos.add(item);
			}
		}

		return cacheInfos;
	}

	/**
	 * task and taskType only affect progress publishing, not which processes are returned.
	 */
	public List<CacheItem> loadProcesses(ProcessTask task, int taskType) {

		List<CacheItem> processes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? loadAppProcesses(task, taskType) : null;
		// From Android 7 /proc no longer shows other apps' processes; the ActivityManager's list
		// is asked then.
		return processes != null ? processes : loadRunningProcesses(task, taskType);
	}
}
