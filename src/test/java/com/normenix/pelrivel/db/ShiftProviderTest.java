/*
 * Writes works, days, extras and add-ons through ShiftProvider's content URIs. Each day is then
 * read back through ProviderQueries to check the pay its wt PelriVel computes. The first test
 * follows one day through insert, pay, list query, an edit of its extras, and delete; the second
 * checks a day with no times. Each test first resets WorkTrackdb's shared helper so it opens that
 * test's own database.
 */
package com.normenix.pelrivel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.normenix.pelrivel.wt.PelriVel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Days saved through ShiftProvider as the older screens save them, and paid by the wt rules. */
@RunWith(RobolectricTestRunner.class)
public class ShiftProviderTest {
  /**
   * These are the same extra and night settings that insertWork stores on the work, repeated on
   * each day.
   */
  private static final String EXTRA = OldDatabaseRule.EXTRA;
  private static final String NIGHT = OldDatabaseRule.NIGHT;
  private Context context;
  private ContentResolver resolver;

  @Before
  public void setUp() throws Exception {
    OldDatabaseRule.forgetOpenHelper();
    context = RuntimeEnvironment.getApplication();
    resolver = context.getContentResolver();
  }

  private long insertWork() {
    return OldDatabaseRule.insertWork(resolver);
  }

  /** A day as AddActivity saves it: the total is the worked time without the break. */
  private Uri insertDay(long workId, String start, String end, int netSeconds, String breakDb) {
    // Every day falls on 2024-03-14 at a base of 40, with the extra and night settings passed and
    // empty shabat and hag values.
    ContentValues day = new ContentValues();
    day.put("work_id", workId);
    day.put("date", "2024-03-14");
    ShiftProvider.putValue(day, start, "start");
    ShiftProvider.putValue(day, end, "end");
    day.put("total", netSeconds);
    ShiftProvider.putValue(day, 40.0, "base_salary");
    ShiftProvider.putValueBoolean(day, EXTRA, "use_extra");
    ShiftProvider.putValueBoolean(day, NIGHT, "use_night");
    ShiftProvider.putValueBoolean(day, "", "use_shabat");
    ShiftProvider.putValueBoolean(day, "", "use_hag");
    Uri dayUri = resolver.insert(ShiftProvider.WORKTRACKS_CONTENT_URI, day);
    ContentValues extras = new ContentValues();
    // The extras row is keyed by the new day's id, which later lets an update address it by that
    // id.
    extras.put("day_id", ContentUris.parseId(dayUri));
    ShiftProvider.putValue(extras, EXTRA, "extra");
    ShiftProvider.putValue(extras, NIGHT, "night");
    ShiftProvider.putValue(extras, breakDb, "break");
    ShiftProvider.putValue(extras, "", "shabat");
    ShiftProvider.putValue(extras, "", "hag");
    resolver.insert(ShiftProvider.WORKTRACKS_EXTRAS_CONTENT_URI, extras);
    return dayUri;
  }

  /**
   * Reads the day fresh each time, so the total reflects the extras as they currently are.
   */
  private double money(long dayId) {
    return new ProviderQueries(context).pelriVelById(dayId).getTotalMoney();
  }

  @Test
  public void aDayIsSavedPaidListedEditedAndDeleted() {
    long workId = insertWork();
    // 14:00-00:00 with a break 18:00-18:30: 9.5 worked hours.
    Uri dayUri = insertDay(workId, "14:00", "00:00", 9 * 3600 + 1800, "18:00,18:30,00:30");
    long dayId = ContentUris.parseId(dayUri);
    ShadowContentResolver shadow = shadowOf(resolver);
    // Clearing earlier notifications means the check below sees only those caused by the add-on
    // insert.
    shadow.getNotifiedUris().clear();
    ContentValues addon = new ContentValues();
    addon.put("day_id", dayId);
    addon.put("addon_id", 1);
    addon.put("amount", 20.0);
    resolver.insert(ShiftProvider.ADDONS_CONTENT_URI, addon);
    // An add-on insert must notify the days URI, so observers of the day list are told.
    assertTrue(shadow.getNotifiedUris().stream().anyMatch(n -> n.uri.equals(ShiftProvider.WORKTRACKS_CONTENT_URI)));

    // 14-18 and 18:30-22 at 40, 22-22:30 at night 150 %, 22:30-00 at 125 % x 150 % (overtime
    // starts after 8 worked hours plus the break), + 20 addon: 160 + 140 + 30 + 112.5 + 20.
    PelriVel day = new ProviderQueries(context).pelriVelById(dayId);
    assertEquals(462.5, day.getTotalMoney(), 0.001);
    ContentValues money = new ContentValues();
    // The computed total is written back to the day's money column, and the list query must then
    // return it.
    money.put("money", day.getTotalMoney());
    assertEquals(1, resolver.update(dayUri, money, null, null));
    // The list URI joins the work, so the work name comes back with the day.
    try (Cursor list = resolver.query(ShiftProvider.WORKTRACKS_LIST_CONTENT_URI,
        new String[] {"worktracks._id", "money", "name"}, null, null, null)) {
      assertTrue(list.moveToFirst());
      assertEquals(dayId, list.getLong(0));
      assertEquals(462.5, list.getDouble(1), 0.001);
      assertEquals("Bar", list.getString(2));
    }

    // Edited without the break (extras are keyed by the day): overtime now starts at 22:00.
    ContentValues noBreak = new ContentValues();
    // An empty string clears the break.
    ShiftProvider.putValue(noBreak, "", "break");
    assertEquals(1, resolver.update(
        ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_EXTRAS_CONTENT_URI, dayId), noBreak, null, null));
    // Without the break, 14–22 is 8 h at 40, which is 320. 22–00 is 2 h at 40 × 1.25 × 1.5 = 75 an
    // hour, which is 150. The 20 add-on is added on top.
    assertEquals(320 + 150 + 20, money(dayId), 0.001);

    // Deleting the day must also remove its add-ons, as the second cursor checks.
    assertEquals(1, resolver.delete(dayUri, null, null));
    try (Cursor list = resolver.query(ShiftProvider.WORKTRACKS_LIST_CONTENT_URI, null, null, null, null);
        Cursor addons = resolver.query(ShiftProvider.ADDONS_CONTENT_URI, null, "day_id=" + dayId, null, null)) {
      assertFalse(list.moveToFirst());
      assertFalse(addons.moveToFirst());
    }
  }

  @Test
  public void aDayWithoutTimesIsPaidForItsNetTotalWithTheBreakTakenOffOnce() {
    long workId = insertWork();
    // 9.5 net hours (10 hours less a 30-minute break): 8 at 40 and 1.5 at 125 %.
    Uri dayUri = insertDay(workId, "", "", 9 * 3600 + 1800, ",,00:30");
    // 8 h at 40 is 320 and 1.5 h at 50 is 75. The break, given only as a length, must not come off
    // the net total again.
    assertEquals(320 + 75, money(ContentUris.parseId(dayUri)), 0.001);
  }
}
