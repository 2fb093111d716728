/*
 * Robolectric tests of the analytics upload, with requests answered by a local stub server. One
 * test checks that a reported event and a page visit leave together in a single batch. Another
 * checks that a failed upload keeps the pending records. The third checks that install referrers
 * set the campaign whether they arrive plain or URL-encoded. Config.tracker is read directly to
 * see what is pending.
 */
package com.dalneno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalneno.analytics.upload.Config;
import com.dalneno.clean.receiver.InstallReceiver;
import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so test runs do not clash.
        server = new LocalServer(0).useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void screenEventAndPageReachTheServerInAnUpload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", "http://static.example/page.html").putExtra("TITLE", "Help");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        AnalyticsWrapper.reportEvent(controller.get(), 100002);
        // Pausing comes before the upload so that the page record for WebViewActivity can be part
        // of the batch.
        controller.pause();

        assertTrue(Config.tracker.upload());
        List<String> uploads = server.bodies("analytics.example/upload");
        // Exactly one request body: the event and the page travel in the same batch.
        assertEquals(1, uploads.size());
        JSONObject batch = new JSONObject(uploads.get(0));
        assertEquals(Analytics.getUserId(controller.get()), batch.getString("userId"));
        JSONArray events = batch.getJSONArray("events");
        String sent = events.toString();
        // The JSON text is the failure message, so a mismatch shows everything that was sent.
        assertTrue(sent, sent.contains("\"kind\":\"event\",\"name\":\"100002\""));
        assertTrue(sent, sent.contains("\"kind\":\"page\",\"name\":\"" + WebViewActivity.class.getName() + "\""));
        assertEquals(0, Config.tracker.getPending().length());
    }

    @Test
    public void failedUploadKeepsTheBatch() {
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // With the server stopped, nothing listens on port 1 of the local host, so the upload's
        // connection fails.
        System.setProperty("http.proxyPort", "1");
        Analytics.onEvent(RuntimeEnvironment.getApplication(), 7);
        // Counted after the event is added and before the upload, so the comparison covers this
        // event too.
        int pending = Config.tracker.getPending().length();
        assertTrue(!Config.tracker.upload());
        assertEquals(pending, Config.tracker.getPending().length());
    }

    @Test
    public void installReferrerSetsTheCampaignDecodedOrNot() {
        InstallReceiver receiver = new InstallReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=play&utm_campaign=spring"));
        assertEquals("spring", Config.tracker.getCampaign());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dplay%26c%3Dautumn"));
        assertEquals("autumn", Config.tracker.getCampaign());
    }
}
