/*
 * Holds the WebView that this JavaScript bridge object serves; release, callable from page script,
 * drops that reference so the view can be freed.
 */
package com.dalneno.clean.ui.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BaseJavaScript implements JavaScriptIFC {
    protected WebView webView;

    public BaseJavaScript(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void release() {
        webView = null;
    }
}
