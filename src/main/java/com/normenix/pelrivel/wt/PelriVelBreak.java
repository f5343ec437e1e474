/*
 * Models a break within a work shift as an optional start and end time plus a total duration. It
 * can be built from a comma-separated db string, from two times (with the total computed by
 * setPeriod), from a bare Period, or from time strings with a seconds count. toDb writes the
 * three-field layout that the String constructor splits. getReadableText prints the total and,
 * when both times exist, a from/to phrase.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.text.TextUtils;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DateUtils;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class PelriVelBreak {
    private LocalTime start;
    private LocalTime end;
    private Period total;

    /**
     * Construct from db string
     * @param db
     */
    public PelriVelBreak(String db) {
        // A null or empty db string leaves all three fields null. Otherwise the string must hold
        // at least three comma-separated fields in the order start, end, total.
        if (!TextUtils.isEmpty(db)) {
            String[] array = db.split(",");
            start = DateUtils.LocalTime(array[0]);
            end = DateUtils.LocalTime(array[1]);
            total = DateUtils.Period(array[2]);
        }
    }

    public PelriVelBreak(LocalTime start, LocalTime end) {
        this.start = start;
        this.end = end;
        setPeriod();
    }

    public PelriVelBreak(Period p) {
        end = null;
        start = null;
        total = p;
    }

    /**
     * Null strings become "" before parsing. If parsing either time throws a RuntimeException,
     * both times are cleared. The total is then kept only for a positive totalInSec; otherwise it
     * stays null.
     */
    public PelriVelBreak(String start, String end, int totalInSec) {
        start = (start == null) ? "" : start;
        try {
            end = (end == null) ? "" : end;
            this.start = new LocalTime(start);
            this.end = new LocalTime(end);
            // The total comes from the seconds count. It is not recomputed from the two times.
            this.total = DateUtils.Period(totalInSec);

        } catch (RuntimeException e) {
            this.end = null;
            this.start = null;
            if (totalInSec > 0)
                this.total = DateUtils.Period(totalInSec);
        }
    }

    /**
     * With all three fields set, the output looks like "12:00,12:30," followed by the period
     * formatter's text.
     */
    public String toDb() {
        if (start != null && end != null && total != null)
            return start.toString("HH:mm") + ","
                    + end.toString("HH:mm") + ","
                    + total.toString(DateUtils.getPeriodFormatter());
        else {
            // With no total, this returns "", which the String constructor maps back to all-null
            // fields. With a total but no times, the two leading fields are empty.
            return (total != null) ? ","
                    + "," + total.toString(DateUtils.getPeriodFormatter()) : "";
        }

    }

    public LocalTime getStart() {
        return start;
    }

    public LocalTime getEnd() {
        return end;
    }

    /**
     * Both times are anchored on the current date. An end that is not after the start is moved to
     * the next day. For example, 23:30 to 00:15 becomes 45 minutes, and equal times give 24 hours.
     * Normalizing to PeriodType.time() keeps the result in hours and minutes rather than days.
     */
    public void setPeriod() {
        total = null;
        if (start == null || end == null) return;
        LocalDateTime startDate = new LocalDateTime().withFields(start);
        LocalDateTime endDate = startDate.withFields(end);
        if (startDate.isBefore(endDate))
            total = new Period(startDate, endDate).normalizedStandard(PeriodType.time());
        else
        // if not before we assume it means start is on the "previous" date and end on "this"
        {
            endDate = endDate.plusDays(1);
            total = new Period(startDate, endDate).normalizedStandard(PeriodType.time());
        }
    }

    public boolean hasEndStart() {
        return start != null && end != null;
    }

    public Period getTotal() {
        return total;
    }

    /**
     * The result starts with the total, formatted by the full period formatter, or "" if there is
     * no total. When both times are set, " , " and the from/to phrase are appended. This means a
     * break with times but no total starts with " , ".
     */
    public String getReadableText(Context con) {
        String ans = (getTotal() != null) ? DateUtils.getFullPeriodFormatter(con).print(getTotal()) : "";
        if (hasEndStart()) {
            String str = con.getResources().getString(R.string.from_2);
            String startStr = start.toString("HH:mm");
            String toStr = con.getResources().getString(R.string.to);
            String endStr = end.toString("HH:mm");
            StringBuilder startEndStr = (new StringBuilder()).append(str).append(" ").append(startStr).
                    append(" ").append(toStr).append(" ").append(endStr);
            ans += " , " + startEndStr.toString();
        }
        return ans;
    }

}
