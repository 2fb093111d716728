/*
 * Presses rows of the settings screen and checks up to three effects of each: the value in
 * SettingsStore, the system-side result (floating window, usage-access request, notification or
 * shortcut broadcast), and, where a toggle is checked, that a newly opened screen shows the saved
 * state. Each test opens its own activity through open and looks up rows by id as SettingView.
 */
package com.dalneno.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalneno.clean.Host;
import com.dalneno.clean.ui.activity.SettingActivity;
import com.dalneno.clean.ui.view.SettingView;
import com.dalneno.clean.ui.view.floatView.SmallFloatWindowlView;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static SettingView row(SettingActivity settings, int id) {
        return (SettingView) settings.findViewById(id);
    }

    @Test
    public void floatWindowSwitchShowsTheBallAndIsKeptAcrossRestarts() {
        SettingActivity settings = open();
        row(settings, R.id.setting_float_window).performClick();
        assertTrue(SettingsStore.getBoolean(settings, "KEY_ENABLE_FLOAT_WINDOW", false));
        WindowManager windows = (WindowManager) Host.app().getSystemService(Context.WINDOW_SERVICE);
        // The ball counts as shown when Robolectric's window manager holds a SmallFloatWindowlView
        // among its added views.
        assertTrue(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof SmallFloatWindowlView));

        // A second SettingActivity rebuilds its rows from the stored value, so the toggle must
        // still read on.
        assertTrue(row(open(), R.id.setting_float_window).getToggle().getToggle());
    }

    @Test
    public void deskOnlySwitchAsksForUsageAccessUntilItIsGranted() {
        AppOpsManager ops = (AppOpsManager) Host.app().getSystemService(Context.APP_OPS_SERVICE);
        // As on a device, usage access starts at its default mode: not granted.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Host.app().getApplicationInfo().uid,
                Host.app().getPackageName(), AppOpsManager.MODE_DEFAULT);
        SettingActivity settings = open();
        // The floating window is switched on before the desk-only row is pressed.
        row(settings, R.id.setting_float_window).performClick();
        row(settings, R.id.setting_float_window_in_desk).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_float_window_in_desk_title), dialog.getTitleView().getText().toString());
        // Without usage access, the press only opens the dialog. The read's default of true means
        // a missing key would fail too, so the flag must be stored as false.
        assertFalse(SettingsStore.getBoolean(settings, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", true));

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent usageAccess = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, usageAccess.getAction());
        // Access is granted before the result is delivered, because the flag below is expected to
        // turn true once the result arrives.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Host.app().getApplicationInfo().uid,
                Host.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Plays back the usage-access screen closing with RESULT_OK.
        shadowOf(settings).receiveResult(usageAccess, android.app.Activity.RESULT_OK, null);
        assertTrue(SettingsStore.getBoolean(settings, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false));
        assertTrue(row(open(), R.id.setting_float_window_in_desk).getToggle().getToggle());
    }

    @Test
    public void notificationSwitchShowsOrCancelsTheToolbar() {
        SettingActivity settings = open();
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first press turns the setting off, so the switch starts on; turning it off removes
        // the notification with id R.string.notification_home.
        row(settings, R.id.setting_notiy_bar).performClick();
        assertFalse(SettingsStore.getBoolean(settings, "KEY_ENABLE_NOTIFICATION", true));
        assertNull(shadowOf(notifications).getNotification(R.string.notification_home));

        row(settings, R.id.setting_notiy_bar).performClick();
        assertTrue(SettingsStore.getBoolean(settings, "KEY_ENABLE_NOTIFICATION", false));
        assertTrue(shadowOf(notifications).getNotification(R.string.notification_home) != null);
        assertTrue(row(open(), R.id.setting_notiy_bar).getToggle().getToggle());
    }

    @Test
    public void shortcutRowAddsTheOneKeyClearShortcut() {
        SettingActivity settings = open();
        row(settings, R.id.setting_shortcup_in_desk).performClick();
        // The shortcut arrives as a broadcast with the launcher's install action; its
        // EXTRA_SHORTCUT_INTENT carries the intent the shortcut opens.
        Intent broadcast = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.dalneno.clean.ui.activity.GarbageClearActivity", shortcut.getAction());
    }
}
