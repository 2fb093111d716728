/*
 * Turns an ad click or a social link into an Intent and starts it. gotoIntent picks the target by
 * click type, tells the single static ActionCallback, then launches in a new task. The Facebook
 * and Twitter helpers prefer the installed app's own link scheme and fall back to the web page.
 */
package com.dalneno.clean.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.Logger;

/**
 * 广告跳转打开
 1–跳转到应用商店,2–在浏览器查看，3–内部浏览器显示,其他–内部浏览器显示
 */
public class IntentLauncher {

	/**
	 * Only one callback is held; setListener replaces it, and null stops the notifications.
	 */
	private static ActionCallback listener;
	private static String source = "";
	public static Intent getFacebookIntent(Context context) {
		try {
			Intent intent;
			if (context != null) {
				String url = "https://www.facebook.com/example-page/";

				// If the app is not installed, getPackageInfo throws. finally still builds an
				// intent, but the exception reaches the outer catch, which returns the web page
				// intent instead.
				try {
					PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					if(pInfo != null)
					url = "fb://page/1000000000000000";
				} finally {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}

			}else{
				// A null context yields a null intent rather than the web fallback.
				intent = null;
			}
			return intent;
		} catch (Exception e) {
			return  new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page/"));
		}
	}


	private static Intent getViewIntent(Context context, String actUrl) {
		Intent intent = null;
		if (!TextUtils.isEmpty(actUrl)) {
			Uri uri = Uri.parse(actUrl);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			// Null when nothing on the device can handle the URL, so the caller never starts an
			// unresolvable intent.
			if (!AppStoreUtils.canResolveIntent(context, intent)) {
				// 如果当前手机中没有任何浏览器
				try {
					// Toast needs a Looper, so the message is shown only when called on the main
					// thread.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						Toast.makeText(context, R.string.intent_no_browser,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = null;
			}
		}
		return intent;
	}

	/**
	 * @param cType
	 *            点击类型 1直接进入项目商店，2直接进入浏览器查看，3内置浏览器，其他为内置浏览器
	 * @param actUrl
	 *            点击聚合广告url
	 *
	 */
	public static void gotoIntent(final Context context, final int cType,
								  final String actUrl) {
		Logger.info("Flpush","gotoIntentByAct cact = " + cType);
		Intent actIntent = null;
		Bundle data = new Bundle();
		switch (cType) {
			case 1:
				// 直接跳应用商店
				actIntent = AppStoreUtils.resolveStoreIntent(context, actUrl);
				break;
			case 2:
				// 直接在浏览器中打开
				actIntent = getViewIntent(context, actUrl);
				break;
			case 3:
				// 跳转到内置浏览器
				actIntent = getWebViewIntent(context, actUrl);
				break;
			default:
				// 默认跳转到内置浏览器
				actIntent = getWebViewIntent(context, actUrl);
				break;
		}

		// 回调广告跳转
		if (null != listener) {
			// Called for every click type, even when no intent could be built.
			listener.onAction(cType);
		}


		if (null != actIntent && null != context) {
			try {
				// Required because the context may not be an Activity, and starting from a
				// non-Activity context without this flag throws.
				actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(actIntent);
			}catch (Exception e){
				e.printStackTrace();;
			}
		}
	}

	public static void setListener(ActionCallback listener) {
		IntentLauncher.listener = listener;
	}
public static void setSource(String source){
			IntentLauncher.source = source;
}

	public static Intent getTwitterIntent(Context context){
		try {
			Intent intent;
			if (context != null) {
				String url = "https://twitter.com/example_user";

				try {
					// Same fallback as getFacebookIntent: a missing app throws here and the outer
					// catch returns the web profile intent.
					PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.twitter.android", 0);
					if(pInfo != null)
						url = "twitter://user?screen_name=example_user";
				} finally {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}

			}else{
				intent = null;
			}
			return intent;
		} catch (Exception e) {
			return  new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_user"));
		}
	}


	/**
	 * 获取打开应用内置浏览器的Intent
	 *
	 * @param actUrl
	 *            打开的url
	 */
	private static Intent getWebViewIntent(Context context, String actUrl) {
		Intent intent;
		if (!TextUtils.isEmpty(actUrl)) {
			// Opens WebViewActivity with the URL under the extra key URL; an empty URL gives null,
			// so nothing starts.
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("URL", actUrl);
		} else {
			intent = null;
		}
		return intent;
	}



}
