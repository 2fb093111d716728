package com.dalneno.clean.ui.webview;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalneno.clean.utils.ToolbarUtils;

public class TitleWebChromeClient extends ProgressWebChromeClient{
    private Toolbar toolbar;
    private Context context2;
    public TitleWebChromeClient(Context context, Toolbar toolbar, ProgressBar progressBar) {
        super(context, progressBar);
        this.toolbar = toolbar;
        context2 = context;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(toolbar != null && title != null) {
            if(context2 instanceof AppCompatActivity){
                ToolbarUtils.setupToolbar((AppCompatActivity)context2,title);
            }else {
                toolbar.setTitle(title);
            }
        }
    }
}
