/*
 * Builds a database file by hand in the old single-table layout and stamps it as version 5. It
 * then lets WorkTrackdb open that file so its upgrade path runs. The migrated days are read back
 * through ShiftProvider's list URI and through ProviderQueries. setUp forgets the open helper
 * first, so getInstance opens the file this test writes instead of reusing a helper from an
 * earlier test.
 */
package com.normenix.pelrivel.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An install still at database version 5 (one pelrivel table) opens at version 11 with its days. */
@RunWith(RobolectricTestRunner.class)
public class WorkTrackdbUpgradeTest {
  private Context context;

  @Before
  public void setUp() throws Exception {
    OldDatabaseRule.forgetOpenHelper();
    context = RuntimeEnvironment.getApplication();
  }

  /**
   * Writes one March 2015 row in the old column set. Base salary 40, the 8.0 extra threshold and
   * the 150 percentage are fixed, so only the day, hours, salary type, stored money and extra flag
   * vary. insertOrThrow makes a column mismatch fail here instead of dropping the row silently.
   */
  private static void insertOldDay(SQLiteDatabase db, int day, double hours, int salType, double money, int hasExtra) {
    ContentValues v = new ContentValues();
    v.put("year", 2015);
    v.put("month", 3);
    v.put("day", day);
    v.put("hours", hours);
    v.put("has_base", 1);
    v.put("base_sal", 40.0);
    v.put("sal_type", salType);
    v.put("total_money", money);
    v.put("has_extra", hasExtra);
    v.put("extra_from", 8.0);
    v.put("extra_pre", 150);
    db.insertOrThrow("pelrivel", null, v);
  }

  @Test
  public void versionFiveDaysAndWorksSurviveTheUpgrade() {
    // openOrCreateDatabase does not create missing directories, so the databases folder is made
    // first.
    context.getDatabasePath(WorkTrackdb.DATABASE_NAME).getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(WorkTrackdb.DATABASE_NAME), null);
    old.execSQL("CREATE TABLE pelrivel( _ID INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER, "
        + "day INTEGER, hours REAL, hour_tip REAL, has_base BOOLEAN, base_sal REAL, has_afkada BOOLEAN, afkada REAL , "
        + "gen_tip REAL, gen_tip2 REAL,  hour_sal REAL, work_type INTEGER, sal_type INTEGER, total_money REAL, "
        + "has_extra BOOLEAN, extra_from REAL, extra_pre INTEGER);");
    insertOldDay(old, 7, 7.5, 5, 300, 0);
    // 150 % after 8 hours: 8 x 40 + 2 x 60.
    insertOldDay(old, 8, 10, 3, 440, 1);
    // setVersion writes SQLite's user_version. An SQLiteOpenHelper compares it with its own
    // version, so 5 makes the helper upgrade from 5 instead of creating the schema afresh.
    old.setVersion(5);
    old.close();

    // Opening for writing is what runs the upgrade, synchronously, before the queries below.
    WorkTrackdb.getInstance(context).getWritableDatabase();

    // Sorted by date, so the 7th comes first and the 8th second.
    try (Cursor days = context.getContentResolver().query(ShiftProvider.WORKTRACKS_LIST_CONTENT_URI,
        new String[] {"date", "total", "money", "sal_type"}, null, null, "date")) {
      assertEquals(2, days.getCount());
      days.moveToFirst();
      assertEquals("2015-03-07", days.getString(0));
      // The stored total is in seconds: 7.5 hours × 3600 = 27000.
      assertEquals(27000, days.getInt(1));
      assertEquals(300, days.getDouble(2), 0.001);
      assertEquals(0, days.getInt(3));
      days.moveToNext();
      assertEquals(3, days.getInt(3));
    }
    // Ids 1 and 2 follow the insert order under AUTOINCREMENT, so each old row's total money must
    // come back as it was written.
    ProviderQueries queries = new ProviderQueries(context);
    assertEquals(300, queries.pelriVelById(1).getTotalMoney(), 0.001);
    assertEquals(440, queries.pelriVelById(2).getTotalMoney(), 0.001);
  }
}
