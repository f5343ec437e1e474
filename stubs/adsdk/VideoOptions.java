// Stand-in for the ad SDK's VideoOptions (package adsdk as the code imports it: Google Mobile Ads' pre-20.0
// com.google.android.gms.ads.VideoOptions; play-services-ads <= 19.x is not served here).
package adsdk;

public final class VideoOptions {
  private final boolean startMuted;

  private VideoOptions(boolean startMuted) {
    this.startMuted = startMuted;
  }

  public static final class Builder {
    private boolean startMuted = true;

    public Builder setStartMuted(boolean startMuted) {
      this.startMuted = startMuted;
      return this;
    }

    public VideoOptions build() {
      return new VideoOptions(startMuted);
    }
  }
}
