/*
 * Drives the splash screen through both of its start-up paths under Robolectric. On a first run,
 * the screen shows the agreement and waits for a press on Start, which stores the agreement flag
 * and moves on to MainActivity. Once that flag is stored, Start and the agreement are hidden and
 * the screen finishes by itself after its delay. Both tests use the same SettingsStore key, so the
 * second test writes it before the activity is built.
 */
package com.dalneno.clean.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartShowsAgreementAndStartRecordsIt() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        Button start = (Button) activity.findViewById(R.id.tv_splash_start);
        TextView agreement = (TextView) activity.findViewById(R.id.ll_agree_container);

        // Runs the paused main looper three seconds ahead. That is longer than the two seconds
        // that are enough for the later-start path to finish, so the assertion below shows that a
        // first start has no timer that ends the splash without a press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(agreement.getText().toString().contains(activity.getString(R.string.user_agrent_title)));
        assertFalse("the splash waits for Start", activity.isFinishing());

        start.performClick();
        // The press alone writes the flag, and the read's default of false makes a missing key
        // fail.
        assertTrue(SettingsStore.getBoolean(activity, "LOADING_CLEAN_AGREEMENT", false));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalneno.clean.main.activity.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void laterStartSkipsAgreementAndEndsOnItsOwn() {
        // This is written before the activity is built, because the visibility checked just after
        // setup is already decided when setup returns.
        SettingsStore.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "LOADING_CLEAN_AGREEMENT", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_splash_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_agree_container).getVisibility());

        // Two seconds of looper time are enough for the later-start path to finish and start
        // MainActivity without any press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals("com.dalneno.clean.main.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
