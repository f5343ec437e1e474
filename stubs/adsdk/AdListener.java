// Stand-in for the ad SDK's AdListener (package adsdk as the code imports it: Google Mobile Ads' pre-20.0
// com.google.android.gms.ads.AdListener; play-services-ads <= 19.x is not served here).
package adsdk;

public abstract class AdListener {
  /** errorCode is AdRequest.ERROR_CODE_NO_FILL when no ad is available. */
  public void onAdFailedToLoad(int errorCode) {
  }
}
