// Stand-in for Google Mobile Ads' pre-20.0 AdRequest (play-services-ads <= 19.x is not served here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }

  /** No ad is ever available: the listener hears so on the main thread, as loads report there. */
  static void answerNoFill(final AdListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
      }
    });
  }
}
