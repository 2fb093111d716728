/*
 * Tests the home screen on a device with two running user apps, a fixed amount of available RAM
 * and external storage of 8 GB with 2 GB free. startScanned builds and shows MainActivity, then
 * waits until the plate reads main_click_clear, which marks the end of the start-up memory scan.
 * Every test that reads figures or clicks starts from that point. The tests then follow the
 * plate's clean, the buttons, the drawer rows and the toolbar menu, the shortcuts added only on
 * first start, the two-step back handling and the cards below the result. Most of them read the
 * intent that each click leaves on the activity shadow.
 */
package com.dalneno.clean.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.ui.activity.AboutActivity;
import com.dalneno.clean.ui.activity.FeedbackActivity;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean.ui.activity.SettingActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.common.clean.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Device.class)
public class MainActivityTest {
    /**
     * 1.5 GB, that is 1536 MiB; the memory text must begin with this value formatted to two
     * decimals.
     */
    private static final long AVAILABLE = 1536L * 1024 * 1024;

    @Before
    public void device() {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.installApp("com.example.beta", "Beta", false);
        Host.runProcesses("com.example.alpha", "com.example.beta");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = AVAILABLE;
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Gives the memory figure a known available value for the home screen to show.
        shadowOf(am).setMemoryInfo(memory);
        // 4096-byte blocks: 8 GB in all, 2 GB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 8 * 1024 * 256, 2 * 1024 * 256, 2 * 1024 * 256);
    }

    private static MainActivity startScanned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView plate = (TextView) main.findViewById(R.id.tv_mem_scanning);
        // The plate text becomes main_click_clear only once the scan is over, so waiting on it
        // places every later click and read after the scan.
        Host.waitUntil(() -> main.getString(R.string.main_click_clear).equals(plate.getText().toString()));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startScansMemoryAndShowsTheDeviceFigures() throws Exception {
        MainActivity main = startScanned();
        assertTrue(main.findViewById(R.id.rl_scan_ing).isEnabled());
        // 3 is the megabytes of the two running apps together, the same 3 MB that MemoryBoostTest
        // sees on its clean button.
        assertEquals("3", text(main, R.id.tv_mem_size));
        java.util.Map<String, String> total = FileSizeUtils.formatSizeMap(StorageUtils.getTotalMemory(main), "%.2f");
        // The total-RAM half is computed from StorageUtils inside the test as well, so only the
        // available half, AVAILABLE, is pinned to a fixed value.
        assertEquals(FileSizeUtils.formatSize(AVAILABLE, "%.2f") + " / " + total.get("value") + total.get("unit"), text(main, R.id.tv_memory_desc));
        // Used storage is 8 - 2 = 6 GB of 8 GB; the total half joins value and unit without a
        // space, hence 8.00GB.
        assertEquals("6.00 GB / 8.00GB", text(main, R.id.tv_storage_desc));
    }

    @Test
    public void plateTapCleansShowsTheFreedSizeAndARecentCleanIsShownAgain() throws Exception {
        MainActivity main = startScanned();
        // Tapping the plate starts the clean. Once rl_scan_end shows, the freed 3 MB must appear
        // both as +3MB and in the main_already_clear_m sentence, and some app must have been
        // killed.
        main.findViewById(R.id.rl_scan_ing).performClick();
        Host.waitUntil(() -> main.findViewById(R.id.rl_scan_end).getVisibility() == View.VISIBLE);
        assertEquals("+3MB", text(main, R.id.tv_memory_add));
        assertEquals(main.getString(R.string.main_already_clear_m, "3MB"), text(main, R.id.tv_already_clear));
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertNotNull(shadowOf(am).getBackgroundPackage());
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id R.string.notification_home.
        assertNotNull(shadowOf(notifications).getNotification(R.string.notification_home));

        // A second home screen opened right after the clean must already show the result state
        // with the same 3MB, without a new tap.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Host.settle(300);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_scan_end).getVisibility());
        assertEquals(again.getString(R.string.main_already_clear_m, "3MB"), text(again, R.id.tv_already_clear));
    }

    private static Intent opened(MainActivity from, View view) {
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void buttonsDrawerAndMenuOpenTheirScreens() throws Exception {
        MainActivity main = startScanned();
        // The speed-up and clean buttons open FunctionActivity with types 1 and 2, and the rate
        // row's intent data must end with the app's own package name.
        assertEquals(1, opened(main, main.findViewById(R.id.btn_speedup)).getIntExtra("type", -1));
        assertEquals(2, opened(main, main.findViewById(R.id.btn_clear)).getIntExtra("type", -1));
        assertEquals(SettingActivity.class.getName(), opened(main, main.findViewById(R.id.ll_settings_setting)).getComponent().getClassName());
        assertTrue(opened(main, main.findViewById(R.id.ll_settings_good_reputation)).getDataString().endsWith(main.getPackageName()));
        assertEquals(FeedbackActivity.class.getName(), opened(main, main.findViewById(R.id.ll_settings_feedback)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), opened(main, main.findViewById(R.id.ll_settings_about_us)).getComponent().getClassName());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.tl_custom);
        // The toolbar's more action opens MoreFuncActivity. Its seven rows must map, in this
        // order, to type 0 and then to types 3 through 8.
        toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
        MoreFuncActivity more = Host.next(main);
        int[] rows = {R.id.sv_memory_speedUp, R.id.sv_cpu_cool, R.id.sv_auto_launch, R.id.sv_local_screen_dormant,
                R.id.mSvApkClean, R.id.mSvFileResiduesClean, R.id.mSvAppCach};
        List<Integer> types = new ArrayList<>();
        for (int row : rows) {
            more.findViewById(row).performClick();
            Intent function = shadowOf(more).getNextStartedActivity();
            assertEquals(FunctionActivity.class.getName(), function.getComponent().getClassName());
            types.add(function.getIntExtra("type", -1));
        }
        assertEquals(java.util.Arrays.asList(0, 3, 4, 5, 6, 7, 8), types);
    }

    private static int shortcutsSent() {
        int count = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Counts only launcher shortcut broadcasts. The list keeps every broadcast sent during
            // the test, so a second start that sent more would raise the count.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstStartAddsTheShortcutsOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start sends two shortcut broadcasts, one of them named one_key_clear. Building
        // the activity again must leave the count at 2.
        assertEquals(2, shortcutsSent());
        List<String> names = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            names.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        }
        assertTrue(names.contains(main.getString(R.string.one_key_clear)));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, shortcutsSent());
    }

    @Test
    public void backCollapsesTheBarThenExitsOnASecondPress() throws Exception {
        MainActivity main = startScanned();
        // With the bar collapsed, the first back press must expand it and keep the activity; the
        // wait confirms that appBarExpanded turns true.
        main.appBarExpanded = false;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Host.waitUntil(() -> main.appBarExpanded);

        // With the bar expanded, one press only shows exit_app_desc as a toast, and the press
        // after it finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_desc), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cardsOfTheOtherFunctionsShowUnderTheResult() throws Exception {
        MainActivity main = startScanned();
        // The cards sit in the ratetive layout inside mAdFrameLayout. Its row must hold three of
        // them, and the first card opens FunctionActivity.
        LinearLayout cards = (LinearLayout) main.findViewById(R.id.mAdFrameLayout).findViewById(R.id.ratetive);
        ViewGroup row = (ViewGroup) cards.findViewById(R.id.mLinearLayout);
        assertEquals(3, row.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals(FunctionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
