/*
 * Builds the GET URLs for the push server endpoints. Every URL carries an act code, the package
 * name as identifier and the SDK version. Most also carry a sign that SignatureUtil computes over
 * appKey, the request's own values, the fuid and the package name joined in a fixed order, which
 * the server must reproduce. addCommonParams adds the device fields from DeviceInfo to a caller's
 * QueryBuilder.
 */
package com.dalneno.gcm.internal.config;

import android.text.TextUtils;

import com.dalneno.gcm.internal.net.QueryBuilder;
import com.dalneno.gcm.internal.util.LogController;
import com.dalneno.gcm.internal.util.SignatureUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlBuilder {
	public static String buildConfigUrl() {
		LogController.log("FlPush", "getConfigUrl Constant.appKey = " + Config.appKey);
		LogController.log("FlPush", "getConfigUrl fuid = " + DeviceInfo.getFuid());
		LogController.log("FlPush", "getConfigUrl PhoneProperty.getPackageName() = " + DeviceInfo.getPackageName());

		// The fuid enters only the signature here; it travels as a parameter only when
		// addCommonParams is applied to the builder.
		String sign = SignatureUtil.sign(Config.appKey + DeviceInfo.getFuid() + DeviceInfo.getPackageName());
		QueryBuilder qb = new QueryBuilder();
		qb.append("http://push.example/config/?");
		qb.addParam("act", "1");
		qb.addParam("identifier", DeviceInfo.getPackageName());
		qb.addParam("sdkversion", Config.sdkVersion);
		qb.addParam("sign", sign);
		return qb.toString();
	}

    public static String buildSetUrl(int rs) {
        // The signed text is appKey, status, fuid and package name with no separators; status 1
        // gives appKey, then 1, then the fuid.
        String sign = SignatureUtil.sign(Config.appKey + rs + DeviceInfo.getFuid() + DeviceInfo.getPackageName());
        QueryBuilder qb = new QueryBuilder();
        qb.append("http://push.example/set/?");
        qb.addParam("act", "103");
        qb.addParam("identifier", DeviceInfo.getPackageName());
        qb.addParam("sdkversion", Config.sdkVersion);
        qb.addParam("sign", sign);
        qb.addIntParam("status", rs);
        return qb.toString();
    }

    public static String buildStatUrl(int pushType, int messageId) {
		// Here the message id comes last in the signed text, after the package name, unlike the
		// other signed URLs.
		String  sign = SignatureUtil.sign(Config.appKey + pushType+ DeviceInfo.getFuid()+ DeviceInfo.getPackageName() + messageId);
        QueryBuilder qb = new QueryBuilder();
        qb.append("http://push.example/stat/?");
        qb.addParam("act", "104");
        qb.addParam("identifier", DeviceInfo.getPackageName());
        qb.addParam("sdkversion", Config.sdkVersion);
        qb.addParam("sign", sign);
        qb.addIntParam("stattype", pushType);
        qb.addIntParam("msgId", messageId);
        return qb.toString();
    }

	/**
	 * Device fields are appended in a fixed order; nt is the numeric network code from
	 * DeviceInfo.getNetworkType.
	 */
	public static void addCommonParams(QueryBuilder qb) {
		qb.addParam("mt", "4");
		qb.addParam("fuid", DeviceInfo.getFuid());
		qb.addParam("sv", DeviceInfo.getAppVersion());
		qb.addParam("iv", "1");
		qb.addParam("lan", DeviceInfo.getLanguage2());
		qb.addParam("imei", DeviceInfo.getImei());
		qb.addParam("imsi", DeviceInfo.getImsi());
		qb.addIntParam("nt", DeviceInfo.getNetworkType());
		qb.addParam("dm", DeviceInfo.getModel());
		qb.addParam("osv", DeviceInfo.getOsVersion());
		qb.addParam("cpu", DeviceInfo.getCpuAbi());
		// Debug mode adds debug=1, and adds clientIp only when it is a well-formed dotted address.
		if (Config.debugMode) {
			if (!TextUtils.isEmpty(Config.clientIp) && isIpAddress(Config.clientIp)) {
				qb.addParam("clientIp", Config.clientIp);
			}
			qb.addParam("debug", "1");
		}
        LogController.log("FlPush", "fuid = " + DeviceInfo.getFuid());
        LogController.log("FlPush", "imei = " + DeviceInfo.getImei());

	}
	
	public static boolean isIpAddress(String ip) {
		// Each of the four dot-separated parts must be 0 to 255: one or two digits, or 100 to 255.
		// matches() requires the whole string to fit, so 256 in any part or a trailing port fails.
		Pattern colonPattern =
				Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher m = colonPattern.matcher(ip);
		return m.matches();
	}

	public static String buildCollectUrl() {
		QueryBuilder qb = new QueryBuilder();
		qb.append("http://push.example/collect/?");
		qb.addParam("act", "101");

		qb.addParam("identifier", DeviceInfo.getPackageName());
		qb.addParam("sdkversion", Config.sdkVersion);
        // rs is inverted relative to the flag: 0 while push is enabled, 1 while disabled. The
        // collect, refresh and polling URLs carry no signature.
        if(Config.pushEnabled) {
            qb.addIntParam("rs", 0);
        } else {
            qb.addIntParam("rs", 1);
        }

		return qb.toString();
	}

    public static String buildErrorUrl(int errortype) {
        // The signed text is appKey, error type, fuid and package name, in that order.
        String  sign = SignatureUtil.sign(Config.appKey + errortype + DeviceInfo.getFuid() + DeviceInfo.getPackageName());
        QueryBuilder qb = new QueryBuilder();
        qb.append("http://push.example/feedback/error?");
        qb.addParam("act", "106");
        qb.addParam("identifier", DeviceInfo.getPackageName());
        qb.addParam("sdkversion", Config.sdkVersion);
        qb.addParam("sign", sign);
        qb.addIntParam("errortype", errortype);
        return qb.toString();
    }

    public static String buildRefreshUrl() {
		QueryBuilder qb = new QueryBuilder();
		qb.append("http://push.example/refresh/?");
		qb.addParam("act", "102");

		qb.addParam("identifier", DeviceInfo.getPackageName());
		qb.addParam("sdkversion", Config.sdkVersion);
		if(Config.pushEnabled) {
			qb.addIntParam("rs", 0);
		}else{
			qb.addIntParam("rs",1);
		}
		return qb.toString();
	}

    public static String buildPollingUrl() {
        QueryBuilder qb = new QueryBuilder();
        qb.append("http://push.example/polling/?");
        qb.addParam("act", "105");

        qb.addParam("identifier", DeviceInfo.getPackageName());
        qb.addParam("sdkversion", Config.sdkVersion);
        if(Config.pushEnabled) {
            qb.addIntParam("rs", 0);
        }else{
            qb.addIntParam("rs",1);
        }
        return qb.toString();
    }
}
