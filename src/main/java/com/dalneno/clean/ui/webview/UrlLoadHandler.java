/*
 * On any message, rebuilds the activity's url through ParamBuilder and loads the result into the
 * activity's WebView; the message's contents are never read.
 */
package com.dalneno.clean.ui.webview;

import android.os.Handler;
import android.os.Message;

import com.dalneno.common.clean.net.ParamBuilder;

class UrlLoadHandler extends Handler {
    final WebViewActivity activity;

    UrlLoadHandler(WebViewActivity _activity) {
        activity = _activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ParamBuilder params = new ParamBuilder(activity.url);
        String url = params.toString();
        activity.webView.loadUrl(url);
    }
}
