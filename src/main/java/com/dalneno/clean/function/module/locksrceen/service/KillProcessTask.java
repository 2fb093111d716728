/*
 * Worker body of one power-saving pass, run on a thread from ScreenService.startKillThread. It
 * mutes the system stream, rebuilds killList from running user apps and loads the saved sleep
 * apps. For each sleep app that is also running, it sends code 1 and blocks in
 * AccessibilityConfig.waitForSignal. A false result marks the pass failed, sends code 6 and stops
 * both loops.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import com.dalneno.clean.data.SleepApp;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.common.clean.util.Logger;

class KillProcessTask implements Runnable {
    final ScreenService service;

    KillProcessTask(ScreenService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // false saves the current volume before zeroing it; code 3 later restores that value.
            this.service.setVolumeMuted(false);
            this.service.killFailed = Boolean.valueOf(false);

            this.service.refreshKillList();
            Logger.error("sb", " killProcess ");
            // processList is replaced before any code 1 message, so the indices sent as arg1 refer
            // to this list.
            this.service.processList = this.service.sleepAppsDao.loadAll();

            Logger.error("sb", "运行中的有   " + this.service.killList.size());

            for (int i = 0; i < this.service.processList.size(); ++i) {
                SleepApp sleepApp = this.service.processList.get(i);

                for (int j = 0; j < this.service.killList.size(); ++j) {
                    if (this.service.killList.get(j).getName().equals(sleepApp.getName())) {
                        Logger.error("sb", "    ^^^^^^^^^^^" + sleepApp.getName());

                        AccessibilityConfig.resetTimer();
                        // i indexes processList, not killList; e.g. a match for processList[2]
                        // sends arg1 = 2.
                        this.service.sendMessage(1, i);

                        if (AccessibilityConfig.waitForSignal()) {
                            continue;
                        }

                        this.service.killFailed = Boolean.valueOf(true);
                        this.service.sendMessage(6, 0);
                        break;
                    }
                }

                // The inner break leaves only the killList loop; this check ends the outer loop
                // too.
                if (this.service.killFailed.booleanValue()) {
                    break;
                }
            }

            // Code 3 is sent after success, failure and any exception.
            this.service.sendMessage(3, 0);
        } catch (Exception e) {
            e.printStackTrace();
            this.service.sendMessage(3, 0);
        } finally {
            // Cleared in finally, so a new pass can start even after an exception.
            this.service.killRunning = false;
        }
    }
}
