/*
 * Builds, and in one case starts, intents that open an app's store details page. The Play Store
 * app is preferred when the com.android.vending package is installed, and a web URL or browser
 * intent is used otherwise. startStoreIntent routes through buildStoreIntent to buildUrlIntent for
 * type "2", or to buildDefaultStoreIntent. That method uses resolveStoreIntent for a given link,
 * or buildLaunchPlayIntent for this app's own package. buildBrowserIntent and buildUrlIntent check
 * resolvability with canResolveIntent and return null when nothing can handle the link. The class
 * also checks the overlay permission and reads package info from an archive file.
 */
package com.dalneno.clean.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.Paths;
import com.dalneno.common.clean.util.ListUtils;

import java.util.List;

public class AppStoreUtils {

	/**
	 * Unlike buildLaunchPlayIntent, this starts the activity itself and returns the intent it
	 * launched. It returns null only for a null context.
	 */
	public static Intent openStoreDetails(final Context context, final String packageName) {
		Intent intent = null;
		if (context == null) {
			return null;
		} else if (isPackageInstalled(context, "com.android.vending")) {
			/*
			 * Use com.google.android.finsky.activities
			 * .LaunchUrlHandlerActivity to start PlayStore
			 */
			try {
				// The Play Store launch intent serves as a base and is redirected to its URL
				// handler activity. Any failure here is printed, and the method falls through to
				// return whatever intent was built.
				intent = context.getPackageManager().getLaunchIntentForPackage(AppStoreUtils.GOOGLE_PLAY);
				intent.setComponent(new ComponentName(
						AppStoreUtils.GOOGLE_PLAY,
						"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				intent.setData(Uri.parse(playStoreAppsUrl + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				context.startActivity(intent);
				return intent;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// Without the Play Store app, the https details page is opened instead, e.g.
			// ".../details?id=com.example.app".
			String url = wwwPlayStoreAppsUrl + packageName;
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

				return intent;
			} catch (Exception e) {
				// The intent is already an ACTION_VIEW intent once constructed, so a failed
				// startActivity shows the no-browser toast.
				if (intent !=  null && intent.getAction().equals(Intent.ACTION_VIEW)) {
					Toast.makeText(
							context,
							R.string.about_no_browser,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Reached only after a caught failure; it returns the partly or fully built intent, or
		// null.
		return intent;
	}

	private static final String playStoreAppsUrl = "market://details?id=";
	private static final String wwwPlayStoreAppsUrl = "https://play.google.com/store/apps/details?id=";

	private static final String GOOGLE_PLAY = "com.android.vending";

	/**
	 * 调用系统Activity打开应用商店详情页
	 * 
	 * @param context
	 * @param packageName
	 * @param typeCode 为"2"时使用浏览器方式打开
	 */
	public static void startStoreIntent(@Nullable Context context,
			@Nullable String packageName, String typeCode) {
		// Any exception, including one from a null context or a null intent from buildStoreIntent,
		// is printed and swallowed, so nothing is started.
		try {
			Intent intent = buildStoreIntent(context, packageName, typeCode);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断本应用是否拥有悬浮窗权限
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasSystemAlertWindowPermission(Context context) {
		// Asks PackageManager whether this app's own package holds the permission and compares the
		// answer with PERMISSION_GRANTED.
		String packageName = context.getPackageName();
		return context.getPackageManager().checkPermission(
				"android.permission.SYSTEM_ALERT_WINDOW", packageName) == PackageManager.PERMISSION_GRANTED;
	}

	private static Intent buildStoreIntent(@Nullable Context context,
			@Nullable String packageName, String typeCode) {
		// Type "2" treats packageName as a full URL opened with ACTION_VIEW. Any other value, null
		// included, takes the store path.
		if ("2".equals(typeCode)) {
			return buildUrlIntent(context, packageName);
		} else {
			return buildDefaultStoreIntent(context, packageName);
		}
	}

	/**
	 * 判断包名为packageName的app是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Any lookup failure, such as NameNotFoundException for an absent package, yields false.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName,
							PackageManager.GET_ACTIVITIES);
			return packageInfo != null;
		} catch (Exception e) {
			return false;

		}

	}

	/**
	 * Resolve default store intent, start Google Play, or start browser if
	 * google play is uninstalled.
	 * 
	 * @param context
	 *            must not be null
	 * @param appPackageName
	 *            app detail page uri, must not be null or empty
	 * @return store intent
	 */
	@Nullable
	public static Intent resolveStoreIntent(@NonNull Context context,
			@NonNull String appPackageName) {
		Intent intent = null;
		try {
			// appPackageName is a full link here, not a bare package name.
			if (isPackageInstalled(context, GOOGLE_PLAY)) { // start google play
				intent = buildAssetBrowserIntent(context, appPackageName);
			} else { // start browser
				// buildBrowserIntent returns null when no activity can view the link. addFlags
				// below then throws, and the catch ends with a null result.
				intent = buildBrowserIntent(context, appPackageName);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		} catch (Exception e) {
			if (intent !=  null && intent.getAction().equals(Intent.ACTION_VIEW)) {
				Toast.makeText(
						context,
						R.string.about_no_browser,
						Toast.LENGTH_SHORT).show();
			}
		}
		return intent;
	}

	/**
	 * startup google play.
	 * 
	 * @param context
	 *            must not be null
	 * @param appPackageName
	 *            app detail page uri, must not be null or empty
	 * @return
	 */
	@Nullable
	public static Intent buildAssetBrowserIntent(@NonNull Context context,
			@NonNull String appPackageName) {
		Intent intent = null;
		try {
			// Using google play's AssetBrowserActivity to display app detail
			// page
			Uri uri = Uri.parse(appPackageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setClassName(GOOGLE_PLAY,
					"com.android.vending.AssetBrowserActivity");
			// setFlags replaces any existing flags rather than adding to them. Resolvability is
			// not checked here, unlike in buildBrowserIntent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * 替换market://details链接的market://前缀后用浏览器打开
	 * 
	 * @param context
	 * @param appPackageName
	 * @return 无法打开时返回null
	 */
	public static Intent buildBrowserIntent(Context context,
			String appPackageName) {
		Uri uri;
		Intent intent = null;
		try {
			if (!TextUtils.isEmpty(appPackageName)
					&& appPackageName.contains("market://details")) {
				final String regex = "market://";
				appPackageName = appPackageName.replace(regex,
						Paths.playStoreAppsUrl);
			}
			uri = Uri.parse(appPackageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// An intent no activity can handle yields null instead of an intent that would fail
			// when started.
			if (!canResolveIntent(context, intent)) {
				try {
					// Toast.makeText needs a Looper thread, so the toast is shown only on the main
					// thread. Elsewhere null is returned silently.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Toast.makeText(
								context,
								R.string.intent_no_browser,
								Toast.LENGTH_SHORT).show();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Follows the same resolve-check-and-toast flow as buildBrowserIntent, with no rewriting of
	 * the link.
	 */
	private static Intent buildUrlIntent(Context context, String url) {
		Uri uri;
		Intent intent = null;
		try {
			uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (!canResolveIntent(context, intent)) {
				try {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Toast.makeText(
								context,
								R.string.intent_no_browser,
								Toast.LENGTH_SHORT).show();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * check whether specified intent can be resolve.
	 * 
	 * @param context
	 *            must not be null
	 * @param intent
	 *            must not be null
	 * @return whether specified intent can be resolve
	 */
	public static boolean canResolveIntent(@NonNull Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		try {
			List<ResolveInfo> list = packageManager.queryIntentActivities(
					intent, 0);
			// An empty match list, or any exception from the query, is reported as false.
			return !list.isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Start google play using "market://" scheme, or the web page if google
	 * play is uninstalled.
	 * 
	 * @param context
	 * @return store intent
	 */
	@Nullable
	public static Intent buildLaunchPlayIntent(@Nullable Context context,
			String packageName) {
		// Builds the same intents as openStoreDetails but never starts them, leaving the launch to
		// the caller.
		Intent intent = null;
		if (context == null) {
			return null;
		} else if (isPackageInstalled(context, "com.android.vending")) {
			/*
			 * Use com.google.android.finsky.activities
			 * .LaunchUrlHandlerActivity to start PlayStore
			 */
			try {
				intent = context.getPackageManager().getLaunchIntentForPackage(AppStoreUtils.GOOGLE_PLAY);
				intent.setComponent(new ComponentName(
						AppStoreUtils.GOOGLE_PLAY,
						"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
				intent.setData(Uri.parse(AppStoreUtils.playStoreAppsUrl + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			String url = AppStoreUtils.wwwPlayStoreAppsUrl + packageName;
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			} catch (Exception e) {
				if (intent !=  null && intent.getAction().equals(Intent.ACTION_VIEW)) {
					Toast.makeText(
							context,
							R.string.about_no_browser,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		return intent;
	}

	private static Intent buildDefaultStoreIntent(Context context,
			String appPackageName) {
		// A non-empty value is treated as a store link for resolveStoreIntent. An empty or null
		// value opens this app's own store page by its package name.
		if (!TextUtils.isEmpty(appPackageName)) {
			return resolveStoreIntent(context, appPackageName);
		} else {
			// 未指定链接时打开本应用的商店详情页
			String packageName = context.getPackageName();
			return buildLaunchPlayIntent(context, packageName);
		}
	}

	/**
	 * 读取安装包的应用信息
	 * 
	 * @param archivePath
	 *            安装包路径
	 * @return 安装包的应用信息
	 */
	public static ApplicationInfo getArchiveAppInfo(final PackageManager pm,
			@Nullable final String archivePath) {
		ApplicationInfo applicationInfo = null;
		// A null PackageManager or an empty path returns null without reading any file.
		if (pm == null || ListUtils.isEmpty(archivePath)) {
			return applicationInfo;
		}
		try {
			int flag = PackageManager.GET_ACTIVITIES;

			// The result is null when the file cannot be parsed as a package.
			PackageInfo pinfo = pm.getPackageArchiveInfo(archivePath, flag);
			if (pinfo != null) {
				applicationInfo = pinfo.applicationInfo;
				// Pointing both source dirs at the archive lets PackageManager load resources such
				// as the label and icon from the uninstalled file.
				applicationInfo.sourceDir = archivePath;
				applicationInfo.publicSourceDir = archivePath;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return applicationInfo;
	}
}
