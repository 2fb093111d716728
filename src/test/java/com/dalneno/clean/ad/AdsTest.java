/*
 * Checks the ad and result-screen code under Robolectric. It covers the completion screen's
 * function cards and the intents they send, that an ad refresh only contacts one host, the order
 * of AdLoader callbacks, which loader Glide picks for URLs, and that an ad config with no places
 * is refused. Each test builds its own objects or activity and reads the outcome from views,
 * recorded intents or server requests.
 */
package com.dalneno.clean.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.dalneno.android.product.sdk.loader.AdLoadCallback;
import com.dalneno.android.product.sdk.loader.AdLoader;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.Host;
import com.dalneno.clean.ad.glide.OkHttpLoaderFactory;
import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean2.pro.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void resultScreenCardsOpenTheChosenFunction() throws Exception {
        // The screen is opened with type 2 and a title; the test then expects the header card to
        // offer memory speed-up and the first of the row's three cards to offer CPU cooling.
        Intent intent = new Intent(Host.app(), FunctionCompleteActivity.class).putExtra("type", 2)
                .putExtra("title", "Deep clean");
        FunctionCompleteActivity result = Robolectric.buildActivity(FunctionCompleteActivity.class, intent).setup().get();
        // Idling runs the work the screen posts while it fills its cards, which must finish before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout cards = (LinearLayout) result.findViewById(R.id.ratetive);
        ViewGroup header = (ViewGroup) cards.getChildAt(0);
        assertEquals(result.getString(R.string.memory_speed_up),
                ((TextView) header.findViewById(R.id.mTitleTextView)).getText().toString());
        ViewGroup row = (ViewGroup) cards.findViewById(R.id.mLinearLayout);
        assertEquals(3, row.getChildCount());
        assertEquals(result.getString(R.string.cpu_cooling),
                ((TextView) row.getChildAt(0).findViewById(R.id.mTitleTextView)).getText().toString());

        // The CPU cooling card must start FunctionActivity with type 3 and leave this screen open,
        // and the header card must then start one with type 0; each getNextStartedActivity call
        // takes the next intent off the queue, so the reads follow the taps in order.
        row.getChildAt(0).performClick();
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("type", -1));
        assertFalse(result.isFinishing());

        header.performClick();
        assertEquals(0, shadowOf(result).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void thisPackageFetchesNoAdRound() throws Exception {
        // The server is stopped in finally so its port is released even when an assertion fails.
        LocalServer server = new LocalServer(0).useAsProxy();
        try {
            CleanApplication.getInstance().adManager.refresh();
            // The half-second wall-clock wait gives background work from refresh time to send its
            // requests, and idling then runs whatever it posted to the main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // Any request whose target does not start with push.example/ fails with the target as
            // the message; an empty received list also passes.
            for (String[] request : server.received) {
                assertTrue(request[0], request[0].startsWith("push.example/"));
            }
            assertTrue(CleanApplication.getInstance().adManager.getNativeBeans().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void adLoaderReportsThroughItsCallback() {
        final List<String> events = new ArrayList<>();
        // The callback records each event name in order, and only the first and last entries are
        // asserted, so any number of progress events in between is accepted.
        AdLoader loader = new AdLoader(Host.app(), new AdLoadCallback() {
            public void onLoadStart() { events.add("start"); }
            public void onLoadProgress() { events.add("progress"); }
            public void onLoadFailed() { events.add("failed"); }
            public void onLoadComplete() { events.add("complete"); }
        });
        loader.load("key", "11", "12");
        assertEquals("start", events.get(0));
        assertEquals("failed", events.get(events.size() - 1));
    }

    @Test
    public void glideLoadsUrlsThroughTheOkHttpLoader() {
        // Packages are compared, not classes, so any loader defined beside OkHttpLoaderFactory
        // passes, while a loader from Glide's own packages does not.
        Object loader = Glide.buildStreamModelLoader(GlideUrl.class, Host.app());
        assertEquals(OkHttpLoaderFactory.class.getPackage(), loader.getClass().getPackage());
    }

    @Test(expected = JSONException.class)
    public void anEmptyPlacesArrayIsAConfigError() throws Exception {
        // A places array with no entries must make the constructor throw JSONException rather than
        // yield an empty list.
        new AdPlaceList("{\"places\":[]}");
    }
}
