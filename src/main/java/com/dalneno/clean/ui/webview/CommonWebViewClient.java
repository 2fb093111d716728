/*
 * Shared WebViewClient for the H5 screens. It routes links, holds back network images until a page
 * finishes, sets the package name as user agent, and on a load error exposes a JavaScript 'error'
 * object whose refresh reloads the failed address. Links without .apk stay in the app, either
 * through IntentLauncher when they carry cact or by loading into the same view, while .apk links
 * fall through to the WebView. One error object is registered per client, and only its url changes
 * on later errors.
 */
package com.dalneno.clean.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalneno.clean.helper.IntentLauncher;
import com.dalneno.common.clean.net.ParamBuilder;

/**
 * 通用的H5的WebViewClient。<br>
 * 实现了一些WebViewClient的基本功能。
 */
public class CommonWebViewClient extends WebViewClient {

    private WebView webView;

    private boolean pendingError = false;

    private boolean errorReceived = false;
    /**
     * 只加载error JavaScript一次
     */
    private boolean errorInterfaceAdded = false;
    private CommonErrorJavaScriptIFC errorInterface;

    protected Context context;

    public CommonWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * 判断是否是出错状态
     */
    protected boolean isErrorState(WebView view) {
        return this.pendingError && webView == null;
    }

    /**
     * Returns true when the link was consumed. Example: a link containing cact=5 is parsed by
     * ParamBuilder and IntentLauncher receives act 5 with the full URL; 0 is the fallback handed
     * to getInt when the parameter is not found.
     */
    protected boolean handleLink(WebView view, String url) {
        if (!url.contains(".apk")) {
            // APP内部跳转
            if (url.contains("cact")) {
                ParamBuilder par = new ParamBuilder(url);
                int act = par.getInt("cact", 0);
                IntentLauncher.gotoIntent(context, act, url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
        return false;
    }

    /**
     * 图片，只允许页面加载完才去加载图片
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (pendingError) {
        }
        // Images were blocked in onPageStarted; unblocking here lets them load only after the page
        // itself has finished.
        view.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isErrorState(view)) {
            try {
                boolean received = errorReceived;
            } catch (Exception e) {
            }
        }
        view.getSettings().setBlockNetworkImage(true);
        // The whole user agent is replaced by the app's package name at every page start.
        view.getSettings().setUserAgentString(context.getPackageName());
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (pendingError) {
            errorReceived = true;
        }

        // Prefer the address the load started from, so refresh retries the requested page rather
        // than a redirect target.
        String originalUrl = view.getOriginalUrl();
        if (originalUrl != null) {
            failingUrl = originalUrl;
        }

        // The flag keeps a single 'error' object per client; later errors reuse it.
        if (!errorInterfaceAdded) {
            errorInterface = new CommonErrorJavaScriptIFC(view, failingUrl);
            // 在error页面中提供的JavaScript接口，用于处理用户的事件
            view.addJavascriptInterface(errorInterface, "error");
            errorInterfaceAdded = true;
        }
        // The interface is added once; a refresh reloads the latest failing address.
        errorInterface.url = failingUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL containing act=103 is replaced by the bundled error page from assets and
        // reported as handled.
        if (url.contains("act=103")) {
            //display an error page
            view.loadUrl("file:///android_asset/error_en.html");
            return true;
        }

        // Everything else goes through handleLink, whose false result leaves .apk links to the
        // WebView.
        return handleLink(view, url);
    }

}
