package com.normenix.pelrivel.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import java.lang.reflect.Field;

/** WorkTrackdb keeps one helper for the process; each Robolectric test has its own files, so start afresh. */
public final class OldDatabaseRule {
  public static final String EXTRA = "08:00,125;";
  public static final String NIGHT = "0,22:00,06:00,150;";

  private OldDatabaseRule() {}

  public static void forgetOpenHelper() throws Exception {
    Field instance = WorkTrackdb.class.getDeclaredField("mInstance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /** A work "Bar" paid 40 an hour, 125 % after 8 worked hours, 150 % from 22:00 (stacking). */
  public static long insertWork(ContentResolver resolver) {
    ContentValues work = new ContentValues();
    work.put("name", "Bar");
    work.put("sal_type", 0);
    work.put("base_salary", 40.0);
    ShiftProvider.putValue(work, true, "is_default");
    long workId = ContentUris.parseId(resolver.insert(ShiftProvider.WORKS_CONTENT_URI, work));
    ContentValues extras = new ContentValues();
    extras.put("work_id", workId);
    ShiftProvider.putValue(extras, EXTRA, "extra");
    ShiftProvider.putValue(extras, NIGHT, "night");
    resolver.insert(ShiftProvider.WORKS_EXTRAS_CONTENT_URI, extras);
    return workId;
  }
}
