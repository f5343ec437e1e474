// Stand-in for BugSense's BugSenseHandler (com.bugsense.trace, not served by any registry): crash reports stay
// inside the app; starting a session sends nothing and changes no crash handling.
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {
  private BugSenseHandler() {}

  public static void initAndStartSession(Context context, String apiKey) {
  }
}
