/*
 * Covers the in-app browser, the remote client configuration and the self-update prompt. The
 * browser test feeds URLs straight to the page's WebViewClient to see which ones are handed out as
 * VIEW intents and which ones load the bundled error page. The config and update tests run against
 * a local stub server. The update test forces each check by backdating the last-check time, then
 * follows the prompt from dialog to notification and finally to a reply that offers no newer
 * version.
 */
package com.dalneno.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.Host;
import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.helper.UpdateChecker;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndUpdateTest {

    private static WebViewActivity browser(String url) {
        Intent intent = new Intent(Host.app(), WebViewActivity.class).putExtra("URL", url).putExtra("TITLE", "Help");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void browserHandsAppLinksToTheLauncherAndShowsTheErrorPage() throws Exception {
        Host.installBrowser();
        WebViewActivity activity = browser("http://static.example/help.html");
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://static.example/help.html"));

        // A link with the cact parameter is handed out as a VIEW intent for the same URL, started
        // from the application context.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/app?cact=2");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example/app?cact=2", opened.getDataString());

        // A link with act=103 loads the bundled English error page instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://static.example/page?act=103");
        assertEquals("file:///android_asset/error_en.html", shadowOf(web).getLastLoadedUrl());
        // A positive first byte shows that the asset exists and is not empty.
        try (InputStream page = activity.getAssets().open("error_en.html")) {
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void remoteConfigIsFetchedStoredAndAnswered() throws Exception {
        LocalServer server = new LocalServer(0).useAsProxy();
        try {
            // Before any fetch, key 1002 has no stored value, so the supplied default comes back.
            assertEquals("none", CommonConfig.getClientConfig(1002, "none"));
            CommonConfig.fetchConfig(Host.app());
            // The fetch completes later; the wait ends once key 1002 no longer returns the
            // default.
            Host.waitUntil(() -> !"none".equals(CommonConfig.getClientConfig(1002, "none")));
            assertEquals("24", CommonConfig.getClientConfig(1002, "none"));
            assertEquals("http://static.example/appsource/help/cleaner/Privacy-en.html", CommonConfig.getUrl(102, null));
            // The stored reply must hold the urlConfig section that the URL lookup above relies
            // on.
            assertTrue(SettingsStore.getString(Host.app(), "KEY_SERVER_COMMON_PARAMS_JSON").contains("urlConfig"));
        } finally {
            server.stop();
        }
    }

    /**
     * Sets the last check to 25 hours ago (90,000,000 ms) so that a new check is due. It then
     * waits until the timestamp has been rewritten within the last minute, and the extra settle
     * gives the dialog or notification time to appear.
     */
    private static void checkForUpdate(Activity activity) throws Exception {
        SettingsStore.putLong(activity, "MAIN_REUEST_MYSELT_UPDATE", System.currentTimeMillis() - 25 * 3600 * 1000L);
        UpdateChecker.getInstance().requestUpdate(activity);
        Host.waitUntil(() -> SettingsStore.getLong(activity, "MAIN_REUEST_MYSELT_UPDATE", 0) > System.currentTimeMillis() - 60000);
        Host.settle(300);
    }

    @Test
    public void aNewerVersionIsOfferedThreeTimesByDialogThenByNotification() throws Exception {
        Host.installBrowser();
        LocalServer server = new LocalServer(0).useAsProxy();
        try {
            MoreFuncActivity activity = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
            CleanApplication.getInstance().setDataReady(true);
            NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
            // Three rounds: the stored dialog count goes 1, 2, 3, and no update notification is
            // posted while dialogs are being used.
            for (int shown = 1; shown <= 3; shown++) {
                checkForUpdate(activity);
                MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
                assertEquals(activity.getString(R.string.soft_update_comfirm), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
                assertEquals(shown, SettingsStore.getInt(activity, "KEY_UPDATE_DIALOG_SHOWTIMES", 0));
                if (shown == 1) {
                    // Only the first round follows the confirm button, which opens a link carrying
                    // the app's id; the later rounds dismiss the dialog.
                    dialog.getActionButton(DialogAction.POSITIVE).performClick();
                    Intent store = shadowOf(activity).getNextStartedActivity();
                    assertTrue(store.getDataString().contains("id=com.dalneno.clean2.pro"));
                } else {
                    dialog.dismiss();
                }
                assertNull(shadowOf(notifications).getNotification(R.layout.notification_cleaner_update));
            }
            // The fourth check, after three dialogs, posts the update notification instead.
            checkForUpdate(activity);
            assertNotNull(shadowOf(notifications).getNotification(R.layout.notification_cleaner_update));
            // Setting the reported versionCode to 0 means the server offers nothing newer for the
            // final check.
            server.data.getJSONObject("latest").put("versionCode", 0);
            checkForUpdate(activity);
        } finally {
            server.stop();
        }
    }
}
