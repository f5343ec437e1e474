// Stand-in for the ad SDK's InterstitialAd (package adsdk as the code imports it: Google Mobile Ads' pre-20.0
// com.google.android.gms.ads.InterstitialAd; play-services-ads <= 19.x is not served here): no ad is ever
// available, so a load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), isLoaded() stays false and show() shows nothing.
package adsdk;

import android.content.Context;

public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdRequest.answerNoFill(listener);
  }

  public boolean isLoaded() {
    return false;
  }

  public void show() {
  }
}
