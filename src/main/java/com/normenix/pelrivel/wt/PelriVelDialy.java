/*
 * Work entry whose pay is a fixed daily amount read from the cursor's "daily" column.
 * calculateTotalMoney sums that amount with add-ons and subtracts deductions. addViews rebuilds
 * the detail table: a header with the work name, localized date and work color, then times, break,
 * duration, comments, the daily figure, named add-on and deduction rows, and the total.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * PelriVel with the option that daily income is fixed.
 */
public class PelriVelDialy extends PelriVel {
    private double daily;

    public PelriVelDialy(Cursor c,Context con){
        super(c,con);
        // Read from the same cursor row that was passed to the parent constructor, so that row
        // must also expose a "daily" column.
        daily = c.getDouble(c.getColumnIndex("daily"));
    }

    @Override
    public void addViews(DetailedItemTableLayout table){

        ViewGroup header = (ViewGroup) table.findViewById(R.id.header);
        DateTimeFormatter fmt = DateTimeFormat.forPattern("EEE , MMM  d, yyyy");
        // Weekday and month abbreviations follow the locale chosen in preferences, not the device
        // default.
        fmt = fmt.withLocale(PreferenceUtils.getLocale(mCon));
        ((TextView) header.findViewById(R.id.work_name) ).setText(getWork().getName());
        ((TextView) header.findViewById(R.id.date) ).setText(fmt.print(getDate()));
        Utils.setBackground(header,Utils.drawableFromColor(getWork().getColor()));

        // remove all views except the header. Add information
        table.removeViews(2,table.getChildCount()-2);
        table.addBoldTitle(mCon.getResources().getString(R.string.times) );
        table.addTitleRow(mCon.getResources().getString(R.string.start_hour) , getStartHourString());
        table.addTitleRow(mCon.getResources().getString(R.string.end_hour),getEndHourString());
        // The break row appears only when useBreak() is true.
        if (useBreak()) {
            table.addTitleRow((mCon.getResources().getString(R.string.interval)), getBreak().getReadableText(mCon));
        }
        table.addTitleRow(mCon.getResources().getString(R.string.duration), getTotalHoursFullString());
        if (!TextUtils.isEmpty(getComments())){
            table.addTitleRow(mCon.getString(R.string.comments),getComments());
        }

        table.addDivider();
        table.addBoldTitle(mCon.getResources().getString(R.string.salary) );

        table.addRow(mCon.getResources().getString(R.string.daily),Utils.moneyFormatter(getDaily(),mCon));


        // A ProviderQueries is created only when there is an add-on or deduction whose name must
        // be looked up.
        ProviderQueries pq;
        if (getAddons().getParts().size() > 0){
            table.addTitleRow(mCon.getResources().getString(R.string.addons),null);
            pq = new ProviderQueries(mCon);
            for (Addons.AddonPart part : getAddons().getParts()){
                // Each part's id is resolved to its display name, and its amount is formatted as
                // money.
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

    @Override
    protected void calculateTotalMoney(){
        setTotalMoney(daily + getAddons().getTotal() - getDeductions().getTotal());
    }

    public double getDaily() {
        return daily;
    }
}
