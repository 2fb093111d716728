/*
 * Collects device and app facts for the server query strings: app version, network type,
 * identifiers, locale, model, OS version and CPU ABI. Most methods read Config.appContext, so it
 * must be set first. Most turn failures into fixed fallbacks instead of throwing. The MAC address
 * is cached in a static field and also backs getImei when no device id is available.
 */
package com.dalneno.gcm.internal.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalneno.common.fuid.FuidUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

	/**
	 * Cache for getMacAddress; only a non-empty value is reused, so an empty result is looked up
	 * again on the next call.
	 */
	private static String macAddress = null;

	public static String getAppVersion() {
		Context context = Config.appContext;
		// Fallback when the package lookup fails; longer names are cut to their first 50
		// characters.
		String mVersionName = "0.0";
		try {
			mVersionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(mVersionName.length() > 50){
			mVersionName = mVersionName.substring(0, 50);
		}
		return mVersionName;
	}

	public static boolean isWapNetwork(Context context) {
		boolean result = false;
		if (context == null) {
			result = false;
		} else {
			try {
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conn == null) {
					return false;
				}

				NetworkInfo info = conn.getActiveNetworkInfo();
				// No active network or a Wi-Fi connection never counts as WAP. Any exception, such
				// as one from missing extra info, also yields false.
				if (info == null
						|| "wifi".equals(info.getTypeName().toLowerCase())) {
					return false;
				}

				if (info.getExtraInfo().contains("wap")) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return result;
			}
		}
		return result;
	}

	// 返回网络代数：1 未知，2 2G，3 3G，4 4G
	private static int getNetworkGeneration(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (teleManager == null) {
			return 1;
		}

		// Types not listed here fall through to the default and count as unknown.
		switch (teleManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 2;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return 2;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return 2;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return 3;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return 3;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return 2;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return 3;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return 3;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 3;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return 1;
        default:
            return 1;
		}
	}

    public static String getFuid()
    {
        String _fuid="";
        try {
            // FuidUtil receives the parsed SDK level; any exception leaves the empty string as the
            // result.
            int sdk=getSdkVersion();
            _fuid= FuidUtil.getFuid(Config.appContext,sdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _fuid;
    }

	public static String getImei() {//IMEI不可获取用MacAddress
		TelephonyManager tm = (TelephonyManager) Config.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return getMacAddress();
		} else {
			String str = tm.getDeviceId();
			// Without a telephony service or device id, the colon-stripped MAC address stands in,
			// and it may itself be empty.
			if (TextUtils.isEmpty(str)) {
				str = getMacAddress();
			}
			return str;
		}
	}

	public static String getImsi() {
		TelephonyManager tm = (TelephonyManager) Config.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String str = tm.getSubscriberId();
		// A null subscriber id becomes an empty string so callers can add it to a query directly.
		if (str == null) {
			return "";
		}
		return str;
	}

	public static String getMacAddress() {
		if (!TextUtils.isEmpty(macAddress)) {
			return macAddress;
		}
		WifiManager wifi = (WifiManager) Config.appContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				macAddress = info.getMacAddress();
				if (!TextUtils.isEmpty(macAddress)) {
					// Colons are stripped, so the usual six colon-separated pairs become twelve
					// hex characters.
					macAddress = macAddress.replaceAll(":", "");
				}
			}
		}
		if (TextUtils.isEmpty(macAddress))
			macAddress = "";
		return macAddress;
	}
	public static String getLanguage2(){
        StringBuilder sb= new StringBuilder();
        // Joins language and country with a dash; an empty country still leaves the dash, giving a
        // value like en-.
        sb.append(Locale.getDefault().getLanguage()).append("-").append(Locale.getDefault().getCountry());
		return sb.toString();
    }

	/**
	 * Maps the connection to a code: 1 for no network or a disconnected one, 10 for Wi-Fi, and 20,
	 * 30 or 40 for 2G, 3G or 4G mobile. It returns 0 for no context, other network types, mobile
	 * of unknown generation (WAP or not) and any exception.
	 */
	public static int getNetworkType() {
		try {
			Context context = Config.appContext;
			if (context == null) {
				return 0;
			}
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null) {
				return 1;
			}
			if (!info.isConnected()) {
				return 1;
			}
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				return 10;
			}
			if (type == ConnectivityManager.TYPE_MOBILE) {
				int genType = getNetworkGeneration(context);
				if (genType == 2) {
					return 20;
				} else if (genType == 3) {
					return 30;
				} else if (genType == 4) {
					return 40;
				} else {
					if (isWapNetwork(context)) {
						return 0;
					} else {
						return 0;
					}
				}
			}

			return 0;
		} catch (Exception ex) {
		}
		return 0;
	}
	
	  @SuppressWarnings("unchecked")
	  public static String getCpuAbi() {
	    String str = "";
	    str = Build.CPU_ABI;
	    try {
	        Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
	        InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
	        BufferedReader reader = new BufferedReader(inputStreamReader);
	        // A successful getprop replaces Build.CPU_ABI. If it yields null or blank text, the
	        // result becomes empty even though Build.CPU_ABI had a value.
	        str = reader.readLine();
	        reader.close();
	        process.destroy();
	    } catch (Exception e) {
	    }
	    if (str == null || str.trim().length() == 0) {
	        str = "";
	    }
	    try {
	    	Class clazz = Build.class;
	    	// CPU_ABI2 is read by reflection, and a missing field or blank value is skipped. The
	    	// result is therefore a single ABI or two joined by a comma, such as
	    	// armeabi-v7a,armeabi.
	    	Field field = clazz.getField("CPU_ABI2");
	    	String abi2 = field.get(null).toString();
	        if (abi2 == null || abi2.trim().length() == 0) {
	            abi2 = null;
	        }
	        if (abi2 != null) {
	            str = str + "," + abi2;
	        }
	    } catch (Exception e) {
	    }
	    return str;
	}

	public static String getPackageName() {
		return Config.appContext.getPackageName();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		String str = null;
		try {
			str = Build.VERSION.RELEASE;
			Pattern pattern = Pattern
					.compile("[0-9]+(\\.[0-9]+)*");
			Matcher matcher = pattern.matcher(str);
			if (!matcher.matches()) {
				str = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		if (str == null) {
			str = getFallbackOsVersion();
		}
		return str;		
	
	}

	public static int getSdkVersion() {
		// Used when Build.VERSION.SDK does not parse as an integer.
		int i = 7;
		try {
			i = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
		
	}

	private static String getFallbackOsVersion() {
		String str = "4.1";
		try {
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			// Levels not listed, such as 20 or 22, get the 4.1 default, as does a parse failure.
			switch (sdkVersion) {
			case 3:
				str = "1.5";
				break;
			case 4:
				str = "1.6";
				break;
			case 5:
				str = "2.0";
				break;
			case 6:
				str = "2.0.1";
				break;
			case 7:
				str = "2.1";
				break;
			case 8:
				str = "2.2";
				break;
			case 9:
				str = "2.3";
				break;
			case 10:
				str = "2.3.3";
				break;
			case 11:
				str = "3.0";
				break;
			case 12:
				str = "3.1";
				break;
			case 13:
				str = "3.2";
				break;
			case 14:
				str = "4.0";
				break;
			case 15:
				str = "4.0.3";
				break;
			case 16:
				str = "4.1";
				break;
			case 17:
				str = "4.2";
				break;
			case 18:
				str = "4.3";
				break;
			case 19:
				str = "4.4";
				break;
			case 21:
				str = "5.0.1";
				break;
			default:
				str = "4.1";
			}
		} catch (Exception e) {
		}
		return str;
	}

}
