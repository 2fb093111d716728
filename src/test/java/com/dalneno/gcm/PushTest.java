package com.dalneno.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.common.util.Base64Codec;
import com.dalneno.common.util.DesCipher;
import com.dalneno.gcm.internal.FlListenerService;
import com.dalneno.gcm.internal.FlRegistrationService;
import com.dalneno.gcm.internal.PushGlobalReceiver;
import com.dalneno.gcm.internal.RegistrationIntentService;
import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.message.MarketRedirectWebViewClient;
import com.dalneno.clean2.pro.R;
import com.google.android.gms.gcm.GcmPubSub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer(0).useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> queries(String target) {
        return server.bodies(target);
    }

    private void register(Intent intent) throws Exception {
        Robolectric.buildService(RegistrationIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void appStartRegistersTheTokenAndSubscribesToTheGlobalTopic() throws Exception {
        Host.installApp("com.google.android.gms", "Google Play services", true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        register(started);
        Host.waitUntil(() -> !server.pushTokens.isEmpty());
        String token = server.pushTokens.get(0);
        assertTrue(GcmPubSub.subscriptions.contains(token + " /topics/global"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        Host.waitUntil(() -> prefs.getBoolean("sentTokenToServer", false));
        assertTrue(prefs.getBoolean("GISTRATION_ISSUCEESS", false));
        assertTrue(queries("push.example/feedback/error").isEmpty());

        Robolectric.buildService(FlListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        Host.waitUntil(() -> !queries("push.example/refresh/").isEmpty());
        assertTrue(queries("push.example/refresh/").get(0).contains("token=" + java.net.URLEncoder.encode(token, "UTF-8")));
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesTheErrorIsReported() throws Exception {
        register(new Intent(Host.app(), RegistrationIntentService.class));
        Host.waitUntil(() -> !queries("push.example/feedback/error").isEmpty());
        assertTrue(queries("push.example/feedback/error").get(0).contains("errortype=1"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        Host.waitUntil(() -> prefs.getLong("FEEDBACK_TIME", 0) > 0);
    }

    private static String encrypted(String json) throws Exception {
        return Base64Codec.encodeToString(DesCipher.crypt(Config.appKey, Config.appKey, json.getBytes("UTF-8")), "UTF-8");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapOpensTheLinkAndIsReported() throws Exception {
        Host.installBrowser();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/global")
                .putExtra("MsgContext", encrypted("{\"mt\":1,\"id\":7,\"title\":\"Cleaner tips\",\"summary\":\"Free 1 GB today\","
                        + "\"act\":1,\"target\":{\"value\":\"http://news.example/tips\"}}"));
        Robolectric.buildService(FlRegistrationService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitUntil(() -> shadowOf(notifications).getNotification(IdRes.flpush_notification) != null);
        Notification shown = shadowOf(notifications).getNotification(IdRes.flpush_notification);
        View content = shown.contentView.apply(Host.app(), null);
        assertEquals("Cleaner tips", text(content, R.id.notification_push_title));
        assertEquals("Free 1 GB today", text(content, R.id.notification_push_content));
        Host.waitUntil(() -> queries("push.example/stat/").size() == 2);
        assertTrue(queries("push.example/stat/").get(0).contains("stattype=3"));
        assertTrue(queries("push.example/stat/").get(1).contains("stattype=4&msgId=7"));

        shown.contentIntent.send();
        Host.settle(200);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.example/tips", opened.getDataString());
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        Host.waitUntil(() -> queries("push.example/stat/").size() == 3);
        assertTrue(queries("push.example/stat/").get(2).contains("stattype=5&msgId=7"));
        assertNull(shadowOf(notifications).getNotification(IdRes.flpush_notification));
    }

    @Test
    public void unlockPollsOnceWithinTheInterval() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        prefs.edit().putString("sentToken", "token-1").commit();
        Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);
        new PushGlobalReceiver().onReceive(Host.app(), unlock);
        Host.waitUntil(() -> prefs.getLong("POLLING_TIME", 0) > 0);
        assertTrue(queries("push.example/polling/").get(0).contains("token=token-1"));

        new PushGlobalReceiver().onReceive(Host.app(), unlock);
        Host.settle(300);
        assertEquals(1, queries("push.example/polling/").size());
    }

    @Test
    public void aLinkThatGoesOnByScriptOpensOnlyItsLastPage() {
        Host.installBrowser();
        WebView view = new WebView(Host.app());
        MarketRedirectWebViewClient client = new MarketRedirectWebViewClient(Host.app());
        client.onPageStarted(view, "http://track.example/a", null);
        client.onPageFinished(view, "http://track.example/a");
        client.onPageStarted(view, "http://track.example/b", null);
        client.onPageFinished(view, "http://track.example/b");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://track.example/b", opened.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
