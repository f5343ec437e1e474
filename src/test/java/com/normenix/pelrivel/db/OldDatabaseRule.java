package com.normenix.pelrivel.db;

import java.lang.reflect.Field;

/** WorkTrackdb keeps one helper for the process; each Robolectric test has its own files, so start afresh. */
final class OldDatabaseRule {
  private OldDatabaseRule() {}

  static void forgetOpenHelper() throws Exception {
    Field instance = WorkTrackdb.class.getDeclaredField("mInstance");
    instance.setAccessible(true);
    instance.set(null, null);
  }
}
