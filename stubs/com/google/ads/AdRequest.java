// Stand-in for the old AdMob SDK's AdRequest (com.google.ads 6.x, not served by any registry): an ad request
// and the reasons a load fails.
package com.google.ads;

public class AdRequest {
  public enum ErrorCode { NO_FILL }
}
