/*
 * Exercises the screen-dormant feature end to end. Before each test, two non-system apps are
 * installed and marked running. The feature screen is then opened from the more-functions list,
 * and its submit button either asks for accessibility access or, with SettingsDevice playing the
 * system Settings app, force-stops each listed app before the result screen opens. A screen-off
 * broadcast path is checked as well. The accessibility flag is cleared after every test so that
 * one test's service state does not carry into the next.
 */
package com.dalneno.clean.powersaving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean.function.module.locksrceen.service.ScreenService;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean2.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Device.class, Host.RealSleep.class, SettingsDevice.Page.class})
public class PowerSavingTest {

    @Before
    public void runApps() {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.installApp("com.whatsapp", "WhatsApp", false);
        // These two running packages are what openListed expects to see: one group holding two
        // children.
        Host.runProcesses("com.example.alpha", "com.whatsapp");
    }

    @After
    public void serviceOff() {
        AccessibilityConfig.setEnabled(false);
    }

    // Opens the feature through its row on the more-functions screen. It returns only after the
    // list adapter holds one group with both running apps, because the list is filled after the
    // activity is shown.
    private static FunctionActivity openListed() throws Exception {
        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        more.findViewById(R.id.sv_local_screen_dormant).performClick();
        FunctionActivity screen = Host.next(more);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
        Host.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        return screen;
    }

    @Test
    public void withoutTheServiceTheDialogLeadsToAccessibilitySettings() throws Exception {
        FunctionActivity screen = openListed();
        ((Button) screen.findViewById(R.id.mSubmitBtn)).performClick();
        // The dialog appears because no SettingsDevice was created in this test, so the service is
        // not in the enabled accessibility list.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_lockscreen_title), dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent bridge = shadowOf(screen).getNextStartedActivity();
        // The app starts an intermediate activity whose extra carries the real settings intent;
        // SettingsDevice.answer unwraps the same extra.
        Intent settings = bridge.getParcelableExtra("android.intent.action.STARTACTIVITY_EXTRA");
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.getAction());
    }

    @Test
    public void withTheServiceEachTickedAppIsForceStoppedThenTheResultShows() throws Exception {
        // The device is created before the screen so that the service is already listed as enabled
        // when submit is pressed, which skips the dialog seen in the previous test.
        SettingsDevice device = new SettingsDevice();
        FunctionActivity screen = openListed();
        ((Button) screen.findViewById(R.id.mSubmitBtn)).performClick();
        FunctionCompleteActivity result = null;
        // A real-time deadline of 30 seconds bounds the loop. The result screen shows up only
        // after every app page has been answered, over several passes.
        long end = System.currentTimeMillis() + 30000;
        while (result == null && System.currentTimeMillis() < end) {
            // Each pass takes the next activity started from the screen. Anything other than the
            // result screen, including null, goes to the device, which returns false for intents
            // that are not App-info pages.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null && FunctionCompleteActivity.class.getName().equals(started.getComponent().getClassName())) {
                result = Robolectric.buildActivity(FunctionCompleteActivity.class, started).setup().get();
            } else {
                device.answer(started);
                // Pages may also be started from the application context, so that queue is drained
                // on every pass too.
                device.answer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                Host.settle(100);
            }
        }
        assertEquals(Arrays.asList("com.example.alpha", "com.whatsapp"), device.stopped);
        // The order is checked: each app gets Force stop and then its OK before the next app's
        // page is answered.
        assertEquals(Arrays.asList("Force stop", "OK", "Force stop", "OK"), device.pressed);
        assertEquals(screen.getString(R.string.save_power_title),
                ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void screenOffStopsTheRunningSleepApps() throws Exception {
        SettingsDevice device = new SettingsDevice();
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // The system volume is set to 5 so the last wait can check that it ends at that level
        // again after the stops.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        Robolectric.buildService(ScreenService.class).create().get();
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        long end = System.currentTimeMillis() + 15000;
        // The loop runs until the first stop is recorded, or for at most 15 seconds of real time,
        // answering any page started from the application context.
        while (device.stopped.isEmpty() && System.currentTimeMillis() < end) {
            Host.settle(100);
            device.answer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        Host.settle(500);
        // Only the second of the two running packages is stopped on screen off, even though
        // runApps started both.
        assertEquals(Arrays.asList("com.whatsapp"), device.stopped);
        assertEquals(Arrays.asList("Force stop", "OK"), device.pressed);
        Host.waitUntil(() -> audio.getStreamVolume(AudioManager.STREAM_SYSTEM) == 5);
    }

    @Test
    public void aConfirmButtonWithALineBreakIsStillPressed() {
        // Needs no feature screen: it hands the service a confirmation button whose text ends in a
        // line break and checks that the button is still pressed.
        SettingsDevice device = new SettingsDevice();
        device.confirm("OK\n");
        assertEquals(Arrays.asList("OK\n"), device.pressed);
    }
}
