/*
 * Checks that boot apps are split into a user group and a system group in install order and start
 * out enabled, and that toggling one when the change cannot be applied ends in one of the two
 * refusal toasts.
 */
package com.dalneno.clean.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean2.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Runs without the stand-in pm on the PATH: the device refuses the change. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

    @Test
    public void listsBootAppsByKindAndShowsTheRefusal() throws Exception {
        AutoStartScreen.installBootApp("com.example.alarm", "Alarm", false);
        AutoStartScreen.installBootApp("com.example.backup", "Backup", false);
        AutoStartScreen.installBootApp("com.android.sync", "Sync", true);
        AutoStartScreen s = AutoStartScreen.open();
        // The two user apps must fill group 0 in install order and the system app alone must fill
        // group 1.
        assertEquals(Arrays.asList("Alarm", "Backup"), AutoStartScreen.names(s.adapter(), 0));
        assertEquals(Arrays.asList("Sync"), AutoStartScreen.names(s.adapter(), 1));
        assertTrue(((AutoStartItem) s.adapter().getChild(0, 0)).enabled);

        s.toggleFirstUserApp();
        String message = ShadowToast.getTextOfLatestToast();
        // Either message passes: the failed-setting toast and the root-needed toast are both
        // accepted.
        assertTrue(message, s.screen.getString(R.string.auto_set_root_fail).equals(message)
                || s.screen.getString(R.string.auto_need_root).equals(message));
    }
}
