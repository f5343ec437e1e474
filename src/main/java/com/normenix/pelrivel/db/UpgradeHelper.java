/*
 * Converts values stored in an older format into the current database format: salary type codes,
 * extra-hour and night-hour rule strings, shift length in seconds, and holiday and weekend time
 * windows. It also recomputes the money columns of every stored shift and copies the database file
 * to external storage. Each converter is a static function of its inputs. The one exception is
 * updateTotalMoney, which reads and writes the worktracks provider and clears the needsMoneyUpdate
 * preference.
 */
package com.normenix.pelrivel.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.wt.ShabatHagHours;
import com.normenix.pelrivel.wt.PelriVel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.PeriodType;

/**
 * Holds only static helpers and no state.
 */
public class UpgradeHelper {
    /**
     * Remaps old codes: 1→2, 2→1, 3→3, 4→4, 5→0, 6→5. Any other value, 0 included, falls through
     * to 0.
     */
    public static int getSalType(int oldSalType) {
        int salType = 0;
        if (oldSalType == 1) {
            salType = 2;
        }
        if (oldSalType == 5) {
            salType = 0;
        }
        if (oldSalType == 2) {
            salType = 1;
        }
        if (oldSalType == 3) {
            salType = 3;
        }
        if (oldSalType == 4) {
            salType = 4;
        }
        if (oldSalType == 6) {
            salType = 5;
        }
        return salType;
    }

    /**
     * Reads ':'-separated entries of three comma fields. The first field is skipped, the second is
     * a decimal hour and the third is an integer percent. Each entry becomes "HH:mm,percent;", so
     * two entries with percents 125 and 150 give "HH:mm,125;HH:mm,150;". An entry with fewer
     * fields, or a field that does not parse as a number, throws and is not caught.
     */
    public static String getExtraHours(String oldExtraHours) {
        String dbExtra = "";
        StringTokenizer mainToken = new StringTokenizer(oldExtraHours, ":");
        while (mainToken.hasMoreTokens()) {
            String part = mainToken.nextToken();
            StringTokenizer secondaryToken = new StringTokenizer(part, ",");
            secondaryToken.nextToken();
            double fromDecimal = Double.parseDouble(secondaryToken.nextToken());
            int percent = Integer.parseInt(secondaryToken.nextToken());
            LocalTime from = DateUtils.decimalToLocalTime(fromDecimal);
            // One time that cannot be converted empties the whole result, even after earlier
            // entries succeeded.
            if (from == null) {
                dbExtra = "";
                break;
            }
            String entry = "";
            String entry2 = entry + from.toString("HH:mm") + ",";
            dbExtra = dbExtra + (entry2 + String.valueOf(percent) + ";");
        }
        return dbExtra;
    }

    /**
     * Reads '.'-separated entries of four comma fields: a skipped field, start hour, end hour and
     * percent. The output always starts with "1,". For example "n,22,6,150" gives
     * "1,22:00,06:00,150;", and empty input gives just "1,".
     */
    public static String getNightHours(String oldNightHours) {
        LocalTime to;
        String dbNight = "1,";
        StringTokenizer mainToken = new StringTokenizer(oldNightHours, ".");
        while (mainToken.hasMoreTokens()) {
            String part = mainToken.nextToken();
            StringTokenizer secondaryToken = new StringTokenizer(part, ",");
            secondaryToken.nextToken();
            int fromInt = Integer.parseInt(secondaryToken.nextToken());
            int toInt = Integer.parseInt(secondaryToken.nextToken());
            int percent = Integer.parseInt(secondaryToken.nextToken());
            // Hour 24 is treated as midnight, because LocalTime only accepts hours 0–23.
            if (fromInt == 24) {
                fromInt = 0;
            }
            if (toInt == 24) {
                toInt = 0;
            }
            LocalTime from;
            // Any other hour outside 0–23 makes LocalTime throw, and the whole conversion then
            // returns "" instead of a partial string.
            try {
                from = new LocalTime(fromInt, 0);
                to = new LocalTime(toInt, 0);
            } catch (RuntimeException e) {
                return "";
            }

            String entry = "";
            if (from != null && to != null) {
                String entry2 = entry + from.toString("HH:mm") + ",";
                entry = entry2 + to.toString("HH:mm") + ",";
                dbNight = dbNight + (entry + String.valueOf(percent) + ";");
            }
        }
        return dbNight;
    }

    /**
     * Returns the shift length in seconds. When both times are four characters they are parsed and
     * placed on the given date. An end before the start is moved to the next day, so a start at 22
     * o'clock and an end at 6 o'clock give 8 hours, which is 28800. Otherwise it falls back to the
     * stored decimal hours, so 7.5 becomes 27000, with any fraction of a second dropped by the int
     * cast.
     */
    public static int getTotalHours(String dateStr, String startStr, String endStr, double totalHours) {
        LocalDate ld = new LocalDate(dateStr);
        int seconds;
        if (startStr.length() == 4 && endStr.length() == 4) {
            DateTime start = ld.toDateTime(new LocalTime(startStr));
            DateTime end = ld.toDateTime(new LocalTime(endStr));
            if (end.isBefore(start)) {
                end = end.plusDays(1);
            }
            Interval interval = new Interval(start, end);
            // PeriodType.time() folds whole days into hours, so the seconds cover the full
            // interval rather than only its time-of-day part.
            seconds = interval.toPeriod().normalizedStandard(PeriodType.time()).toStandardSeconds().getSeconds();
        } else {
            seconds = (int) (totalHours * 60.0d * 60.0d);
        }
        return seconds;
    }

    /**
     * An end that is not strictly after the start puts the window's end on the following day. So
     * 18:00–02:00, and equal times as well, span two dates, while 18:00–19:30 stays on one. If
     * either time fails to parse, the result is "".
     */
    public static String getHag(int hagPre, String hagStart, String hagEnd, String dateString) {
        LocalDate dateEnd;
        LocalDate dateStart = new LocalDate(dateString);
        LocalDate dateEnd2 = new LocalDate(dateStart);
        LocalTime start = DateUtils.LocalTime(hagStart);
        LocalTime end = DateUtils.LocalTime(hagEnd);
        String result = "";
        if (start != null && end != null) {
            if (start.isBefore(end)) {
                dateEnd = dateEnd2;
            } else {
                dateEnd = dateEnd2.plusDays(1);
            }
            ShabatHagHours hag = new ShabatHagHours(start, end, dateStart, dateEnd, hagPre);
            result = hag.toDb();
        }
        return result;
    }

    public static String getShabat(int shabatPre, String shabatStart, String shabatEnd, String dateString) {
        LocalDate dateStart = new LocalDate(dateString);
        LocalDate dateEnd = new LocalDate(dateStart);
        LocalTime start = DateUtils.LocalTime(shabatStart);
        LocalTime end = DateUtils.LocalTime(shabatEnd);
        String result = "";
        if (start != null && end != null) {
            // Joda numbers days from Monday = 1, so 4, 5 and 6 are Thursday, Friday and Saturday.
            // A Thursday date always ends on the next day. On Friday or Saturday a window that
            // wraps past midnight, for example 16:00–08:00, ends on Saturday when the date is
            // Friday, and starts on Friday when the date is Saturday.
            if (dateStart.getDayOfWeek() == 4) {
                dateEnd = dateEnd.plusDays(1);
            } else if (dateStart.getDayOfWeek() == 5 && !start.isBefore(end)) {
                dateEnd = dateEnd.plusDays(1);
            } else if (dateStart.getDayOfWeek() == 6 && !start.isBefore(end)) {
                dateStart = dateStart.minusDays(1);
            }
            ShabatHagHours shabat = new ShabatHagHours(start, end, dateStart, dateEnd, shabatPre);
            result = shabat.toDb();
        }
        return result;
    }

    /**
     * Rebuilds each stored shift through PelriVelMaker and writes back its total money and base
     * salary, updating each row by its id. If any row throws, the cursor is still closed but the
     * preference flag below is not cleared.
     */
    public static void updateTotalMoney(Context mCon) {
        Cursor c = mCon.getContentResolver().query(ShiftProvider.WORKTRACKS_CONTENT_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                PelriVel moneyCalc = PelriVel.PelriVelMaker(c, mCon);
                ContentValues wt = new ContentValues();
                // Locale.US forces '.' as the decimal separator, so Double.valueOf can parse the
                // text. The "##.##" pattern rounds to at most two decimals using DecimalFormat's
                // default half-even rounding, so 1234.567 is stored as 1234.57.
                DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                double formatted = Double.valueOf(df.format(moneyCalc.getBaseSal())).doubleValue();
                wt.put("money", moneyCalc.getTotalMoney());
                wt.put("base_salary", Double.valueOf(formatted));
                mCon.getContentResolver().update(ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_CONTENT_URI, moneyCalc.getId()), wt, null, null);
            }
        } finally {
            c.close();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mCon);
        // commit writes synchronously, so the flag is on disk before this method returns.
        pref.edit().putBoolean("needsMoneyUpdate", false).commit();
    }

    /**
     * Overwrites PelriVel/backup/backup.db on external storage with a copy of work.db. It does
     * nothing if storage is not writable. Any exception is swallowed, so the caller gets no signal
     * that the copy failed.
     */
    public static void backupFile(Context mCon) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                File backupDir = new File(sd, "PelriVel//backup//");
                if (!backupDir.exists()) {
                    backupDir.mkdirs();
                }
                String dbPath = mCon.getDatabasePath("work.db").toString();
                String backupPath = "PelriVel//backup//backup.db";
                File dbFile = new File(dbPath);
                File backupFile = new File(sd, backupPath);
                // FileOutputStream truncates an existing backup, and transferFrom then copies
                // src.size() bytes starting at position 0. The try-with-resources block closes
                // both channels.
                try (FileChannel src = new FileInputStream(dbFile).getChannel();
                     FileChannel dst = new FileOutputStream(backupFile).getChannel()) {
                    dst.transferFrom(src, 0L, src.size());
                }
            }
        } catch (Exception e) {
        }
    }
}
