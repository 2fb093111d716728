/*
 * Background thread whose only work is one InstalledAppSyncer.syncInstalledApps run.
 */
package com.dalneno.clean.helper;

class SyncThread extends Thread {

    final InstalledAppSyncer owner;

    SyncThread(InstalledAppSyncer owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.syncInstalledApps();
    }
}
