/*
 * Settings screen with switches for the float window, its desk-only mode and the notification bar,
 * plus a row that adds a desktop shortcut. Small listener classes receive the toggles and call
 * setFloatWindowEnabled, setFloatWindowInDeskEnabled or setNotificationEnabled, which save the
 * choice through SettingsStore keys. When a needed permission is missing, these methods reset the
 * switch and show a dialog whose confirm button opens a system screen for a result.
 * onActivityResult rechecks permission by request code: 300 for usage access, and 100 or 200 for
 * overlay. onResume resyncs the switches with stored values and current permissions. All of these
 * use the view fields that setListeners fills, so setListeners must run first.
 */
package com.dalneno.clean.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.ui.view.SettingView;
import com.dalneno.clean.utils.ShortcutUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.util.DeviceCheck;
import com.dalneno.common.clean.util.Logger;
import com.dalneno.common.clean.util.MiuiPermissions;
import com.dalneno.common.clean.util.SettingsStore;

/**
 * 设置页面（功能设置）
 */
public class SettingActivity extends BaseActivity {

    private MaterialDialog dialog;
    /**
     * Package-private so that the listener and dialog callback classes in this package can set the
     * switch states directly.
     */
    SettingView floatWindowView;
    SettingView floatWindowInDeskView;
    private SettingView notifyBarView;
    private SettingView shortcutInDeskView;
    private static final String TAG = SettingActivity.class.getSimpleName();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void loadData() {
        setToolbarTitle(R.string.action_func_setting);
        // The notification switch counts as on when KEY_ENABLE_NOTIFICATION has never been
        // written.
        notifyBarView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_NOTIFICATION", true));
    }

    @Override
    protected void setListeners() {
        floatWindowView = (SettingView) findView(R.id.setting_float_window);
        floatWindowInDeskView = (SettingView) findView(R.id.setting_float_window_in_desk);
        notifyBarView = (SettingView) findView(R.id.setting_notiy_bar);
        shortcutInDeskView = (SettingView) findView(R.id.setting_shortcup_in_desk);
    }

    @Override
    protected void initOther() {
        floatWindowView.setOnCheckListener(new FloatWindowSwitchListener(this));
        floatWindowInDeskView.setOnCheckListener(new DeskFloatWindowSwitchListener(this));
        notifyBarView.setOnCheckListener(new NotifyBarSwitchListener(this));
        shortcutInDeskView.setOnClickListener(new ShortcutClickListener(this));
    }

    /**
     * Saves the choice first and then refreshes or cancels the toolbar notification through
     * NotificationToolbarManager, which is obtained with the application context and not with this
     * activity.
     */
    void setNotificationEnabled(boolean enabled) {
        SettingsStore.putBoolean(context, "KEY_ENABLE_NOTIFICATION", enabled);
        if (enabled) {
            NotificationToolbarManager.getInstance(getApplicationContext()).refreshNotification();
        } else {
            NotificationToolbarManager.getInstance(getApplicationContext()).cancelNotification();
        }
    }

    /**
     * Each listener passes its own on and off labels, and this method sends one of them as a
     * single event in the "功能设置" category with the action "点击".
     */
    void reportSwitchClick(boolean enabled, String ontext, String offText) {
        if (enabled) {
            TrackerUtils.trackEvent("功能设置", "点击", ontext);
        } else {
            TrackerUtils.trackEvent("功能设置", "点击", offText);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasUsageStatsPermission(Context context) {
        boolean isgranted = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, appInfo.uid, appInfo.packageName);
            isgranted = (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, appInfo.uid, appInfo.packageName) == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isgranted;
    }

    /**
     * Saves the desk-only choice only when usage access is held or the version check skips the
     * test. Otherwise it forces the switch and key off and opens the usage access dialog, and
     * onActivityResult then handles request code 300.
     */
    void setFloatWindowInDeskEnabled(boolean enabled) {
        boolean hasPermission = true;
        // This matches @TargetApi(Build.VERSION_CODES.LOLLIPOP) on hasUsageStatsPermission. At 20 or below, the permission
        // counts as held.
        if (DeviceInfo.versionCode > 20) {
            hasPermission = hasUsageStatsPermission(this);
        }
        if (hasPermission) {
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", enabled);
            // Turning desk-only off shows the small float window again when the float window
            // setting is on, and here an unset KEY_ENABLE_FLOAT_WINDOW counts as on.
            if (!enabled && SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", true)) {
                FloatWindowManager.showSmallFloatWindow(getApplicationContext());
            }
        } else {
            // The switch is put back to off before the dialog opens, so it doesn't show desk-only
            // as on while access is missing. If access is then granted, the 300 branch of
            // onActivityResult turns it on.
            floatWindowInDeskView.setSwitchState(false);
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false);
            // 300: usage access settings request
            showFloatWindowInDeskDialog(300);
        }
    }

    void setFloatWindowEnabled(boolean enabled) {
        // The overlay check applies only when MiuiPermissions.isMiui() or DeviceCheck.isEmui() is
        // true. On every other device the permission is taken as held and the toggle is stored
        // directly.
        if ((MiuiPermissions.isMiui() || DeviceCheck.isEmui()) ? MiuiPermissions.hasOverlayPermission(this) : true) {
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", enabled);
            if (enabled) {
                FloatWindowManager.showSmallFloatWindow(getApplicationContext());
                enableDeskView();
            } else {
                FloatWindowManager.removeSmallFloatWindow(getApplicationContext());
                // Turning the float window off also clears desk-only mode when it is stored as on
                // or is unset, which counts as on here. The desk row is then disabled, so it can't
                // be toggled while the float window is off.
                if (SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", true)) {
                    // enabled is always false on this branch, so this turns the desk switch off.
                    floatWindowInDeskView.setSwitchState(enabled);
                    SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false);
                }
                disableDeskView();
            }
        } else {
            // Example: when isMiui() is true and overlay permission is missing, toggling on leaves
            // KEY_ENABLE_FLOAT_WINDOW false and opens the dialog with code 100. If the user then
            // grants permission, the 100 branch of onActivityResult turns the window on.
            floatWindowView.setSwitchState(false);
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false);
            // 100: overlay permission request
            showFloatWindowDialog(100);
        }
    }

    /**
     * Builds the overlay-permission dialog, shows it and keeps it in the dialog field. Confirm
     * goes to FloatWindowConfirmCallback with requestCode, and cancel goes to
     * FloatWindowCancelCallback, which keeps the switch off.
     */
    public void showFloatWindowDialog(int requestCode) {
        dialog = new MaterialDialog.Builder(this)
                .backgroundColor(context.getResources().getColor(R.color.android_white))
                .title(R.string.dialog_float_window_title)
                .titleColor(context.getResources().getColor(R.color.black_333))
                .content(R.string.dialog_float_window_content)
                .contentColor(context.getResources().getColor(R.color.common_gray2))
                .positiveText(R.string.common_sure).positiveColor(context.getResources().getColor(R.color.function_do_on))
                .negativeText(R.string.common_cancel).negativeColor(context.getResources().getColor(R.color.common_gray3))
                .onPositive(new FloatWindowConfirmCallback(this, requestCode))
                .onNegative(new FloatWindowCancelCallback(this)).show();
    }

    /**
     * Same styling as showFloatWindowDialog, but for usage access. Confirm opens the usage access
     * settings for a result with requestCode, and cancel turns desk-only off through
     * DeskFloatWindowCancelCallback.
     */
    public void showFloatWindowInDeskDialog(int requestCode) {
        dialog = new MaterialDialog.Builder(this)
                .backgroundColor(context.getResources().getColor(R.color.android_white))
                .title(R.string.dialog_float_window_in_desk_title)
                .titleColor(context.getResources().getColor(R.color.black_333))
                .content(R.string.dialog_float_window_in_desk_content)
                .contentColor(context.getResources().getColor(R.color.common_gray2))
                .positiveText(R.string.common_sure).positiveColor(context.getResources().getColor(R.color.function_do_on))
                .negativeText(R.string.common_cancel).negativeColor(context.getResources().getColor(R.color.common_gray3))
                .onPositive(new UsageAccessConfirmCallback(this, requestCode))
                .onNegative(new DeskFloatWindowCancelCallback(this)).show();
    }

    /**
     * With overlay permission, both switches mirror their stored values, which count as off when
     * unset. Without it, both switches and both keys are forced off.
     */
    private void refreshFloatWindowPermission() {
        if (MiuiPermissions.hasOverlayPermission(this)) {
            floatWindowView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false));
            floatWindowInDeskView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false));
        } else {
            floatWindowView.setSwitchState(false);
            floatWindowInDeskView.setSwitchState(false);
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false);
            SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false);
            // The desk row enabled here is disabled again by initActivity straight after, because
            // KEY_ENABLE_FLOAT_WINDOW was just set to false.
            enableDeskView();
        }
    }

    /**
     * Entry point for ShortcutClickListener, which passes straight to openGarbageClear.
     */
    final void openShortcut() {
        openGarbageClear();
    }

    private void openGarbageClear() {
        // The shortcut target is a fully qualified class name string, so moving or renaming
        // GarbageClearActivity also requires changing this string.
        String strClass = "com.dalneno.clean.ui.activity.GarbageClearActivity";
        ShortcutUtils.addShortcutForActivity(this, strClass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the ones this screen passes on: 300 from
        // setFloatWindowInDeskEnabled, 100 from setFloatWindowEnabled, and 200 from the isEmui
        // branch of FloatWindowConfirmCallback. Any other code is ignored.
        switch (requestCode) {
            case 300: // usage access settings
                // Granting usage access turns desk-only on outright, without restoring an earlier
                // choice, and shows the small float window.
                if (hasUsageStatsPermission(this)) {
                    SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", true);
                    FloatWindowManager.showSmallFloatWindow(getApplicationContext());
                    floatWindowInDeskView.setSwitchState(true);
                } else {
                    SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false);
                    floatWindowInDeskView.setSwitchState(false);
                }
                return;
            case 100: // overlay permission
            case 200:
                // A granted overlay turns the float window on and enables the desk row again. A
                // missing one leaves both the setting and the switch off and doesn't reopen the
                // dialog.
                if (MiuiPermissions.hasOverlayPermission(this)) {
                    SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", true);
                    FloatWindowManager.showSmallFloatWindow(getApplicationContext());
                    floatWindowView.setSwitchState(true);
                    enableDeskView();
                } else {
                    SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false);
                    floatWindowView.setSwitchState(false);
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        // Android calls onActivityResult before onResume, so initActivity then re-reads stored
        // values and permissions on top of whatever the result handler set.
        super.onResume();
        initActivity();
    }

    /**
     * The row, its toggle and its opacity are changed together, so the row looks active and reacts
     * to taps again. disableDeskView reverses all three and sets the opacity to 0.5.
     */
    private void enableDeskView() {
        floatWindowInDeskView.setEnabled(true);
        floatWindowInDeskView.getToggle().setEnabled(true);
        floatWindowInDeskView.setAlpha(1);
    }

    private void disableDeskView() {
        floatWindowInDeskView.setEnabled(false);
        floatWindowInDeskView.getToggle().setEnabled(false);
        floatWindowInDeskView.setAlpha(0.5f);
    }

    /**
     * On devices where isMiui() or isEmui() is true, the switches come from
     * refreshFloatWindowPermission. Where DeviceCheck.hasSmartBar() is true, only a log line is
     * written and the switches keep their state. On all other devices the switches mirror stored
     * values that count as off when unset.
     */
    private void initActivity() {
        if (MiuiPermissions.isMiui()) {
            refreshFloatWindowPermission();
        } else if (DeviceCheck.isEmui()) {
            refreshFloatWindowPermission();
        } else if (DeviceCheck.hasSmartBar()) {
            Logger.error("ancun", "go flyme");
        } else {
            floatWindowView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false));
            floatWindowInDeskView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false));
        }
        // The desk row stays disabled while the float window is off or unset, whichever branch
        // above was taken.
        if (!SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW", false)) {
            disableDeskView();
        }
        // When DeviceInfo.versionCode is above 20, this step overrides whatever the branches above
        // set for the desk switch, so a missing usage access forces desk-only off in both the view
        // and the store.
        if (DeviceInfo.versionCode > 20) {
            if (hasUsageStatsPermission(this)) {
                floatWindowInDeskView.setSwitchState(SettingsStore.getBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false));
            } else {
                floatWindowInDeskView.setSwitchState(false);
                SettingsStore.putBoolean(context, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", false);
            }
        }
    }
}
