/*
 * Finishes the WebViewActivity it was built with whenever a broadcast it is registered for
 * arrives; the activity registers it in onResume for js_request_close_activity.
 */
package com.dalneno.clean.ui.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseActivityReceiver extends BroadcastReceiver {
    final WebViewActivity activity;

    CloseActivityReceiver(WebViewActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        activity.finish();
    }
}
