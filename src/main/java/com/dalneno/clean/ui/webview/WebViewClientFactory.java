/*
 * Chooses the WebViewClient for a page; every type yields a CommonWebViewClient bound to the given
 * context.
 */
package com.dalneno.clean.ui.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WebViewClientFactory {
    public static WebViewClient createWebViewClient(Context context, int type) {
            return new CommonWebViewClient(context);
    }

}
