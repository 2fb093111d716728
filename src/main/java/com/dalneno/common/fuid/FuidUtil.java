/*
 * Produces a per-device identifier string and keeps copies of it in system settings, an encrypted
 * file on external storage, and the app's shared preferences, so that later calls return the same
 * value. getFuid first makes sure an IMEI is stored in settings, then reads the copies in a fixed
 * order and writes whatever it finds into the places checked before it. Only when every copy is
 * empty does it create a new value through CommonParam. The settings keys, the file and the
 * preferences are the state that ties separate calls together.
 */
package com.dalneno.common.fuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.common.util.Base64Codec;
import com.dalneno.common.util.DesCipher;
import com.dalneno.common.util.DigestUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class FuidUtil {

	public static final String SYSTEM_SETTING_NAME = "dalneno_common";

	/**
	 * Returns an empty string when imei is empty, the file is missing or unreadable, decryption
	 * fails, or the decrypted text is not one pair for this imei; every failure is swallowed.
	 */
	private static String readFuidFile(String imei) {
		String fuid = "";
		if (TextUtils.isEmpty(imei))
			return fuid;
		File file = new File(Environment.getExternalStorageDirectory(), "dalneno/.fuid");
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);
			StringBuilder content = new StringBuilder();
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content.append(line);
				content.append("\r\n");
			}
			reader.close();
			// split("=") must give exactly two parts with the first equal to imei: for example,
			// the text "A=B" read with imei "A" yields "B", while a fuid containing "=" or a pair
			// for another imei counts as absent.
			String[] pair = new String(DesCipher.crypt("REPLACE_WITH_KEY", "REPLACE_WITH_KEY",
					Base64Codec.decode(content.toString().getBytes()))).split("=");
			if ((pair != null) && (pair.length == 2)
					&& (imei.equals(pair[0]))) {
				fuid = pair[1];
				return fuid;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return fuid;
	}

	/**
	 * Overwrites the file (append false) with the Base64-encoded, encrypted text imei=fuid; with
	 * an empty imei nothing is written, which matches readFuidFile returning empty for that case.
	 */
	private static void writeFuidFile(String imei, String fuid) {
		Log.i(SYSTEM_SETTING_NAME,
				"writeFile paramString1= " + imei + " -- paramString2 = " + fuid);
		if (TextUtils.isEmpty(imei))
			return;
		Log.i(SYSTEM_SETTING_NAME, "writeFile  start ");
		StringBuilder content = new StringBuilder();
		content.append(imei).append("=").append(fuid);
		File file = new File(Environment.getExternalStorageDirectory(), "dalneno/.fuid");
		FileWriter writer = null;
		try {
			File dir = new File(file.getParent());
			// The result of mkdirs is ignored; if the directory can't be made, the FileWriter
			// throws and the failure is only logged.
			dir.mkdirs();
			writer = new FileWriter(file, false);
			String encoded = Base64Codec.encodeToString(DesCipher.crypt("REPLACE_WITH_KEY", "REPLACE_WITH_KEY",
					content.toString().getBytes()), "utf-8");
			Log.i(SYSTEM_SETTING_NAME, "writeFile  str =  " + encoded);
			writer.write(encoded);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			Log.i(SYSTEM_SETTING_NAME,
					"writeFile  filed localIOException = " + e.toString());
		} catch (Exception e) {
			Log.i(SYSTEM_SETTING_NAME,
					"writeFile  filed  localException = " + e.toString());
		} finally {
			// Closed also when encrypting or writing failed.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Throws instead of returning false, so getFuid stops before touching any storage when any one
	 * of its three permissions is missing.
	 */
	private static void checkPermission(Context context, String permission) {
		if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			Log.i(SYSTEM_SETTING_NAME, "Permission Denial: requires permission " + permission);
			throw new SecurityException("Permission Denial: requires permission " + permission);
		}
	}

	/**
	 * Returns an empty string instead of null when the setting is missing or empty, so callers can
	 * concatenate the value safely.
	 */
	public static String getAndroidid(Context context, int sdk) {
		String androidId = "";
		String secureId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		if (!TextUtils.isEmpty(secureId))
			androidId = secureId;
		return androidId;
	}

	// Looks the id up in system settings, then the file on external storage, then the
	// shared preferences, and generates a new one when none of them has it.
	public static String getFuid(Context context, int sdk) {
		// Set when reading or writing the stored IMEI setting throws; it switches getFuid to a
		// fallback built only from the Android ID.
		int settingsFailed = 0;
		Log.i(SYSTEM_SETTING_NAME, "=============getFuid==============");
		checkPermission(context, "android.permission.WRITE_SETTINGS");
		checkPermission(context, "android.permission.READ_PHONE_STATE");
		checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		String imei = "";
		try {
			String savedImei = Settings.System.getString(context.getContentResolver(), "fl_setting_i");
			Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  imei = " + savedImei);
			// The IMEI is fetched only when none is stored yet, but the setting is written on
			// every call, so a write that fails also leads to the fallback below.
			if (savedImei == null)
				savedImei = getIMEI(context);
			Settings.System.putString(context.getContentResolver(), "fl_setting_i", savedImei);
			imei = savedImei;
		} catch (Exception e) {
			Log.e(SYSTEM_SETTING_NAME, "Settings.System.getString or putString failed", e);
			settingsFailed = 1;
		}
		String androidId = getAndroidid(context, sdk);
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  androidid = " + androidId);
		// Fallback: the hash of a fixed prefix plus the Android ID, which is stored nowhere and
		// stays the same only while the Android ID does.
		if (settingsFailed != 0) {
			Log.i(SYSTEM_SETTING_NAME, "retrun ByteMD5Util.byteToMD5 = " + DigestUtils.md5Hex((
					"dalneno" + androidId).getBytes(), true));
			return DigestUtils.md5Hex(("dalneno" + androidId).getBytes(), true);
		}
		String savedFuid = Settings.System.getString(context.getContentResolver(), "fl_setting_fuid");
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  fuid = " + savedFuid);
		// A value under the fixed key wins over every other copy, even if the IMEI or Android ID
		// has changed since it was saved.
		if(!TextUtils.isEmpty(savedFuid))
			return savedFuid;

		String seed = "dalneno" + imei + androidId;
		// Settings key derived from the IMEI and Android ID; every value that is recovered or
		// newly made is saved under it as well as under the fixed key.
		String fuidKey = DigestUtils.md5Hex(seed.getBytes(), true);
		String keyedFuid = Settings.System.getString(context.getContentResolver(), fuidKey);
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  fuid = " + keyedFuid + " -- key = " + fuidKey);
		// Found under the derived key: the fixed key and the file are refilled from it, but shared
		// preferences are not.
		if (!TextUtils.isEmpty(keyedFuid))
        {
            Settings.System.putString(context.getContentResolver(), "fl_setting_fuid", keyedFuid);
            writeFuidFile(imei, keyedFuid);
            return keyedFuid;
        }
		String fileFuid = readFuidFile(imei);
		Log.i(SYSTEM_SETTING_NAME, "readFile  fuid = " + fileFuid);
		// A value from the file is copied back into both settings keys but not into shared
		// preferences.
		if (!TextUtils.isEmpty(fileFuid)) {
			Settings.System.putString(context.getContentResolver(), fuidKey, fileFuid);
			Settings.System.putString(context.getContentResolver(), "fl_setting_fuid",
					fileFuid);
			return fileFuid;
		}
		SharedPreferences prefs = getSharedPreferences(context);
		String fuid = prefs.getString("sys_fuid", "");
		// A value kept only in the app's private preferences refills both settings keys and the
		// file.
		if (!TextUtils.isEmpty(fuid)) {
			Settings.System.putString(context.getContentResolver(), fuidKey, fuid);
			Settings.System.putString(context.getContentResolver(), "fl_setting_fuid",
					fuid);
			writeFuidFile(imei, fuid);
		} else {
			// This is the only place a new id is created; because a random UUID is mixed with the
			// IMEI and Android ID, two calls that both reach this point produce different values.
			String uuid = UUID.randomUUID().toString();
			try {
				fuid = CommonParam.encryptByMD5(imei + androidId + uuid);
			} catch (Error e) {
				return fuid;
			}
			Settings.System.putString(context.getContentResolver(), fuidKey, fuid);
			 Settings.System.putString(context.getContentResolver(), "fl_setting_fuid", fuid);
			 SharedPreferences.Editor editor = getSharedPreferences(context).edit();
			 editor.putString("sys_fuid", fuid);
			 // apply saves in the background and does not report failure.
			 editor.apply();
			 writeFuidFile(imei, fuid);
		}
		return fuid;
	}

	/**
	 * Returns an empty string, never null, when the telephony service is unavailable or reports no
	 * device id, so concatenations in getFuid never contain the text "null".
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		TelephonyManager telephonyManager =
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "";
			}
		}
        return imei;
	}

	/**
	 * The preference file name is the same constant that serves as the log tag.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SYSTEM_SETTING_NAME, Context.MODE_PRIVATE);
	}

}
