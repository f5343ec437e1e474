/*
 * Work entry that adds a per-hour tip to the parent's pay, plus a per-hour "afkada" amount when
 * the work's salary type is 2. Both rates come from the "tip_a" and "afkada" columns and are
 * multiplied by the decimal value DateUtils.PeriodToDecimal gives for the worked hours. The rates
 * are also added into the hourly figure from getTotalHourSalary, and addViews inserts rate and
 * total rows at the salary title's index.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.Utils;

/**
 * PelriVel with the option of "hourTip" i.e. tip that the user gets paid per hour he works
 */
public class PelriVelHourTip extends PelriVel {
    private double hourTip;
    private double afkada;

    public PelriVelHourTip(Cursor c,Context con){
        super(c,con);
        hourTip = c.getDouble(c.getColumnIndex("tip_a"));
        afkada = c.getDouble(c.getColumnIndex("afkada"));
    }

    @Override
    protected void calculateTotalMoney(){
        super.calculateTotalMoney();
        // If the decimal hours are 7.5 and hourTip is 10, this adds 75; for salary type 2 with
        // afkada 4, another 30 is added.
        setTotalMoney(getTotalMoney() + getTotalHourTip());
        if (isAfkada()) setTotalMoney(getTotalMoney() + getTotalAfkada());
    }

    @Override
    public String getExpandedText() {
        super.getExpandedText();
        htmlStr.add(mCon.getResources().getString(R.string.hour_tip),hourTip,true,true);
        // afkada is listed in the expanded text even when isAfkada() is false.
        htmlStr.add(mCon.getResources().getString(R.string.afkada),afkada,true,true);
        return htmlStr.toString();
    }

    public double getTotalHourTip() {
        return DateUtils.PeriodToDecimal(getTotalHours()) * hourTip;
    }

    public double getTotalAfkada() {
        return DateUtils.PeriodToDecimal(getTotalHours()) * afkada;
    }

    public double getAfkada() {
        return afkada;
    }

    public double getHourTip() {
        return hourTip;
    }

    public boolean isAfkada() {
        return getWork().getSalType() == 2;
    }

    @Override
    public void addViews(DetailedItemTableLayout table) {
        super.addViews(table);
        // Rows are inserted from salIndex onward in order. The afkada rows at +2 and +3 exist only
        // for salary type 2.
        int salIndex = findIndex(table, mCon.getResources().getString(R.string.salary));
        table.addRow(mCon.getResources().getString(R.string.hour_tip), Utils.moneyFormatter(getHourTip(), mCon), salIndex);
        table.addRow(mCon.getResources().getString(R.string.total_hour_tip), Utils.moneyFormatter(getTotalHourTip(), mCon), salIndex + 1);
        if (isAfkada()){
            table.addRow(mCon.getResources().getString(R.string.afkada),Utils.moneyFormatter(getAfkada(),mCon), salIndex + 2);
            table.addRow(mCon.getResources().getString(R.string.total_afkada),Utils.moneyFormatter(getTotalAfkada(),mCon), salIndex + 3);
        }

    }

    @Override
    protected double getTotalHourSalary() {
        double ans = super.getTotalHourSalary();
        if (isAfkada())ans += getAfkada();
        return ans += getHourTip();
    }
}
