/*
 * Extends the progress client so each page title the WebView reports is placed in the screen's
 * toolbar.
 */
package com.dalneno.clean.ui.webview;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalneno.clean.utils.ToolbarUtils;

public class TitleWebChromeClient extends ProgressWebChromeClient{
    private Toolbar toolbar;
    private Context context;
    public TitleWebChromeClient(Context context, Toolbar toolbar, ProgressBar progressBar) {
        super(context, progressBar);
        this.toolbar = toolbar;
        this.context = context;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Nothing happens without a toolbar or with a null title; inside an AppCompatActivity
        // ToolbarUtils.setupToolbar takes the title, otherwise it is set on the Toolbar directly.
        if(toolbar != null && title != null) {
            if(context instanceof AppCompatActivity){
                ToolbarUtils.setupToolbar((AppCompatActivity)context,title);
            }else {
                toolbar.setTitle(title);
            }
        }
    }
}
