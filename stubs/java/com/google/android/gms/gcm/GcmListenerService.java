// Stand-in for Google Play services' GcmListenerService: a RECEIVE intent started at the service
// hands its "from" extra and its extras to onMessageReceived on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, android.os.Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
                    stopSelf(startId);
                }
            }, "gcm-receive").start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
