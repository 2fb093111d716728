/*
 * Runs on its own thread, started by startScan, and walks the checked children of the first group
 * one at a time. For each one it posts message 1 with the child index, then blocks in
 * AccessibilityConfig.waitForSignal before moving on. State is shared with the main thread through
 * fragment fields: checkedCount, interrupted, killRequested and closingRequested.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.os.SystemClock;

import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;

import java.util.ArrayList;

class PowerSaveScanTask implements Runnable {

    final SavePowerContentFragment fragment;

    PowerSaveScanTask(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception, including an empty group list, ends the run with the same final messages.
        try {
            int i = 0;
            fragment.toggleLockScreen(true);
            // checkedCount is recounted on every run, before message 2 is posted.
            fragment.checkedCount = 0;
            fragment.groupChildren = (ArrayList) fragment.groups.get(0).children;
            for (ProcessItem item : fragment.groupChildren) {
                if(1 == item.checkState) {
                    fragment.checkedCount += 1;
                }
            }
            fragment.sendMessage(2, 0);
            fragment.interrupted = false;
            fragment.killRequested = true;
            while(i < fragment.groupChildren.size()) {
                if(fragment.groupChildren.get(i).checkState == 1) {
                    // dismissFloatWindow clears killRequested while a run is in progress; the next
                    // checked child then stops the loop.
                    if(!fragment.killRequested) {
                        fragment.interrupted = true;
                    }
                    else {
                        AccessibilityConfig.resetTimer();
                        fragment.sendMessage(1, i);
                        boolean result = AccessibilityConfig.waitForSignal();
                        if(result) {
                            // After a successful signal the thread pauses one second before the
                            // next child.
                            SystemClock.sleep(1000);
                        }
                        else {
                            fragment.interrupted = true;
                            fragment.sendMessage(6, 0);
                        }
                    }
                }
                if(fragment.interrupted) {
                    break;
                }
                i += 1;
            }
            // When a close event has set closingRequested, the run returns without posting
            // messages 3 and 4, because the event handler already posted 3.
            if(fragment.closingRequested) {
                fragment.closingRequested = false;
                return;
            }
            fragment.killRequested = false;
            fragment.sendMessage(3, 0);
            // The 200 ms pause separates message 3 from message 4.
            SystemClock.sleep(200);
            fragment.sendMessage(4, 0);
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
            fragment.killRequested = false;
            fragment.sendMessage(3, 0);
            fragment.sendMessage(4, 0);
        }
    }
}
