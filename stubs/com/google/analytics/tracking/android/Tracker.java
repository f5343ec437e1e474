// Stand-in for Google Analytics v3's Tracker (com.google.analytics.tracking.android, not served by any
// registry): keeps the fields set on it and writes each hit, with those fields, to the debug log only.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
  private final Map<String, String> fields = new HashMap<String, String>();

  Tracker(String trackingId) {
    fields.put("&tid", trackingId);
  }

  /** The field stays set and goes with every later hit. */
  public void set(String key, String value) {
    fields.put(key, value);
  }

  public void send(Map<String, String> params) {
    Map<String, String> hit = new HashMap<String, String>(fields);
    hit.putAll(params);
    Log.d("GAv3", hit.toString());
  }
}
