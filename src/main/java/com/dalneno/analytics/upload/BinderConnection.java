/*
 * ServiceConnection that passes the IBinder from the connect callback to one blocking caller
 * through a queue holding a single element.
 */
package com.dalneno.analytics.upload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderConnection implements ServiceConnection {

  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

  boolean connected = false;

  public IBinder takeBinder() throws InterruptedException {
    // Only one take per instance is allowed: a second call throws, and the first blocks until
    // onServiceConnected has put a binder.
    if (connected) throw new IllegalStateException();
    connected = true;
    return binderQueue.take();
  }

  public void onServiceConnected(ComponentName name, IBinder service) {
    try {
      binderQueue.put(service);
    } catch (InterruptedException ignored) {
    }
  }

  public void onServiceDisconnected(ComponentName name) {
  }
}
