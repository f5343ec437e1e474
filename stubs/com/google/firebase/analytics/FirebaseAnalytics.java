// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics, not served by any
// registry here): keeps the user properties and writes each event, with them, to the debug log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;
  private final Map<String, String> userProperties = new TreeMap<String, String>();

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public synchronized void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  public synchronized void logEvent(String name, Bundle params) {
    Log.d("FirebaseAnalytics", name + " " + params + " " + userProperties);
  }
}
