/*
 * Test helper shared by the auto-start tests. installBootApp must run before open, because the
 * screen lists the boot receivers it finds as it loads. open goes through MoreFuncActivity to the
 * FunctionActivity that Host.next starts and waits for both groups and the root check. The
 * returned object keeps that activity and its expandable list for the tap and read helpers.
 */
package com.dalneno.clean.autostart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean2.pro.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs apps that start at boot and opens the auto-start screen on them.
 */
final class AutoStartScreen {
    final FunctionActivity screen;
    final ExpandableListView list;

    /**
     * The list is looked up once, and the adapter is read through it on every call, because the
     * adapter only appears after the screen finishes loading.
     */
    private AutoStartScreen(FunctionActivity screen) {
        this.screen = screen;
        this.list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
    }

    static void installBootApp(String packageName, String label, boolean system) {
        Host.installApp(packageName, label, system);
        // The app also becomes a match for ACTION_BOOT_COMPLETED, with a receiver named after its
        // package; the system flag is set again on this receiver's own application info, which is
        // a separate object from the one installApp registers.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".BootReceiver";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), info);
    }

    /** Opens the screen and waits for the listing and the root check. */
    static AutoStartScreen open() throws Exception {
        // The screen is started from MoreFuncActivity with function 4, and Host.next builds the
        // FunctionActivity that this call asks for.
        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        FunctionActivity.start(more, 4);
        AutoStartScreen s = new AutoStartScreen(Host.next(more));
        // The list must have its adapter, both groups and be visible before it is read; the extra
        // 1.5 seconds gives the root check time to finish and show its toast.
        Host.waitUntil(() -> s.list.getExpandableListAdapter() != null
                && s.list.getExpandableListAdapter().getGroupCount() == 2
                && s.list.getVisibility() == View.VISIBLE);
        Host.settle(1500);
        return s;
    }

    ExpandableListAdapter adapter() {
        return list.getExpandableListAdapter();
    }

    /** Taps the toggle of the first user app and lets its pm command run. */
    void toggleFirstUserApp() throws Exception {
        // Flat position 1 is the first child of group 0 while that group is expanded; the settle
        // lets the command started by the toggle finish before the item or the toast is read.
        list.performItemClick(new View(screen), 1, 0);
        Host.settle(1500);
    }

    static List<String> names(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Each child is read as a ProcessItem for its title, giving the group's labels in list
            // order.
            names.add(((com.dalneno.clean.function.bean.ProcessItem) adapter.getChild(group, i)).title);
        }
        return names;
    }
}
