/*
 * Collects device, SIM, network, display and build facts through static helpers over Android
 * system services, and switches Wi-Fi and mobile data. Several getters turn a null or empty result
 * into "" or a fixed fallback, and many catch and print exceptions instead of throwing. Mobile
 * data is read and written by reflection on ConnectivityManager and its internal service. The OS
 * version falls back from Build.VERSION.RELEASE to an SDK-number table. No state is kept between
 * calls.
 */
package com.dalneno.common.clean.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 主要获取设备与手机sim情况
 */

public class DeviceInfo {


	public static String getImei(Context context) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager returns null when the id is unavailable; that is mapped to "".
		result = tm.getDeviceId();
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Reaches the internal connectivity service through the manager's private field mService and
	 * calls its setMobileDataEnabled, first the (boolean) form, then the (String packageName,
	 * boolean) form if the first is absent. Every failure is printed and swallowed, including a
	 * throw inside the invoked method, which arrives as InvocationTargetException, so the caller
	 * cannot tell whether the switch took effect.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getDeclaredField below sees only fields declared by this exact runtime class, not
			// inherited ones.
			Class cmClass = Class.forName(manager.getClass().getName());
			Field iConnectivityManagerField = cmClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);

			Object iConnectivityManager = iConnectivityManagerField.get(manager);
			Class iConnectivityManagerClass = iConnectivityManager.getClass();
			try {
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager,
						enabled);
			} catch (NoSuchMethodException e) {
				// Reached when the service has no one-argument variant; if this lookup also fails,
				// the outer NoSuchMethodException catch takes it.
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled",
								String.class, Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager,
						context.getPackageName(), enabled);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取手机型号（如：GT-N7108）
	public static String getModel() {
		return Build.MODEL;
	}

	// 获取手机操作系统版本（如：4.1.2）
	public static String getOsVersion() {
		String version = null;
		try {
			// Accepts dotted numbers of any width, e.g. "4.4.2", "10" or "4.4.10"; anything else
			// falls back to the SDK table.
			String regex = "[0-9]+(\\.[0-9]+)*";
			version = Build.VERSION.RELEASE;
			if (version != null) {
				if (!Pattern.compile(regex).matcher(version).matches()) {
					version = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reached when RELEASE is null or fails the pattern, for example a release containing a
		// letter such as "4.4W", so the SDK table decides.
		if (null == version) {
			version = getOsVersionFromSdk();
		}

		return version;
	}

	// 获取本应用的版本名
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// Looks up this app's own package; if the name does not resolve, the initial "" is
			// returned, and getAppVersionCode below returns 0 the same way.
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 获取本应用的版本号
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Keys start at 3 and rise by one per entry, so 3 is "1.5", 20 is "4.4W" and 23 is "6.0". Any
	 * SDK_INT outside 3..23, such as 28, gets "5.1".
	 */
	private static String getOsVersionFromSdk() {
		Map<Integer, String> versions = new HashMap<Integer, String>();
		int sdk = 3;
		versions.put(sdk++, "1.5");
		versions.put(sdk++, "1.6");
		versions.put(sdk++, "2.0");
		versions.put(sdk++, "2.0.1");
		versions.put(sdk++, "2.1");
		versions.put(sdk++, "2.2");
		versions.put(sdk++, "2.3");
		versions.put(sdk++, "2.3.3");
		versions.put(sdk++, "3.0");
		versions.put(sdk++, "3.1");
		versions.put(sdk++, "3.2");
		versions.put(sdk++, "4.0");
		versions.put(sdk++, "4.0.3");
		versions.put(sdk++, "4.1");
		versions.put(sdk++, "4.2");
		versions.put(sdk++, "4.3");
		versions.put(sdk++, "4.4");
		versions.put(sdk++, "4.4W");
		versions.put(sdk++, "5.0");
		versions.put(sdk++, "5.1");
		versions.put(sdk++, "6.0");
		String version = versions.get(Build.VERSION.SDK_INT);
		if (null == version) {
			version = "5.1";
		}
		return version;
	}

	public static String getImsi(Context context) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		result = tm.getSubscriberId();
		if (result == null) {
			result = "";
		}

		return result;
	}

	public static void setWifiEnabled(Context context, boolean enabled) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(enabled);
	}

	public static int getSdkVersion() {
		// 7 is returned only if reading SDK_INT throws.
		int version = 7;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	public static String getSimCountryIso(Context context) {
		String iso = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		iso = mTelephonyMgr.getSimCountryIso();

		// TextUtils.isEmpty covers both null and "", so the result is never null.
		if (TextUtils.isEmpty(iso)) {
			iso = "";
		}
		return iso;
	}

	public static boolean hasSimCard(Context context) {
		// True only when the SIM state is READY. Other states, such as ABSENT or PIN_REQUIRED, and
		// any exception give false.
		boolean result = true;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static int getWifiState(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns the raw WifiManager state constant; isWifiEnabled below counts both ENABLED and
		// ENABLING as on.
		return wifiManager.getWifiState();
	}

	/**
	 * @param context
	 * @return 检查网络连接情况，加锁 true：网络连接正常可用 ； false:网络连接不可用
	 */
	public static synchronized boolean isNetworkAvailable(Context context) {
		// Static synchronized, so concurrent callers share the DeviceInfo class lock. True only
		// when an active network exists that is both available and connected.
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable() || !info.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * @param context
	 * @return 获取屏幕的分辨率
	 */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Orders the two sides so the shorter always comes first whatever the orientation: a
		// 1920×1080 landscape display gives "1080*1920".
		int width = dm.widthPixels < dm.heightPixels ? dm.widthPixels: dm.heightPixels;
		int height = dm.widthPixels < dm.heightPixels ? dm.heightPixels: dm.widthPixels;
		return width + "*" + height;
	}

	/**
	 * @param context
	 * @return 获取屏幕的尺寸
	 */
	public static int[] getScreenSize(Context context) {
		int[] screenSize = new int[2];// 屏幕尺寸单位px
		if (screenSize[0] == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getApplicationContext().getSystemService(
							Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			// Index 0 holds the shorter side and index 1 the longer, in pixels, in the same order
			// as getScreenResolution.
			screenSize[0] = (dm.widthPixels < dm.heightPixels ? dm.widthPixels
					: dm.heightPixels);
			screenSize[1] = (dm.widthPixels < dm.heightPixels ? dm.heightPixels
					: dm.widthPixels);
		}
		return screenSize;
	}


	public static String getMacAddress(Context context) {
		String result = "";
		// A null connection info or any exception leaves the result as "".
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				result = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取CPU ABI信息，例如"armeabi"、"armeabi-v7a"、"arm.x86.mips","armeabi,armeabi-v7a,x86,mips" 等
	 * @return <p>如果CPU ABI都无法解析，则会返回""</p>
	 */
	public static String getCpuAbi() {
		// Starts from Build.CPU_ABI, which stays only if running getprop throws; otherwise it is
		// replaced by the command's first output line, and a null or blank line makes it "". A
		// non-blank CPU_ABI2 is then appended after a comma, e.g. "armeabi-v7a" and "armeabi" give
		// "armeabi-v7a,armeabi".
		String abi = Build.CPU_ABI;
		
		try {
			Process exec = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
			InputStreamReader inputStreamReader = new InputStreamReader(exec.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			
			abi = bufferedReader.readLine();
			bufferedReader.close();
			exec.destroy();
		}catch (Exception e) { 
		}
		
		if (abi == null || abi.trim().length() == 0) {
			abi = "";
		}
		
		try {
			// get(null) reads a static field; if CPU_ABI2 is missing the exception is swallowed
			// and abi stays unchanged.
			String abi2 = Build.class.getField("CPU_ABI2").get(null).toString();
			if (abi2 == null || abi2.trim().length() == 0) {
				abi2 = null;
			}
			if (abi2 != null) {
				abi += "," + abi2;
			}
		} catch (Exception e) {
		}
		
		return abi;
	}

	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike getImei, a null id is returned as null; "" comes back only when the lookup
			// throws.
			deviceId = tManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceId;
	}

	public static boolean isMobileDataEnabled(Context context) {
		// Without a ready SIM this returns false before touching ConnectivityManager; otherwise
		// any failure of the reflective getMobileDataEnabled call leaves false.
		if (!DeviceInfo.hasSimCard(context)) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<? extends ConnectivityManager> class1 = manager.getClass();
		Boolean result = false;
		try {
			Method getMobileDataEnabledMethod = class1.getMethod(
					"getMobileDataEnabled", (Class<?>[]) null);
			result = (Boolean) getMobileDataEnabledMethod.invoke(manager,
					(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isWifiEnabled(Context context) {
		try {
			int wifistate = getWifiState(context);
			return wifistate == WifiManager.WIFI_STATE_ENABLED
					|| wifistate == WifiManager.WIFI_STATE_ENABLING;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// getIdentifier returns 0 when the framework has no dimen by this name, so the height
		// stays 0.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 获取ActionBar的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getActionBarSize(Context context) {
		int result = 0;
		TypedValue typedValue = new TypedValue();
		// Resolves actionBarSize from the context's theme, following references; a theme without
		// it yields 0. The complex dimension is converted to pixels with the current display
		// metrics.
		if (context.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, typedValue, true)) {
			result = TypedValue.complexToDimensionPixelSize(typedValue.data,
					context.getResources().getDisplayMetrics());
		}
		return result;
	}
}
