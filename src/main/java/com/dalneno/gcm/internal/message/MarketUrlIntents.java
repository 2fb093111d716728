package com.dalneno.gcm.internal.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalneno.gcm.StringRes;
import com.dalneno.gcm.internal.config.Config;
import com.dalneno.clean.utils.AppStoreUtils;

public class MarketUrlIntents {

    /**
     * Matched as substrings anywhere in the URL, not only in its host part.
     */
    public static final String[] marketHosts = new String[]{
            "play.google.com",
            "market.android.com",
    };

    public static Intent createIntent(Context context, String url) {
        Intent intent = null;
        if (isMarketUrl(url)) {
            // Looks for the store app's package; the explicit store activity is targeted only when
            // that package is present.
            boolean hasMarket = AppStoreUtils.isPackageInstalled(context, "com.android.vending");
            if (hasMarket) {
                intent = createMarketAppIntent(context, url);
            } else {
                intent = createMarketWebIntent(context, url);
            }
        } else {
            // No intent is returned on this path; the WebView opens the final page later, one
            // second after loading settles.
            openInWebView(context, url);
        }

        return intent;
    }

    /**
     * Null or empty gives false. Example: a URL whose query string holds play.google.com counts as
     * a market URL, because contains is checked on the whole string.
     */
    public static boolean isMarketUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("market://")) {
                return true;
            } else {
                if (marketHosts != null && marketHosts.length > 0) {
                    for (String host : marketHosts) {
                        if (!TextUtils.isEmpty(host) && url.contains(host)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static Intent createMarketAppIntent(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The explicit class name sends the view straight to the store activity; context is
            // not used here.
            intent.setClassName("com.android.vending",
                    "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Intent createMarketWebIntent(Context context, String url) {
        Intent intent;
        try {
            String tempUrl;
            if (!TextUtils.isEmpty(url) && url.contains("market://details")) {
                tempUrl = url.replace("market://", Config.storeBaseUrl);
            } else {
                tempUrl = url;
            }
            Uri uri = Uri.parse(tempUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            boolean openbrowser = AppStoreUtils.canResolveIntent(context, intent);
            if (!openbrowser) {
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Toast.makeText(context, StringRes.push_browser_erro, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null tells the caller that no app can view the rewritten URL.
                intent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static void openInWebView(Context context, String url) {
        // A null context or an empty URL does nothing, so the caller gets neither a page nor an
        // error.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        System.currentTimeMillis();
        // A WebView must be built on the main thread; the path from PushActionReceiver.onReceive
        // runs there.
        final WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // JavaScript lets pages that move on by script continue the chain; the view is never
        // attached to a window.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(
                new MarketRedirectWebViewClient(context));
        webView.loadUrl(url);
    }
}
