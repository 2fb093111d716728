/*
 * Background poller tied to the fragment's lifetime. It counts one tick per second: tick 1 shows
 * the float tip and tick 4 removes it, both on the UI thread. Once
 * AccessibilityConfig.checkEnabled reports true, it starts AppSettingLaunchBridge with the reset
 * action. If that happens before tick 4, it also removes the tip, and then the thread ends.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.function.module.locksrceen.utils.AppSettingLaunchBridge;

class ListenerThreadTask implements Runnable {
    final SavePowerContentFragment fragment;

    ListenerThreadTask(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int c = 0;
        // Polls once a second until the accessibility service is enabled or the fragment is gone
        while (!this.fragment.destroyed) {
            Log.d(SavePowerContentFragment.TAG, "startListenerThread " + c);
            c++;
            // The sleep comes before the check, so even a service that is already on is seen only
            // after about one second; e.g. enabled at 2.5 s, it is found at c = 3.
            SystemClock.sleep(1000);
            if (c == 1) {
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(new ShowTipTask(this));
                }
            } else if (c == 4 && this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new UpdateUiTask(this));
            }
            if (AccessibilityConfig.checkEnabled(this.fragment.context)) {
                if (AccessibilityConfig.checkEnabled(this.fragment.context)) {
                    Intent intent = new Intent(this.fragment.context, AppSettingLaunchBridge.class);
                    intent.setAction("reset");
                    intent.addFlags(5121);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Without an attached activity the reset launch is skipped, but the thread
                    // still ends below.
                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().startActivity(intent);
                    }
                }
                // Below 4, tick 4 has not yet removed the tip, so it is removed here; both
                // branches end the thread.
                if (c < 4 && this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(new FinishUiTask(this));
                    return;
                }
                return;
            }
        }
    }
}
