// Stand-in for Google Mobile Ads' pre-20.0 AdLoader (play-services-ads <= 19.x is not served here): no native ad
// is ever available, so every load ends in the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL) and no ad is delivered.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(UnifiedNativeAd ad);
  }

  private final AdListener listener;

  private AdLoader(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdRequest.answerNoFill(listener);
  }

  public static final class Builder {
    private AdListener listener;

    public Builder(Context context, String adUnitId) {
    }

    /** The listener would get each native ad; none is ever available. */
    public Builder forNativeAd(OnNativeAdLoadedListener onLoaded) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}
