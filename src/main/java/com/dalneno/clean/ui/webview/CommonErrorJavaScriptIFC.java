/*
 * Exposed to the error page as the 'error' object so page script can reload the failed address.
 * refresh runs on the JavaScript bridge thread, so it does not touch the WebView directly; it
 * sends a what=0 message carrying url to ErrorMessageHandler, which calls loadUrl on the Handler's
 * own thread.
 */
package com.dalneno.clean.ui.webview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CommonErrorJavaScriptIFC implements JavaScriptIFC {


    /**
     * CommonWebViewClient overwrites this on every load error, so refresh always retries the
     * latest failure.
     */
    String url = null;
    WebView webView = null;

    /**
     * Created with the default constructor, so it is bound to the thread that builds this object.
     */
    Handler handler = new ErrorMessageHandler(this);

    @SuppressLint("NewApi")
    public CommonErrorJavaScriptIFC(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * 重新加载
     */
    @JavascriptInterface
    public void refresh() {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = url;
        handler.sendMessage(message);
    }
}
