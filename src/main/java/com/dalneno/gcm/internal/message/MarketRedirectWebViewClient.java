/*
 * Follows a URL through its redirect chain in a WebView that is never shown, then opens wherever
 * the chain ends. Each link the WebView is asked to follow goes through shouldOverrideUrlLoading,
 * which starts the store as soon as a market URL appears and sets redirected. Each finished page
 * schedules pendingOpen on the main-thread handler one second later, and the next onPageStarted
 * cancels it, so only the last page's open runs. That open launches the URL in an outside viewer
 * unless a market URL was already seen, then destroys the WebView. The remaining overrides only
 * log and keep the default behaviour.
 */
package com.dalneno.gcm.internal.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalneno.gcm.StringRes;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.gcm.internal.util.LogController;

public class MarketRedirectWebViewClient extends WebViewClient {

    /**
     * Used both to start activities and to show the toast; each launch adds FLAG_ACTIVITY_NEW_TASK
     * because this context need not be an activity.
     */
    private Context context;

    /**
     * Set once a market URL is seen and never reset, so every later scheduled open only destroys
     * the WebView without opening a page.
     */
    private boolean redirected = false;

    /** The open of the page that finished last, cancelled when another page starts. */
    private Runnable pendingOpen;
    // The hidden WebView is never attached, so its own post queue would never run.
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MarketRedirectWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        LogController.log("MarketRedirectWebViewClient", "isReload:" + isReload + "=doUpdateVisitedHistory:" + url);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        LogController.log("MarketRedirectWebViewClient", "onFormResubmission:" + "Message");
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogController.log("MarketRedirectWebViewClient", "onLoadResource:" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        LogController.log("MarketRedirectWebViewClient", "onPageFinished:" + url);
        super.onPageFinished(view, url);

        // A page that goes on by script or meta refresh starts the next one within a second, which
        // cancels this open; only the page the chain ends on is opened, and the hidden WebView is
        // then destroyed.
        pendingOpen = new Runnable() {
            public void run() {
                if (!redirected) { //未跳转到Market时直接打开最终页面
                    // Example: a page finishes at t and the next starts at t+0.3 s, which cancels
                    // this open. If that next page finishes and nothing starts within a second,
                    // its URL is the one parsed here.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    boolean openbrowser = AppStoreUtils.canResolveIntent(context, intent);
                    if (!openbrowser) {
                        try {
                            // This runs on the main thread, so the toast normally shows.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                Toast.makeText(context, StringRes.push_browser_erro, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent = null;
                    }

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                // Runs whether or not a page was opened, so nothing may use the view after this.
                view.destroy();
            }
        };
        // Posted on the main looper; it runs if no page start follows within 1000 ms.
        handler.postDelayed(pendingOpen, 1000);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogController.log("MarketRedirectWebViewClient", "onPageStarted:" + url);
        super.onPageStarted(view, url, favicon);
        // The null check matters because the first page start comes before any finish, while
        // pendingOpen is still null.
        if (pendingOpen != null) {
            handler.removeCallbacks(pendingOpen);
            pendingOpen = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        LogController.log("MarketRedirectWebViewClient", "onReceivedError："
                + "errorCode:" + errorCode + ":" + "failingUrl:"
                + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        LogController.log("MarketRedirectWebViewClient", "onReceivedHttpAuthRequest:"
                + "host:" + host + "realm:" + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
                                       String account, String args) {
        LogController.log("MarketRedirectWebViewClient", "onReceivedLoginRequest:"
                + "realm:" + realm + "account:" + account + "args:" + args);
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        LogController.log("MarketRedirectWebViewClient", "onReceivedSslError:");
        // The default handler cancels the load on a certificate error, so the chain stops at this
        // page.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        LogController.log("MarketRedirectWebViewClient", "onScaleChanged:");
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg,
                                   Message continueMsg) {
        LogController.log("MarketRedirectWebViewClient", "onTooManyRedirects:");
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        LogController.log("MarketRedirectWebViewClient", "onUnhandledKeyEvent:");
        super.onUnhandledKeyEvent(view, event);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogController.log("MarketRedirectWebViewClient", "shouldInterceptRequest:" + url);
        // Returning the default null lets the WebView fetch every resource itself; this only logs.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        LogController.log("MarketRedirectWebViewClient", "shouldOverrideKeyEvent:");
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogController.log("MarketRedirectWebViewClient", "shouldOverrideUrlLoading:" + url);

        // The market check runs before default loading, so the store is launched while the WebView
        // goes on loading the same URL.
        if (MarketUrlIntents.isMarketUrl(url)) {
            Intent intent = MarketUrlIntents.createIntent(context, url);
            // createIntent can return null when no store app is installed and no browser takes the
            // URL; then nothing launches, but redirected is still set.
            if (intent != null && context != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            redirected = true;
        }

        //添加302跳转日志
        WebView.HitTestResult result = view.getHitTestResult();
        // A load the user did not tap has no hit-test target, so UNKNOWN_TYPE is taken as a server
        // redirect and logged with a 302 tag; this affects logging only.
        if (result != null && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            LogController.log("MarketRedirectWebViewClient", "302+" + "url:" + url);
        } else {
            LogController.log("MarketRedirectWebViewClient", "url:" + url);
        }

        // The default returns false, so the WebView follows every URL, market ones included, and
        // the chain runs on to its last page.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
