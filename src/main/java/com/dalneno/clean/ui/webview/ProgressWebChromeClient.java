/*
 * Chrome client that turns page alert() calls into short toasts and mirrors load progress in an
 * optional ProgressBar.
 */
package com.dalneno.clean.ui.webview;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ProgressWebChromeClient extends WebChromeClient {
    private Context context;
    private ProgressBar progressBar;
    public ProgressWebChromeClient(Context context, ProgressBar progressBar){
        this.context = context;
        this.progressBar = progressBar;
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is confirmed before the toast so the page's script continues at once; true
        // tells the WebView no dialog of its own is needed, and false after an exception lets
        // default handling run.
        try {
            result.confirm();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            if (progressBar != null) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress, so a new load after a finished page reappears at, say, 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        } catch (Exception e) {
        }
        // Reached even if the bar update throws, since the catch above swallows the exception.
        super.onProgressChanged(view, newProgress);
    }

}
