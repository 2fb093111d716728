/*
 * Walks the auto-start screen through the case where the pm commands succeed: opening shows the
 * root success toast, toggling the first user app disables it and shows that toast again, and the
 * stop-all button leads to the completion screen titled for the auto-launch manager.
 */
package com.dalneno.clean.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionCompleteActivity;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean2.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs with the stand-in pm first on the PATH (the pom's "device-root" execution). */
@RunWith(RobolectricTestRunner.class)
public class AutoStartRootTest {

    @Test
    public void toggleAndStopAllRunThroughPm() throws Exception {
        AutoStartScreen.installBootApp("com.example.alarm", "Alarm", false);
        AutoStartScreen.installBootApp("com.example.backup", "Backup", false);
        AutoStartScreen s = AutoStartScreen.open();
        // The toast read right after opening comes from the root check that open waits for.
        assertEquals(s.screen.getString(R.string.auto_root_success), ShadowToast.getTextOfLatestToast());

        // After the toggle, the first child of the user group must be disabled.
        s.toggleFirstUserApp();
        assertFalse(((AutoStartItem) s.adapter().getChild(0, 0)).enabled);
        assertEquals(s.screen.getString(R.string.auto_root_success), ShadowToast.getTextOfLatestToast());

        Button stopAll = (Button) s.screen.findViewById(R.id.mSubmitBtn);
        assertEquals(s.screen.getString(R.string.function_stop), stopAll.getText().toString());
        // Host.next returns the completion screen that the stop-all tap asks for, once the tap has
        // requested it.
        stopAll.performClick();
        FunctionCompleteActivity result = Host.next(s.screen);
        assertEquals(s.screen.getString(R.string.auto_launch_manager),
                ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
