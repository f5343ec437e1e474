/*
 * Work entry with one or two general tips, read from "tip_a" and "tip_b", that are added on top of
 * the parent's money total. The second tip counts toward the total and shows in the table only
 * when the work's salary type is 4, while the expanded text always lists both. addViews inserts
 * the tip rows at the index findIndex returns for the salary title.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.Utils;

public class PelriVelGenTip extends PelriVel {

    private double tipa;
    private double tipb;
    public PelriVelGenTip(Cursor c, Context con) {
        super(c, con);
        tipa = c.getDouble(c.getColumnIndex("tip_a"));
        tipb = c.getDouble(c.getColumnIndex("tip_b"));
    }

    @Override
    protected void calculateTotalMoney() {
        super.calculateTotalMoney();
        // For example, a base of 200 with tipa 30 and tipb 20 gives 250 for salary type 4 and 230
        // otherwise.
        setTotalMoney(getTotalMoney()+tipa);
        if (isGenTipb())setTotalMoney(getTotalMoney() + tipb);
    }

    @Override
    public String getExpandedText() {
        // The parent call fills htmlStr, which this method then appends to; its returned string is
        // not used.
        super.getExpandedText();
        htmlStr.add(mCon.getResources().getString(R.string.tip),tipa,true,true);
        htmlStr.add(mCon.getResources().getString(R.string.second_tip), tipb, true, true);
        return htmlStr.toString();
    }

    @Override
    public void addViews(DetailedItemTableLayout table) {
        super.addViews(table);
        int salIndex = findIndex(table, mCon.getResources().getString(R.string.salary));
        table.addRow(mCon.getResources().getString(R.string.tip),Utils.moneyFormatter(getGenTip(),mCon), salIndex);
        if (isGenTipb())
            table.addRow(mCon.getResources().getString(R.string.second_tip),Utils.moneyFormatter(getGenTipb(),mCon), salIndex+1);
    }

    public boolean isGenTipb() {
        return getWork().getSalType()==4;
    }

    public double getGenTip() {
        return tipa;
    }

    public double getGenTipb() {
        return tipb;
    }
}
