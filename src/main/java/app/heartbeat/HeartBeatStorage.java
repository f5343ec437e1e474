/*
 * Keeps the last heartbeat time for each key in private SharedPreferences and reports whether a
 * key is due.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

class HeartBeatStorage {
  private final SharedPreferences preferences;

  private static HeartBeatStorage instance = null;

  private HeartBeatStorage(Context context) {
    this.preferences =
        context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  /**
   * Only the first caller's Context is used; later contexts are ignored once the instance exists.
   */
  static synchronized HeartBeatStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatStorage(context);
    }
    return instance;
  }

  synchronized boolean shouldSendGlobal(long currentTimeMillis) {
    return tryRecordHeartBeat("fire-global", currentTimeMillis);
  }

  synchronized boolean tryRecordHeartBeat(String sdkName, long currentTimeMillis) {
    if (preferences.contains(sdkName)) {
      long lastHearBeatTime = preferences.getLong(sdkName, -1);
      // Example: last at 1,000 and now at 86,401,000 gives exactly 86,400,000, which counts as
      // due. A smaller or negative gap returns false without writing.
      if ((currentTimeMillis - lastHearBeatTime) >= (24 * 60 * 60 * 1000)) {
        preferences.edit().putLong(sdkName, currentTimeMillis).apply();
        return true;
      }
    } else {
      preferences.edit().putLong(sdkName, currentTimeMillis).apply();
      return true;
    }
    return false;
  }
}
