package com.dalneno.clean.function.module.locksrceen.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AccessibilityConfig {
	public static final String SUPER_ACC_PROCESSOR_EVENT = "SuperAccProcessorEvent";
	private static long lastResetTime = -1L;
	private static boolean enabled = false;
	public static Semaphore signal = new Semaphore(0);
	public static List<String> viewIdList = new ArrayList();
	public static List<String> forceStopLabels = new ArrayList();
	public static List<String> confirmLabels = new ArrayList();
	private static Context appContext = null;

	public static void resetTimer() {
		// Drain any pending permits
		while(signal.tryAcquire()) {
	      ;
	    }

	    lastResetTime = System.currentTimeMillis();
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean checkEnabled(Context context) {
		if(!enabled) {
			enabled = isServiceEnabled(context);
		}

		return enabled;
	}


	public static void loadLabels(Context context) {
		appContext = context;
		addDefaultLabels();
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", "com.nd.assistance", "");
		intent.setData(uri);
		ComponentName componentName = intent.resolveActivity(appContext.getPackageManager());
		if(componentName == null) {
			intent = new Intent("android.settings.SETTINGS");
			componentName = intent.resolveActivity(appContext.getPackageManager());
		}

		// Read the localized button labels from the settings app's own resources
		try {
			Resources resources = appContext.getPackageManager().getResourcesForApplication(componentName.getPackageName());
			int forceStopId = resources.getIdentifier("force_stop", "string", componentName.getPackageName());
	        if(forceStopId == 0) {
				return;
			}

	        String forceStopLabel;
	        int i;
	        boolean contains;

	        forceStopLabel = resources.getString(forceStopId);
	        contains = false;

	        for(i = 0; i < forceStopLabels.size(); ++i) {
				if(forceStopLabels.get(i).compareTo(forceStopLabel) == 0) {
					contains = true;
					break;
				}
			}

			if(!contains) {
				forceStopLabels.add(forceStopLabel);
			}

			System.out.println(forceStopLabel);
			int okId = resources.getIdentifier("dlg_ok", "string", componentName.getPackageName());
			if(okId == 0) {
				return;
			}

			String okLabel = resources.getString(okId);
			contains = false;

			for(i = 0; i < confirmLabels.size(); ++i) {
				if(confirmLabels.get(i).compareTo(okLabel) == 0) {
					contains = true;
					break;
				}
			}

			if(!contains) {
				confirmLabels.add(okLabel);
			}

			System.out.println(okLabel);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	public static boolean isTimedOut() {
		return System.currentTimeMillis() - lastResetTime > 10000L;
	  }

	 public static void releaseSignal() {
		 try {
	      signal.release();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

	  public static boolean isServiceEnabled(Context context) {
	    return scanEnabledServices(context);
	  }

	  public static boolean waitForSignal() {
	    try {
	      if (signal.tryAcquire(10L, TimeUnit.SECONDS)) {
	        return true;
	      }
	      return false;
	    }
	    catch (InterruptedException e) {
	      e.printStackTrace();
	    }
	    return false;
	  }

	  @SuppressLint("NewApi")
	private static boolean scanEnabledServices(Context context)
	  {
		String packageName = context.getPackageName();
		boolean enabled = false;
		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> serviceInfos = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
		for(int i = 0; i < serviceInfos.size(); i++){
			AccessibilityServiceInfo serviceInfo = serviceInfos.get(i);
			if(serviceInfo != null){
				ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
				String accpackageName = null;
				if(resolveInfo != null && resolveInfo.serviceInfo != null){
					accpackageName = resolveInfo.serviceInfo.packageName;
				}
				if(packageName.equals(accpackageName)){
					enabled = true;
					break;
				}
			}
		}
		return enabled;
	  }

	private static void addDefaultLabels() {
		String szRelease = Build.VERSION.RELEASE.toUpperCase();
		if(szRelease.indexOf("HTC") == -1) {
			viewIdList.add("com.android.settings:id/left_button");
		}

		viewIdList.add("com.android.settings:id/force_stop_button");
		viewIdList.add("miui:id/v5_icon_menu_bar_primary_item");
		forceStopLabels.add("强行停止");
		forceStopLabels.add("强制停止");
		forceStopLabels.add("结束运行");
		forceStopLabels.add("強制停止");
		forceStopLabels.add("結束操作");
		forceStopLabels.add("Force stop");
		forceStopLabels.add("End");
		confirmLabels.add("确定");
		confirmLabels.add("確定");
		confirmLabels.add("OK");
	}

}
