/*
 * Checks memory boost from start to end: the running-process scan, the ticked state of the list,
 * the size on the clean button and the app that the clean kills. The first test goes through the
 * UI, from the MoreFuncActivity row to FunctionActivity and then to FunctionCompleteActivity. The
 * second test drives MemoryCleanModule directly, through a ProgressCallback that collects each
 * TaskResult. It checks that a repeated scan still returns the running app.
 */
package com.dalneno.clean.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCleanModule;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean2.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Device.class)
public class MemoryBoostTest {

    @Test
    public void listsRunningAppsTickedAndCleansThem() throws Exception {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.installApp("com.example.beta", "Beta", false);
        Host.installApp("com.example.system", "System", true);
        // Four processes run, but only Alpha and Beta should be listed. The system-flagged app and
        // the cleaner's own package are left out, which is why the wait below is for two children.
        Host.runProcesses("com.example.alpha", "com.example.beta", "com.example.system", "com.dalneno.clean2.pro");

        MoreFuncActivity more = Robolectric.buildActivity(MoreFuncActivity.class).setup().get();
        more.findViewById(R.id.sv_memory_speedUp).performClick();
        final FunctionActivity screen = Host.next(more);
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mExpandableListView);
        Host.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        ProcessItem group = (ProcessItem) adapter.getGroup(0);
        // checkState 1 goes with every child being ticked; both apps start selected, so
        // selectedCount is 2.
        assertEquals(1, group.checkState);
        assertEquals("Alpha", ((ProcessItem) adapter.getChild(0, 0)).title);
        assertEquals(2, group.selectedCount);
        Button submit = (Button) screen.findViewById(R.id.mSubmitBtn);
        // The label sums the ticked apps: 3.0 MB for both. It drops to 1.0 MB once Beta is
        // unticked, so Beta accounts for 2.0 MB.
        assertEquals("Clean(3.0 MB)", submit.getText().toString());

        // The click changes the selection, so the group is expanded: flat position 0 is the group,
        // 1 is Alpha and 2 is Beta. Unticking Beta leaves the group partly ticked, with checkState
        // 2.
        list.performItemClick(new View(screen), 2, 0);
        assertEquals(1, group.selectedCount);
        assertEquals(2, group.checkState);
        assertEquals("Clean(1.0 MB)", submit.getText().toString());

        submit.performClick();
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        FunctionCompleteActivity result = Host.next(screen);
        // Only Alpha, still ticked, is expected as the package of the latest
        // killBackgroundProcesses call.
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        assertEquals(screen.getString(R.string.memory_speed_up),
                ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(screen.getString(R.string.main_already_clear),
                ((TextView) result.findViewById(R.id.mCompleteTextView)).getText().toString());
    }

    @Test
    public void aSecondCpuScanListsTheAppsAgain() throws Exception {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.runProcesses("com.example.alpha");
        final List<TaskResult> results = new ArrayList<>();
        // The callback only records results, so each waitUntil counts finished scans: one after
        // the first call and two after the second.
        MemoryCleanModule module = new MemoryCleanModule(Host.app(), new ProgressCallback() {
            public void initActivity() { }
            public void onProgress(CleanItem item) { }
            public void onResult(TaskResult result) { results.add(result); }
        });
        module.startCpuScan();
        Host.waitUntil(() -> results.size() == 1);
        module.startCpuScan();
        Host.waitUntil(() -> results.size() == 2);
        // Reads the second result. Its first group must still list Alpha with 1024 * 1024 bytes,
        // so scanning twice does not empty the list.
        ProcessItem apps = ((MemoryResult) results.get(1)).items.get(0);
        assertEquals(1, apps.children.size());
        assertEquals(1024 * 1024, apps.size);
    }
}
