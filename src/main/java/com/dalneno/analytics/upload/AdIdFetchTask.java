/*
 * Runs the advertising-id lookup on whatever thread executes it and hands the id and tracking flag
 * to the callback.
 */
package com.dalneno.analytics.upload;

import android.content.Context;

public class AdIdFetchTask implements Runnable {

  private final Context context;

  private final AdIdCallback listener;

  public AdIdFetchTask(Context context, AdIdCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override public void run() {
    boolean limitAdTracking = true;
    String adId = null;

    try {
      AdIdResult result = AdIdProvider.fetch(context);
      adId = result.getId();
      limitAdTracking = result.isLimitAdTracking();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A lookup that throws leaves adId null, so a failed fetch, like a missing listener, produces
    // no callback at all.
    if (listener == null || adId == null) {
      return;
    }

    listener.onResult(adId, limitAdTracking);
  }
}
