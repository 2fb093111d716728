/*
 * Immutable pair of an advertising id and its limit-ad-tracking flag, created inside this package
 * and read through two getters.
 */
package com.dalneno.analytics.upload;

final class AdIdResult {

  private final String id;
  private final boolean limitAdTracking;

  AdIdResult(String id, boolean limitAdTracking) {
    this.id = id;
    this.limitAdTracking = limitAdTracking;
  }

  public String getId() {
    return id;
  }

  public boolean isLimitAdTracking() {
    return limitAdTracking;
  }
}
