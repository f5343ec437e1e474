// Stand-in for Google Mobile Ads' pre-20.0 NativeAdOptions (play-services-ads <= 19.x is not served here).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
  private final VideoOptions videoOptions;
  private final int adChoicesPlacement;

  private NativeAdOptions(VideoOptions videoOptions, int adChoicesPlacement) {
    this.videoOptions = videoOptions;
    this.adChoicesPlacement = adChoicesPlacement;
  }

  public static final class Builder {
    private VideoOptions videoOptions;
    private int adChoicesPlacement = 1;

    public Builder setVideoOptions(VideoOptions videoOptions) {
      this.videoOptions = videoOptions;
      return this;
    }

    /** Which corner the AdChoices icon sits in (3 = bottom left). */
    public Builder setAdChoicesPlacement(int placement) {
      this.adChoicesPlacement = placement;
      return this;
    }

    public NativeAdOptions build() {
      return new NativeAdOptions(videoOptions, adChoicesPlacement);
    }
  }
}
