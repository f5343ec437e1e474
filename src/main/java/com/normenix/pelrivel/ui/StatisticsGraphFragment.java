/*
 * Shows salary and hours charts for one year or one month, chosen with two spinners. The mode
 * spinner picks year or month view and rebuilds the value spinner's list; picking a value in that
 * list stores the period in selectedYear, selectedMonth and selectedMonthString and redraws every
 * chart. With no specific work (id -1), each chart is a pie with one slice per work. Otherwise it
 * is a bar graph for the single work. The value spinner's position is saved on rotation and
 * reapplied once, after the new list is built.
 */
package com.normenix.pelrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.ChartHelper;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.wt.Work;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.LocalDate;

public class StatisticsGraphFragment extends Fragment {

    public static String TAG = "StatsText";

    private ProviderQueries pq;
    private Spinner valueSpinner;
    private Spinner modeSpinner;
    private LinearLayout parent;
    private ChartHelper cHelper;

    private long workId;
    private int mode;
    private int selectedYear;
    private int selectedMonth;

    private String selectedMonthString;

    /**
     * Saved spinner position waiting to be applied; -1 means there is nothing to restore.
     */
    private int pendingValuePos = -1;

    // Mode Constants
    private static int YEAR_MODE = 0;
    /**
     * These values match positions in the stats_mode array, so the mode spinner's position can be
     * stored in mode directly.
     */
    private static int MONTH_MODE = 1;

    /**
     * The id set here is replaced in onCreateView by the parent fragment's selected work.
     */
    static StatisticsGraphFragment newInstance(long workId) {
        StatisticsGraphFragment f = new StatisticsGraphFragment();

        f.workId = workId;

        Bundle args = new Bundle();
        args.putString("tag", TAG);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_stats_graphs, container,
                false);
        pq = new ProviderQueries(getActivity());

        valueSpinner = (Spinner) v.findViewById(R.id.value_spinner);
        modeSpinner = (Spinner) v.findViewById(R.id.mode_spinner);
        parent = (LinearLayout) v.findViewById(R.id.chart_container);

        // Requires this fragment to be a child of a StatisticsFragment; otherwise the cast throws.
        workId = ((StatisticsFragment) getParentFragment()).getSelectedWorkId();

        cHelper = new ChartHelper(getActivity());

        initSpinners();
        // Kept until the value spinner has its adapter, which the year and month setups set.
        if (savedInstanceState != null) {
            pendingValuePos = savedInstanceState.getInt("value_spinner_pos", 0);
        }
        // Draws once with the current field values; the value spinner's listener redraws when a
        // selection arrives.
        addGraphs(parent);

        return v;
    }

    private void addGraphs(ViewGroup parent) {
        // Clears old charts so each redraw replaces them instead of adding more below.
        parent.removeAllViews();

        ArrayList<String> titles = new ArrayList<String>();
        // An id of -1 stands for all works, so each work becomes one pie slice.
        if (workId == -1) {
            ArrayList<Work> works = pq.getAllWorks();
            ArrayList<Double> values = new ArrayList<Double>();
            String title = "";

            if (mode == MONTH_MODE) {
                title = getResources().getString(R.string.salary) + " " + selectedMonthString;

                // Values are added in the same order as works, so index i of values belongs to
                // works.get(i).
                for (Work w : works) {
                    values.add(pq.getWorkMonthlySalary(w.getID(), selectedYear, selectedMonth));
                }
                parent.addView(cHelper.buildWorksPieChart(works, values, title));

                // The list is reused for the hours chart, so the salary values must be cleared
                // first.
                values.clear();
                for (Work w : works) {
                    values.add(pq.getWorkMonthlyHours(w.getID(), selectedYear, selectedMonth));
                }

                title = getResources().getString(R.string.hours) + " " + selectedMonthString;
                parent.addView(cHelper.buildWorksPieChart(works, values, title));
            } else {
                title = getResources().getString(R.string.salary) + " " + selectedYear;

                for (Work w : works) {
                    values.add(pq.getWorkYearlySalary(w.getID(), selectedYear));
                }
                parent.addView(cHelper.buildWorksPieChart(works, values, title));

                values.clear();
                for (Work w : works) {
                    values.add(pq.getWorkYearlyHours(w.getID(), selectedYear));
                }

                title = getResources().getString(R.string.hours) + " " + selectedYear;
                parent.addView(cHelper.buildWorksPieChart(works, values, title));
            }
        } else {
            Work w = pq.workById(workId);
            if (inMonthMode()) {
                addMonthlySalaryBarGraph(parent, w);
                addMonthlyHoursBarGraph(parent, w);
            } else {
                addYearlySalaryBarGraph(parent, w);
                addYearlyHoursBarGraph(parent, w);
            }
        }
    }

    private void addYearlySalaryBarGraph(ViewGroup parent, Work w) {
        String[] titles = new String[3];
        titles[0] = getResources().getString(R.string.salary) + " " + selectedYear;
        titles[1] = getResources().getString(R.string.month);
        titles[2] = getResources().getString(R.string.salary);
        // The array covers the selected year, and buildYearlyBarGraph gets the heading plus the
        // month and salary labels.
        double[] values = pq.getWorkMonthlySalaryArray(w.getID(), selectedYear);

        parent.addView(cHelper.buildYearlyBarGraph(selectedYear, w, values, titles));
    }

    private void addYearlyHoursBarGraph(ViewGroup parent, Work w) {
        String[] titles = new String[3];
        titles[0] = getResources().getString(R.string.hours) + " " + selectedYear;
        titles[1] = getResources().getString(R.string.month);
        titles[2] = getResources().getString(R.string.hours);

        double[] values = pq.getWorkMonthlyHoursArray(w.getID(), selectedYear);

        parent.addView(cHelper.buildYearlyBarGraph(selectedYear, w, values, titles));
    }

    private boolean inMonthMode() {
        return (mode == MONTH_MODE);
    }

    private void addMonthlySalaryBarGraph(ViewGroup parent, Work w) {
        // Joda months run 1 to 12, which matches getMonthOfYear in the month listener, so day 1
        // gives the start of the chosen month.
        LocalDate ld = new LocalDate(selectedYear, selectedMonth, 1);

        String[] titles = new String[3];
        // The pattern gives the year and then the full month name in the user's chosen locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMMM", PreferenceUtils.getLocale(getActivity()));
        titles[0] = getResources().getString(R.string.salary) + " " + format.format(ld.toDate());
        titles[1] = getResources().getString(R.string.days);
        titles[2] = getResources().getString(R.string.salary);
        // Gets the salary values for each day of the month that starts at ld.
        double[] values = pq.getWorkDailySalaryArray(w.getID(), ld);

        parent.addView(cHelper.buildMonthlyBarGraph(ld, w, values, titles));
    }

    private void addMonthlyHoursBarGraph(ViewGroup parent, Work w) {
        LocalDate ld = new LocalDate(selectedYear, selectedMonth, 1);

        String[] titles = new String[3];
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMMM", PreferenceUtils.getLocale(getActivity()));
        titles[0] = getResources().getString(R.string.hours) + " " + format.format(ld.toDate());
        titles[1] = getResources().getString(R.string.days);
        titles[2] = getResources().getString(R.string.hours);
        double[] values = pq.getWorkDailyHoursArray(w.getID(), ld);

        parent.addView(cHelper.buildMonthlyBarGraph(ld, w, values, titles));
    }

    private void initSpinners() {
        ArrayAdapter<CharSequence> modeAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.stats_mode,
                android.R.layout.simple_spinner_item);

        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);
        // Each mode change swaps in a new adapter and listener for the value spinner, so its list
        // always matches the current mode.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                mode = position;

                // Selection callbacks can still arrive after the fragment has left its activity,
                // and the spinner setup needs that activity for adapters and the locale.
                if (isAdded() && getActivity() != null) {
                    if (mode == YEAR_MODE) {
                        initYearSpinner();
                    }
                    if (mode == MONTH_MODE) {
                        initMonthSpinner();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    public void initYearSpinner() {
        // Turns the year array into strings via its printed form: years {7, 9} print as "[7, 9]",
        // splitting on the brackets gives "" and "7, 9", and splitting index 1 on ", " gives "7"
        // and "9".
        final String[] yearsAsString = Arrays.toString(pq.getYears()).split("[\\[\\]]")[1]
                .split(", ");

        // The first year in the list is the default until the spinner reports a selection.
        selectedYear = Integer.valueOf(yearsAsString[0]);

        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item,
                yearsAsString);

        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        valueSpinner.setAdapter(yearsAdapter);
        // Must run after setAdapter, because the saved position is checked against the new
        // adapter's count.
        restoreValueSelection();
        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The spinner lists the years in the same order as yearsAsString, so the position
                // maps straight back to a year.
                selectedYear = Integer.valueOf(yearsAsString[position]);

                addGraphs(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    public void initMonthSpinner() {
        // Kept final so the listener can map a spinner position back to the stored date, not parse
        // the label.
        final ArrayList<LocalDate> months = pq.getMonths();

        String[] monthsAsString = new String[months.size()];

        int i = 0;

        for (LocalDate ld : months) {
            // Uses the same year-and-month pattern as the bar graph headings, so spinner labels
            // and headings match.
            SimpleDateFormat format = new SimpleDateFormat("yyyy MMMM", PreferenceUtils.getLocale(getActivity()));
            monthsAsString[i] = format.format(ld.toDate());
            i++;
        }
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item,
                monthsAsString);

        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        valueSpinner.setAdapter(monthAdapter);
        restoreValueSelection();
        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                selectedYear = months.get(position).getYear();
                selectedMonth = months.get(position).getMonthOfYear();

                // This string is used only in the month-mode pie chart titles.
                selectedMonthString = DateUtils.getHebrewTitles(months.get(position), getActivity());

                addGraphs(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void restoreValueSelection() {
        // Ignores a position the new list doesn't have; a saved 4 with only three entries leaves
        // the default selection.
        if (pendingValuePos >= 0 && pendingValuePos < valueSpinner.getCount()) {
            valueSpinner.setSelection(pendingValuePos);
        }
        // Cleared in every case, so a later mode switch starts from the default instead of the old
        // position.
        pendingValuePos = -1;
    }

    // Saving State on Orientation Changes
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this position is read back in onCreateView; selectedYear and selectedMonth are then
        // set again by the spinner listener.
        outState.putInt("value_spinner_pos", valueSpinner.getSelectedItemPosition());
        outState.putInt("selected_year", selectedYear);
        outState.putInt("selected_month", selectedMonth);
        outState.putLong("work_id", workId);
    }
}
