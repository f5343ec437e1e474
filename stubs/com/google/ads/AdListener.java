// Stand-in for the old AdMob SDK's AdListener (com.google.ads 6.x, not served by any registry): its five callbacks.
package com.google.ads;

public interface AdListener {
  void onReceiveAd(Ad ad);

  void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

  void onPresentScreen(Ad ad);

  void onDismissScreen(Ad ad);

  void onLeaveApplication(Ad ad);
}
