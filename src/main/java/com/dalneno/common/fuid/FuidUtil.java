package com.dalneno.common.fuid;

import android.content.Context;
import android.content.SharedPreferences;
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

	private static String readFuidFile(String paramString1) {
		String str1 = "";
		if (TextUtils.isEmpty(paramString1))
			return str1;
		File localFile = new File(Environment.getExternalStorageDirectory(), "dalneno/.fuid");
		try {
			FileReader localFileReader = new FileReader(localFile);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader);
			StringBuilder localStringBuilder = new StringBuilder();
			while (true) {
				String str2 = localBufferedReader.readLine();
				if (str2 == null)
					break;
				localStringBuilder.append(str2);
				localStringBuilder.append("\r\n");
			}
			localBufferedReader.close();
			String[] arrayOfString = new String(DesCipher.crypt("REPLACE_WITH_KEY", "REPLACE_WITH_KEY",
					Base64Codec.decode(localStringBuilder.toString().getBytes()))).split("=");
			if ((arrayOfString != null) && (arrayOfString.length == 2)
					&& (paramString1.equals(arrayOfString[0]))) {
				str1 = arrayOfString[1];
				return str1;
			}
		} catch (FileNotFoundException localFileNotFoundException) {
		} catch (IOException localIOException) {
		} catch (Exception localException) {
		}
		return str1;
	}

	private static void writeFuidFile(String paramString1, String paramString2) {
		Log.i(SYSTEM_SETTING_NAME,
				"writeFile paramString1= " + paramString1 + " -- paramString2 = " + paramString2);
		if (TextUtils.isEmpty(paramString1))
			return;
		Log.i(SYSTEM_SETTING_NAME, "writeFile  start ");
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(paramString1).append("=").append(paramString2);
		File localFile1 = new File(Environment.getExternalStorageDirectory(), "dalneno/.fuid");
		FileWriter localFileWriter = null;
		try {
			File localFile2 = new File(localFile1.getParent());
			localFile2.mkdirs();
			localFileWriter = new FileWriter(localFile1, false);
			String str = Base64Codec.encodeToString(DesCipher.crypt("REPLACE_WITH_KEY", "REPLACE_WITH_KEY",
					localStringBuilder.toString().getBytes()), "utf-8");
			Log.i(SYSTEM_SETTING_NAME, "writeFile  str =  " + str);
			localFileWriter.write(str);
			localFileWriter.flush();
			localFileWriter.close();
		} catch (IOException localIOException) {
			Log.i(SYSTEM_SETTING_NAME,
					"writeFile  filed localIOException = " + localIOException.toString());
		} catch (Exception localException) {
			Log.i(SYSTEM_SETTING_NAME,
					"writeFile  filed  localException = " + localException.toString());
		} finally {
			// Closed also when encrypting or writing failed.
			if (localFileWriter != null) {
				try {
					localFileWriter.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void checkPermission(Context paramContext, String paramString) {
		if (paramContext.checkCallingOrSelfPermission(paramString) != 0) {
			Log.i(SYSTEM_SETTING_NAME, "Permission Denial: requires permission " + paramString);
			throw new SecurityException("Permission Denial: requires permission " + paramString);
		}
	}

	public static String getAndroidid(Context paramContext, int paramInt) {
		String str1 = "";
		String str2 = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
		if (!TextUtils.isEmpty(str2))
			str1 = str2;
		return str1;
	}

	// Looks the id up in system settings, then the file on external storage, then the
	// shared preferences, and generates a new one when none of them has it.
	public static String getFuid(Context paramContext, int paramInt) {
		int i = 0;
		Log.i(SYSTEM_SETTING_NAME, "=============getFuid==============");
		checkPermission(paramContext, "android.permission.WRITE_SETTINGS");
		checkPermission(paramContext, "android.permission.READ_PHONE_STATE");
		checkPermission(paramContext, "android.permission.WRITE_EXTERNAL_STORAGE");
		String str1 = "";
		try {
			String str2 = Settings.System.getString(paramContext.getContentResolver(), "fl_setting_i");
			Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  imei = " + str2);
			if (str2 == null)
				str2 = getIMEI(paramContext);
			Settings.System.putString(paramContext.getContentResolver(), "fl_setting_i", str2);
			str1 = str2;
		} catch (Exception localException) {
			Log.e(SYSTEM_SETTING_NAME, "Settings.System.getString or putString failed", localException);
			i = 1;
		}
		String str3 = getAndroidid(paramContext, paramInt);
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  androidid = " + str3);
		if (i != 0) {
			Log.i(SYSTEM_SETTING_NAME, "retrun ByteMD5Util.byteToMD5 = " + DigestUtils.md5Hex((
					"dalneno" + str3).getBytes(), true));
			return DigestUtils.md5Hex(("dalneno" + str3).getBytes(), true);
		}
		String str4 = Settings.System.getString(paramContext.getContentResolver(), "fl_setting_fuid");
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  fuid = " + str4);
		if(!TextUtils.isEmpty(str4))
			return str4;

		String str5 = "dalneno" + str1 + str3;
		str4 = DigestUtils.md5Hex(str5.getBytes(), true);
		String str6 = Settings.System.getString(paramContext.getContentResolver(), str4);
		Log.i(SYSTEM_SETTING_NAME, "Settings.System.getString  fuid = " + str6 + " -- key = " + str4);
		if (!TextUtils.isEmpty(str6))
        {
            Settings.System.putString(paramContext.getContentResolver(), "fl_setting_fuid", str6);
            writeFuidFile(str1, str6);
            return str6;
        }
		String str7 = readFuidFile(str1);
		Log.i(SYSTEM_SETTING_NAME, "readFile  fuid = " + str7);
		if (!TextUtils.isEmpty(str7)) {
			Settings.System.putString(paramContext.getContentResolver(), str4, str7);
			Settings.System.putString(paramContext.getContentResolver(), "fl_setting_fuid",
					str7);
			return str7;
		}
		SharedPreferences localSharedPreferences = getSharedPreferences(paramContext);
		String str8 = localSharedPreferences.getString("sys_fuid", "");
		if (!TextUtils.isEmpty(str8)) {
			Settings.System.putString(paramContext.getContentResolver(), str4, str8);
			Settings.System.putString(paramContext.getContentResolver(), "fl_setting_fuid",
					str8);
			writeFuidFile(str1, str8);
		} else {
			String str9 = UUID.randomUUID().toString();
			try {
				str8 = CommonParam.encryptByMD5(str1 + str3 + str9);
			} catch (Error localError) {
				return str8;
			}
			Settings.System.putString(paramContext.getContentResolver(), str4, str8);
			 Settings.System.putString(paramContext.getContentResolver(), "fl_setting_fuid", str8);
			 SharedPreferences.Editor localEditor = getSharedPreferences(paramContext).edit();
			 localEditor.putString("sys_fuid", str8);
			 localEditor.apply();
			 writeFuidFile(str1, str8);
		}
		return str8;
	}

	public static String getIMEI(Context paramContext) {
		String imei = "";
		TelephonyManager telephonyManager =
				(TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "";
			}
		}
        return imei;
	}

	public static SharedPreferences getSharedPreferences(Context paramContext) {
		return paramContext.getSharedPreferences(SYSTEM_SETTING_NAME, 0);
	}

}
