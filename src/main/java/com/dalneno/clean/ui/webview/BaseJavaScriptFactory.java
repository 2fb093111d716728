/*
 * Builds the JavaScript bridge for a page; every type value yields a plain BaseJavaScript.
 */
package com.dalneno.clean.ui.webview;

import android.webkit.WebView;

public class BaseJavaScriptFactory {

    public static BaseJavaScript createJavaScript(int type, WebView webView) {
            return new BaseJavaScript(webView);
    }

}
