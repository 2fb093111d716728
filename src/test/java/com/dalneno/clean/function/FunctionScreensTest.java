/*
 * Drives the function screen through its type codes on a device that runs two user apps, Alpha and
 * Beta, and checks what each type lists and where its rows and button lead. Each test opens
 * MoreFuncActivity, starts FunctionActivity through its start helper and takes the launched screen
 * from Host.next. listOf then polls until the expandable list has the expected number of groups,
 * because the list is filled only after the scan. The types used here are 0 memory boost, 1 phone
 * speed-up, 2 clean and 3 CPU cooling. A recent MemoryCleanTime stored in SettingsStore changes
 * what types 0 and 1 show.
 */
package com.dalneno.clean.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Device.class)
public class FunctionScreensTest {

    /**
     * Runs before every test, so each test starts with the same two running user apps.
     */
    @Before
    public void runApps() {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.installApp("com.example.beta", "Beta", false);
        Host.runProcesses("com.example.alpha", "com.example.beta");
    }

    private static FunctionActivity open(int type) throws Exception {
        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        FunctionActivity.start(more, type);
        return Host.next(more);
    }

    /**
     * Polls rather than reading once, because the adapter is set and reaches the expected group
     * count only when the scan has finished. This keeps the test waiting instead of returning a
     * half-filled list.
     */
    private static ExpandableListAdapter listOf(Activity screen, int groups) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
        Host.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups);
        return list.getExpandableListAdapter();
    }

    @Test
    public void phoneSpeedUpListsAppsBesideTheAutoStartAndCoolingRows() throws Exception {
        FunctionActivity screen = open(1);
        ExpandableListAdapter adapter = listOf(screen, 3);
        // The third group holds the running apps; waiting for two children makes sure both Alpha
        // and Beta are in before the titles are read.
        Host.waitUntil(() -> adapter.getChildrenCount(2) == 2);
        assertEquals(screen.getString(R.string.auto_launch_manager), ((ProcessItem) adapter.getGroup(0)).title);
        assertEquals(screen.getString(R.string.cpu_cooling), ((ProcessItem) adapter.getGroup(1)).title);
        assertEquals("Beta", ((ProcessItem) adapter.getChild(2, 1)).title);

        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
        // With every group collapsed, flat position 0 is the auto-launch row and position 1 is the
        // cooling row. Clicking them must start FunctionActivity with types 4 and 3.
        list.performItemClick(new View(screen), 0, 0);
        assertEquals(4, shadowOf(screen).getNextStartedActivity().getIntExtra("type", -1));
        list.performItemClick(new View(screen), 1, 1);
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void phoneSpeedUpAfterARecentCleanShowsRamInUse() throws Exception {
        // A clean stamped just now makes the speed-up screen drop the app group, leaving two
        // groups. The header then shows RAM in use as a percentage such as 42%, with already_use
        // as its unit.
        SettingsStore.putLong(Host.app(), "MemoryCleanTime", System.currentTimeMillis());
        FunctionActivity screen = open(1);
        listOf(screen, 2);
        TextView unit = (TextView) screen.findViewById(R.id.mUnitTextView);
        TextView title = (TextView) screen.findViewById(R.id.mTitleTextView);
        assertEquals(screen.getString(R.string.already_use), unit.getText().toString());
        assertTrue(title.getText().toString(), title.getText().toString().matches("\\d+%"));
    }

    @Test
    public void cpuCoolingRatesTheBatteryTemperatureAndCools() throws Exception {
        FunctionActivity screen = open(3);
        // The broadcast is sticky, so a receiver that registers after this send still gets the
        // temperature.
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        ExpandableListAdapter adapter = listOf(screen, 1);
        TextView health = (TextView) screen.findViewById(R.id.mContextTextView);
        // 31.2 degrees from the battery, plus 15 as the code counts, is normal (48 or below).
        Host.waitUntil(() -> screen.getString(R.string.cpu_health_good).equals(health.getText().toString())
                && adapter.getChildrenCount(0) == 2);
        assertEquals(screen.getString(R.string.heating_app), ((ProcessItem) adapter.getGroup(0)).title);
        Button submit = (Button) screen.findViewById(R.id.mSubmitBtn);
        assertEquals(screen.getString(R.string.function_cooling), submit.getText().toString());

        // Pressing the cooling button must open FunctionCompleteActivity titled cpu_cooling.
        submit.performClick();
        FunctionCompleteActivity result = Host.next(screen);
        assertEquals(screen.getString(R.string.cpu_cooling),
                ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the package of the latest killBackgroundProcesses call, so Beta, the
        // last listed app, is expected here.
        assertEquals("com.example.beta", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void memoryBoostRightAfterACleanGoesStraightToTheResult() throws Exception {
        SettingsStore.putLong(Host.app(), "MemoryCleanTime", System.currentTimeMillis());
        // With a clean stamped just now, memory boost shows no list, and the next screen is
        // already the result titled memory_speed_up.
        FunctionActivity screen = open(0);
        FunctionCompleteActivity result = Host.next(screen);
        assertEquals(screen.getString(R.string.memory_speed_up),
                ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void backFromAScreenOpenedByTheFloatWindowClosesEveryScreen() throws Exception {
        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        // fromType 1 marks a screen opened from the float window. Back on that screen must also
        // finish MoreFuncActivity, while the same screen without fromType finishes only itself.
        Intent intent = new Intent(more, FunctionActivity.class).putExtra("type", 2).putExtra("fromType", 1);
        FunctionActivity screen = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertTrue(more.isFinishing());

        MoreFuncActivity other = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        FunctionActivity plain = Robolectric.buildActivity(FunctionActivity.class,
                new Intent(other, FunctionActivity.class).putExtra("type", 2)).setup().get();
        plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plain.isFinishing());
        assertFalse(other.isFinishing());
    }
}
