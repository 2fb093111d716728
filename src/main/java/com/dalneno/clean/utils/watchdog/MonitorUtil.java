/*
 * Starts and stops a native watchdog from the clean_watchdog library, which is loaded once when
 * this class initializes. The watchdog ID lives in the application's launch-source field, where -1
 * means none is held.
 */
package com.dalneno.clean.utils.watchdog;

import android.content.Context;

import com.dalneno.clean.CleanApplication;
import com.dalneno.common.clean.config.DeviceInfo;

public class MonitorUtil {
	static{
		NativeLibLoader.loadLibrary(CleanApplication.getInstance(), "clean_watchdog");
	}
	private static native void nativeStopMonitor(int watchDogID);

	private static native int nativeStartMonitor(int watchDogID, int maxSecond,
			int verCode, int bootTime);


	public static void stopMonitor(Context c) {
		//取到了ID
		if (-1 != CleanApplication.getInstance().getLaunchSource()) {
			// Only runs when an ID is held. Resetting it to -1 afterwards makes a second stop call
			// do nothing.
			nativeStopMonitor(CleanApplication.getInstance()
					.getLaunchSource());
			CleanApplication.getInstance().setLaunchSource(-1);
		}
	}

	public static void startMonitor(Context c, int maxSecond, int bootTime) {
		// The current ID, possibly -1, goes to native code, and the returned value replaces it for
		// stopMonitor to use later.
		CleanApplication.getInstance().setLaunchSource( nativeStartMonitor(
				CleanApplication.getInstance()
						.getLaunchSource(), maxSecond, DeviceInfo.versionCode, bootTime));

	}
}
