/*
 * Adds home screen shortcuts through the launcher's INSTALL_SHORTCUT broadcast and checks for
 * existing ones by querying the launcher's favorites content provider. getLauncherAuthority finds
 * the home app's provider whose read permission looks like a launcher READ_SETTINGS permission.
 * getFavoritesUri builds the favorites URI from that authority, with fixed fallbacks, and
 * hasShortcut queries it by title. addShortcut and updateShortcut consult hasShortcut before
 * adding. addLauncherShortcut instead relies on a one-time SettingsStore flag.
 */
package com.dalneno.clean.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.clean.main.activity.SplashActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.Logger;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.common.clean.util.MiuiPermissions;

import java.sql.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ShortcutUtils {
	private static boolean enabled = true;
	public static String launcherReadPermission = "com.android.launcher.permission.READ_SETTINGS";
	
	public static int addShortcutForActivity(Activity activity, String activityClassName) {
        Intent shortcutIntent = null;
        // On MIUI the shortcut targets the activity by explicit component with MAIN and LAUNCHER.
        // Elsewhere it is an intent whose action is the class name string.
        if(MiuiPermissions.isMiui()){
            shortcutIntent = new Intent("android.intent.action.MAIN");
            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
            shortcutIntent.setComponent(new ComponentName(activity.getPackageName(), activityClassName));
        }else{
            shortcutIntent = new Intent();
            shortcutIntent.setAction(activityClassName);
        }
        return addShortcut(activity, activity.getString(R.string.one_key_clear),
                R.mipmap.ic_launcher_desk2, shortcutIntent);
	}
	
	/**
	 * Returns 0 for a null context or intent, 1 when a shortcut with this title already exists,
	 * and 2 after sending the install broadcast.
	 */
	public static int addShortcut(Context context, String name, int iconId, Intent intent) {
		if(context == null || intent == null)
			return 0;
        if(hasShortcut(context, name)){
            return 1;
        }
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // The "duplicate" extra set to false asks the launcher not to add a second shortcut with
        // the same name.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(context, iconId));
        context.sendBroadcast(shortcutIntent);
        return 2;
	} 
	
	/**
	 * Resolves the current home activity and scans its package's content providers. It returns the
	 * authority of the first provider whose read permission matches the pattern, or null.
	 */
	private static String getLauncherAuthority(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = context.getPackageManager();
		ResolveInfo info = pm.resolveActivity(intent, 0);
		if (info == null)
			return null;
		List<ProviderInfo> list = pm.queryContentProviders(
				info.activityInfo.packageName, info.activityInfo.applicationInfo.uid,
				PackageManager.GET_PROVIDERS);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ProviderInfo pi = list.get(i);
				if (pi.readPermission != null) {
					// Pattern.matches needs the whole string to match.
					// "com.android.launcher3.permission.READ_SETTINGS" passes, while a value with
					// text after READ_SETTINGS does not.
					if(Pattern.matches(".*launcher.*READ_SETTINGS", pi.readPermission)) {
						return pi.authority;
					}
				}
			}
		}
		return null;
	}
	

    public static void updateShortcut(Activity activity) {
        Logger.info("Shortcut", "modifyShortcut");
        int code = SettingsStore.getInt(activity, "KEY_LABEL_LAUNCHER_CODE", 0);
        // Raises the stored launcher code to at least 52 and never lowers it.
        if(code < 52){
            SettingsStore.putInt(activity, "KEY_LABEL_LAUNCHER_CODE", 52);
        }
        // The check uses the app_name title, so any existing shortcut with that title prevents
        // addLauncherShortcut from running.
        if (!hasShortcut(activity, activity.getString(R.string.app_name))) {
            addLauncherShortcut(activity);
        }
    }
	
	public static void setEnabled(boolean enabled) {
		ShortcutUtils.enabled = enabled;
	}
	/**
	 * Returns false whenever no launcher authority is found or the query throws, so "unknown"
	 * reads as "no shortcut".
	 */
	public static boolean hasShortcut(Context context, String title) {
		String authority = getLauncherAuthority(context);
		if (authority == null)
			return false;
		try {
			final Uri CONTENT_URI = getFavoritesUri(context);
			Cursor cursor = context.getContentResolver().query(
							CONTENT_URI, null, " title= ? ", new String[] { title }, null);
			try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
                    // Any matching row counts for titles other than one_key_clear. For that title
                    // the row must also mention GarbageClearActivity in its third column.
                    if (!context.getString(R.string.one_key_clear).equals(title)) {
                        return true;
                    }

					String uri = cursor.getString(2);
					if (uri.contains("GarbageClearActivity")) {
						return true;
					}
				} while (cursor.moveToNext());
			}
			} finally {
				// Closed on every path, the early returns included.
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

    /**
     * Called after hasShortcut has found an authority. It falls back to LauncherProviderUtils, and
     * then to a fixed authority chosen by SDK level, when the authority is null or blank.
     */
    private static Uri getFavoritesUri(Context context) {
        StringBuilder uriSb = new StringBuilder();
        String authority = getLauncherAuthority(context);
        if (null == authority || authority.trim().equals("")) {
            authority = LauncherProviderUtils.findAuthorityByPermission(context,
                    LauncherProviderUtils.getLauncherPackage(context) + ".permission.READ_SETTINGS");
        }
        uriSb.append("content://");
        if (TextUtils.isEmpty(authority)) {
            // Below FROYO this gives com.android.launcher.settings, below KITKAT launcher2, and
            // from KITKAT on launcher3.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                uriSb.append("com.android.launcher.settings");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                uriSb.append("com.android.launcher2.settings");
            } else {
                uriSb.append("com.android.launcher3.settings");
            }
        } else {
            uriSb.append(authority);
        }
        uriSb.append("/favorites?notify=true");
        return Uri.parse(uriSb.toString());
    }

	/**
	 * 添加系统快捷方式
	 */
	public static void addLauncherShortcut(Activity context) {
		if (context == null) {
			return;
		}
		// Once the KEY_LABEL_LAUNCHER flag is true, later calls return at once.
		boolean isAdd = SettingsStore.getBoolean(context, "KEY_LABEL_LAUNCHER");
		if (isAdd) {
			Logger.debug("SoftUtil", "addShortcut");
			return;
		}

		Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String appName;
		// The pro package takes the app_name_pro label; any other package takes app_name.
		if(context.getPackageName().equals("com.dalneno.clean2.pro")){
			appName = context.getString(R.string.app_name_pro);
		}else{
			appName = context.getString(R.string.app_name);
		}
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// 不重复
		addShortCut.putExtra("duplicate", false);

		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut opens SplashActivity in this package by explicit component.
        startIntent.setComponent(new ComponentName(context.getPackageName(),
                SplashActivity.class.getName()));
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
				.fromContext(context, R.mipmap.ic_launcher));
		// 发送广播
		context.sendBroadcast(addShortCut);

		// The flag is set right after the broadcast, whether or not the launcher actually adds the
		// shortcut.
		SettingsStore.putBoolean(context, "KEY_LABEL_LAUNCHER", true);
		Logger.debug("SoftUtil", "after addShortcut : " + new Date(System.currentTimeMillis()).toLocaleString());
	}
}
