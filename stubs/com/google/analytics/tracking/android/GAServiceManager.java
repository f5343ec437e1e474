// Stand-in for Google Analytics v3's GAServiceManager (com.google.analytics.tracking.android, not served by any
// registry): hits are never queued for sending, so there is no dispatch period to keep.
package com.google.analytics.tracking.android;

public class GAServiceManager {
  private static final GAServiceManager INSTANCE = new GAServiceManager();

  public static GAServiceManager getInstance() {
    return INSTANCE;
  }

  public void setLocalDispatchPeriod(int seconds) {
  }
}
