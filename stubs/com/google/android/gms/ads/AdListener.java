// Stand-in for Google Mobile Ads' pre-20.0 AdListener (play-services-ads <= 19.x is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
  /** errorCode is AdRequest.ERROR_CODE_NO_FILL when no ad is available. */
  public void onAdFailedToLoad(int errorCode) {
  }
}
