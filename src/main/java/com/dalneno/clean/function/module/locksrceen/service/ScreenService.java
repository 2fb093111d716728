/*
 * Background service behind screen-off power saving. onCreate registers a ScreenMonitor whose
 * listener starts a pass on each screen-off while KEY_ENABLE_POWER_SAVING is true, and
 * onStartCommand starts one immediately. A pass runs KillProcessTask on its own thread and shares
 * killList, processList, killFailed and savedVolume with this service. It reports back through
 * KillProcessHandler, while ScreenHandler goes to AccessibilityProcessor. killRunning keeps passes
 * from overlapping.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.dalneno.clean.dao.SleepAppsDao;
import com.dalneno.clean.data.SleepApp;
import com.dalneno.clean.database.DatabaseManager;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityProcessor;

import java.util.ArrayList;
import java.util.List;

public class ScreenService extends Service {
	/**
	 * While true, refreshKillList returns at once and leaves killList as it was.
	 */
	private static boolean initialized = false;

	/** 上下文对象 */
	Context context;
	/**
	 * Package names of running non-system apps, rebuilt by refreshKillList at the start of each
	 * pass.
	 */
	ArrayList<SleepApp> killList = new ArrayList<SleepApp>();
	/**
	 * Sleep apps loaded from SleepAppsDao once per pass; KillProcessHandler indexes into it with
	 * arg1.
	 */
	List<SleepApp> processList = new ArrayList<SleepApp>();
	List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
	ScreenMonitor screenMonitor = null;
	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so its messages run on
	 * the thread that creates the service.
	 */
	KillProcessHandler handler = new KillProcessHandler(this);
	Boolean killFailed = false;
	/** Set while a pass runs, so a second screen-off or start command starts none alongside it. */
	volatile boolean killRunning = false;
	List<ApplicationInfo> installedApps = null;
	/** 保存音量 */
	int savedVolume = 0;
	SleepAppsDao sleepAppsDao;
	
	public void startMonitor(){
		screenMonitor = new ScreenMonitor(this);
		screenMonitor.register(new ScreenStateListenerImpl(this));
	}

	/**
	 * 发送消息
	 */
	final void sendMessage(int num, int arg) {
		// Called from the worker thread; the handler delivers the message on its own looper
		// thread.
		Message message = new Message();
		message.what = num;
		message.arg1 = arg;
		handler.sendMessage(message);
	}

	/**
	 * 闭合音量静音
	 * 
	 * @param flag
	 *            true：恢复系统音量，false：静音。
	 */
	void setVolumeMuted(boolean flag) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Order matters: false must run first to capture savedVolume, because true writes back
		// whatever it holds; e.g. 5 is saved and 0 is set, then later 5 is restored.
		if (flag) {
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, AudioManager.FLAG_PLAY_SOUND);
		} else {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	/**
	 * 是否运行
	 */
	private boolean isPackageRunning(String packageName) {
		// Only the first package of each process is compared, e.g. pkgList {a, b} counts a as
		// running but not b.
		for (int i = 0, l = runningProcesses.size(); i < l; i++) {
			String[] pkgs = runningProcesses.get(i).pkgList;
			if (pkgs.length > 0 && pkgs[0].equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载后台进程
	 */
	private void loadRunningProcesses() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		runningProcesses = am.getRunningAppProcesses();
	}

	private void collectUserApps() {
		for (int index = 0; index < installedApps.size(); ++index) {
			ApplicationInfo app = installedApps.get(index);
			// System apps are skipped, so killList holds only apps without FLAG_SYSTEM.
			if ((ApplicationInfo.FLAG_SYSTEM & app.flags) != 0) {
				continue;
			}

			if (isPackageRunning(app.packageName)) {
				SleepApp entry = new SleepApp(app.packageName, 0);
				killList.add(entry);
			}
		}
	}

	final boolean refreshKillList() {
		if (initialized) {
			return true;
		}

		killList.clear();
		loadRunningProcesses();
		installedApps = context.getPackageManager().getInstalledApplications(0);
		collectUserApps();
		// Returns false when at least one running user app was found, and true when none was found
		// or initialized is set.
		if (killList.size() > 0) {
			return false;
		}

		return true;
	}

	final void startKillThread() {
		// Each call starts a new thread, unless a pass is still running.
		if (killRunning) {
			return;
		}
		// Set on the caller's thread before start, so a call right after this one already sees it;
		// KillProcessTask clears it in finally.
		killRunning = true;
		Thread t = new Thread(new KillProcessTask(this));
		t.start();
	}

	/** 开启服务状态 */
	private boolean serviceStarted = false;
	
	public ScreenService() {
		// The action field initializer runs before this constructor body, so screenIntent gets the
		// action string here.
		screenIntent = new Intent(action);
		// The DAO is fetched at construction, before onCreate, so DatabaseManager must already be
		// usable by then.
		sleepAppsDao = DatabaseManager.getInstance().getDaoSession().getSleepAppsDao();
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		// context is set only here, so volume, package-manager and broadcast calls must not run
		// before onCreate.
		context = getApplicationContext();
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction(action);
		startMonitor();
		AccessibilityConfig.loadLabels(context);
		AccessibilityConfig.isServiceEnabled(context);
        // Gives AccessibilityProcessor the ScreenHandler declared below.
        AccessibilityProcessor.setHandler(uiHandler);
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceStarted = true;
		startKillThread();
		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Screen events are unregistered first, so no new pass starts, and then releaseSignal is
		// called.
		screenMonitor.unregister();
		AccessibilityConfig.releaseSignal();
	}
	
	final String action = "com.mobo.mrclean.powerSavingShowWinClose";
	Intent screenIntent = new Intent(action);
	ScreenHandler uiHandler = new ScreenHandler(this);
}
