/*
 * Performs the reload for CommonErrorJavaScriptIFC on the Handler's thread: a what=0 message with
 * a non-null obj loads obj's string into the owner's WebView, and every other message is ignored.
 */
package com.dalneno.clean.ui.webview;

import android.os.Handler;
import android.os.Message;

class ErrorMessageHandler extends Handler {
    final CommonErrorJavaScriptIFC owner;

    ErrorMessageHandler(CommonErrorJavaScriptIFC owner0) {
        owner = owner0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (msg.obj != null) {
                    owner.webView.loadUrl(msg.obj.toString());
                }
                break;
            }
        }
    }
}
