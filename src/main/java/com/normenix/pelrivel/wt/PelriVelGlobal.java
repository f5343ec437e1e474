/*
 * Work entry measured against a desired number of hours taken from the "global" column rather than
 * paid by the hour. Its money total is only add-ons minus deductions. The headline figure is the
 * deviation of worked hours from desired hours: addViews shows it in place of a salary section,
 * and setTotalText relabels the total field with it. Every call to getWork queries the work again
 * and casts it to WorkGlobal.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;

import java.text.DecimalFormat;

import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PelriVelGlobal extends PelriVel {
    private LocalTime desitredHours;
    protected PelriVelGlobal(Cursor c, Context con) {
        super(c, con);
        // Desired hours are stored as a LocalTime, that is, as clock-style hours and minutes.
        desitredHours = DateUtils.LocalTime(c.getString(c.getColumnIndex("global")));
    }

    @Override
     public void addViews(DetailedItemTableLayout table) {
        ViewGroup header = (ViewGroup) table.findViewById(R.id.header);
        DateTimeFormatter fmt = DateTimeFormat.forPattern("EEE , MMM  d, yyyy");
        fmt = fmt.withLocale(PreferenceUtils.getLocale(mCon));
        ((TextView) header.findViewById(R.id.work_name) ).setText(getWork().getName());
        ((TextView) header.findViewById(R.id.date) ).setText(fmt.print(getDate()));
        Utils.setBackground(header, Utils.drawableFromColor(getWork().getColor()));

        // remove all views except the header. Add information
        table.removeViews(2,table.getChildCount()-2);
        table.addBoldTitle(mCon.getResources().getString(R.string.times) );
        table.addTitleRow(mCon.getResources().getString(R.string.start_hour) , getStartHourString());
        table.addTitleRow(mCon.getResources().getString(R.string.end_hour),getEndHourString());
        if (useBreak()) {
            table.addTitleRow(mCon.getResources().getString(R.string.interval),getBreak().getReadableText(mCon));
        }
        table.addTitleRow(mCon.getResources().getString(R.string.duration),getTotalHoursFullString());
        // Desired hours and deviation take the place of the salary rows shown by other work types.
        table.addTitleRow(mCon.getResources().getString(R.string.desired_hours),
                DateUtils.getPeriodFormatter().print(getDesiredHours()));
        table.addTitleRow(mCon.getResources().getString(R.string.deviation), getDeviationString(getDeviation()));

        ProviderQueries pq;
        if (getAddons().getParts().size() > 0){
            table.addTitleRow(mCon.getResources().getString(R.string.addons),null);
            pq = new ProviderQueries(mCon);
            for (Addons.AddonPart part : getAddons().getParts()){
                table.addRow(pq.AddonNameById(part.getId()),Utils.moneyFormatter(part.getAmount(),mCon),null);
            }
        }
        if (getDeductions().getParts().size() > 0){
            table.addTitleRow(mCon.getResources().getString(R.string.deduction),null);
            pq = new ProviderQueries(mCon);
            for (Addons.AddonPart part : getDeductions().getParts()){
                table.addRow(pq.AddonNameById(part.getId()),Utils.moneyFormatter(part.getAmount(),mCon),null);
            }
        }
        table.addTitleRowWithTopPadding(mCon.getResources().getString(R.string.total),
                Utils.moneyFormatter(getTotalMoney(),mCon));
    }

    private Period getDesiredHours() {
        // Converts through "HH:mm" text into a Period, so any seconds in the stored time are
        // dropped.
        Period ans = DateUtils.Period(getDesitredHours().toString("HH:mm"));
        return ans;
    }

    private Period getDeviation() {
        // Computed as worked minus desired, then normalized into time fields. For example, 7:30
        // worked against 8:00 desired gives hours 0 and minutes -30.
        return getTotalHours().minus(getDesiredHours()).normalizedStandard(PeriodType.time());
    }

    @Override
    public WorkGlobal getWork() {
        ProviderQueries pq = new ProviderQueries(mCon);
        return (WorkGlobal) pq.workById(getWorkId());
    }

    @Override
    protected void calculateTotalMoney() {
        // There is no hour-based pay here; only add-ons and deductions count.
        setTotalMoney(getAddons().getTotal() - getDeductions().getTotal());
    }

    public LocalTime getDesitredHours() {
        return desitredHours;
    }

    public static String getDeviationString(Period dev){
        // Reads only the hours and minutes fields, so seconds are ignored and hours are not
        // zero-padded. For example, 1h15m prints "1:15" and -30 minutes prints "-0:30".
        int hour = dev.getHours();
        int min = dev.getMinutes();
        boolean neg = false;
        // Under one hour the hours field is 0, so a negative sign can only be detected from the
        // minutes.
        if ((min < 0) || (hour < 0)){
            neg = true;
        }
        hour = Math.abs(hour);
        min = Math.abs(min);
        DecimalFormat df = new DecimalFormat("00");
        return (neg) ? ("-" + hour + ":" + df.format(min)) : (hour + ":" + df.format(min)) ;

    }

    @Override
    public void setTotalText(TextView total) {
        // The title view is looked up from the root of the total view's hierarchy, so a view with
        // id total_title must exist there.
        TextView totalTitle = (TextView) total.getRootView().findViewById(R.id.total_title);
        totalTitle.setText(mCon.getResources().getString(R.string.deviation));
        total.setText(getDeviationString(getDeviation()));
    }
}
