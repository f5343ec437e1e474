// Stand-in for Google Mobile Ads' pre-20.0 UnifiedNativeAd (play-services-ads <= 19.x is not served here). The
// stand-in loader never delivers one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class UnifiedNativeAd {
  public abstract void destroy();

  public abstract String getBody();

  public abstract String getCallToAction();

  public abstract String getHeadline();

  public abstract List<Image> getImages();

  public abstract static class Image {
    public abstract Drawable getDrawable();
  }
}
