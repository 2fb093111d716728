/*
 * Shows one H5 page. initActivity reads the address, page type, title and flags from the launching
 * intent; setListeners finds the progress bar, toolbar and WebView; loadData then configures the
 * WebView, attaches the chrome client, the WebViewClient and an 'Android' JavaScript object, and
 * loads the address, so it relies on fields both earlier steps set. A receiver registered from
 * onResume to onPause lets a broadcast close the screen, and onDestroy releases the JavaScript
 * object before destroying the WebView.
 */
package com.dalneno.clean.ui.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.main.activity.MainActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.net.ParamBuilder;

import java.net.URLDecoder;

/**
 * H5页面承载Activity
 */
public class WebViewActivity extends BaseActivity {

    private final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Package-visible because UrlLoadHandler loads into it.
     */
    WebView webView;

    private Toolbar toolbar;

    /**
     * Built with the activity; it calls finish on the js_request_close_activity broadcast.
     */
    BroadcastReceiver closeReceiver = new CloseActivityReceiver(this);

    /**
     * Address from the URL extra; package-visible because UrlLoadHandler reads it.
     */
    String url;

    private ProgressBar progressBar;
    /**
     * 页面类型
     */
    private int type;
    private boolean fromMessageDetail = false;
    private boolean fromNewGuide = false;
    /**
     * When true the plain progress client is used, so page titles are not copied into the toolbar.
     */
    private boolean fromTitle = false;

    private String title;

    private boolean showRight;

    private int rightIconId;

    private BaseJavaScript jsInterface;

    private WebViewClient webViewClient;

    private String position;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
        initActivity();
    }

    @Override
    protected void setListeners() {
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        webView = (WebView) this.findViewById(R.id.webview);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void loadData() {

        // The title query parameter is URL-decoded, so %20 and + become spaces, but a non-empty
        // TITLE extra takes precedence over it.
        ParamBuilder params = new ParamBuilder();
        params.parse(url);
        String strTitle = params.get("title");
        if (strTitle == null) {
            strTitle = "";
        } else {
            strTitle = URLDecoder.decode(strTitle);
        }

        if (!TextUtils.isEmpty(title)) {
            strTitle = title;
        }
        // With neither source giving a title, initToolbar is not called.
        if (!TextUtils.isEmpty(strTitle)) {
            initToolbar(strTitle);
        }

        // 开启localStorage
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the pages' scripts, while passwords and form
        // data are not saved.
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        // Images are allowed here, but CommonWebViewClient blocks them again at each page start
        // until the page finishes.
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(false);

        // 是否加载标题
        if (fromTitle) {
            webView.setWebChromeClient(new ProgressWebChromeClient(context, progressBar));
        } else {
            webView.setWebChromeClient(new TitleWebChromeClient(context, toolbar, progressBar));
        }

        /** 新的WebViewClient */
        webViewClient = WebViewClientFactory.createWebViewClient(context, type);
        // The 'Android' object is exposed only for a CommonWebViewClient, which the factory always
        // returns.
        if (webViewClient instanceof CommonWebViewClient) {
            /** JavaScript */
            jsInterface = BaseJavaScriptFactory.createJavaScript(type, webView);
            webView.addJavascriptInterface(jsInterface, "Android");
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();

        // What is loaded is ParamBuilder's re-serialised form of url, not the raw extra.
        String postString = params.toString();

        webView.loadUrl(postString);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so close broadcasts only act while the activity
        // is in the foreground.
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("js_request_close_activity");
        registerReceiver(closeReceiver, filter);
    }

    protected void initActivity() {
        if (getIntent() != null) {
            // getExtras() is dereferenced directly, so the launching intent must carry extras;
            // missing keys give null, 0 or false.
            url = getIntent().getExtras().getString("URL");
            type = getIntent().getExtras().getInt("TYPE");
            fromNewGuide = getIntent().getExtras().getBoolean("isFromNewGuide");
            showRight = getIntent().getExtras().getBoolean("RIGHT");
            rightIconId = getIntent().getExtras().getInt("RIGHT_ICON_ID");
            title = getIntent().getExtras().getString("TITLE");
            fromMessageDetail = getIntent().getBooleanExtra("FromMessageDetail", false);
            fromTitle = getIntent().getBooleanExtra("FromTitle", false);
            position = getIntent().getExtras().getString("postion");
        }

    }

    /**
     * Screens opened from a message detail or the new-user guide, and any screen not hosted in
     * MainActivity, close on back; while hosted in MainActivity back does nothing here.
     */
    protected void handleBack() {
        if (fromMessageDetail || fromNewGuide) {
            finish();
        } else if (getParent() instanceof MainActivity) {

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The JavaScript object drops its WebView reference first; nulling both fields stops later
        // code from using the destroyed view.
        if (jsInterface != null) {
            jsInterface.release();
            jsInterface = null;
        }
        if (webView != null) {
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    private Handler handler = new UrlLoadHandler(WebViewActivity.this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key is consumed; other keys return false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        }
        return result;
    }

}
