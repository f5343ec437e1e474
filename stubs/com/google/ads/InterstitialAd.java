// Stand-in for the old AdMob SDK's InterstitialAd (com.google.ads 6.x, not served by any registry): no ad is ever
// loaded. Each load is answered on the main thread, after the caller's current work (so a listener set right
// after loadAd still hears it), with onFailedToReceiveAd(NO_FILL); show() has nothing to show.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
  private AdListener listener;

  public InterstitialAd(Activity activity, String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
        }
      }
    });
  }

  public void show() {
  }
}
