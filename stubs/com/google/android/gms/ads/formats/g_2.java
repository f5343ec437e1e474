// Stand-in for the ad SDK's native ad as the code imports it (com.google.android.gms.ads.formats.g_2: Google Mobile
// Ads' pre-20.0 UnifiedNativeAd under a shortened name; not served here). The stand-in loader never delivers one:
// a() = destroy, c() = body, d() = call to action, e() = headline, g() = images (Image.a() = drawable).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class g_2 {
  public abstract void a();

  public abstract String c();

  public abstract String d();

  public abstract String e();

  public abstract List<Image> g();

  public abstract static class Image {
    public abstract Drawable a();
  }
}
