// Stand-in for the project's modified times-square CalendarPickerView (com.squareup:android-times-square; the
// served 1.6.5 has no init(..., ShiftInfo[], Locale) or getShiftsInfo() and a two-method listener). A month grid
// of day cells: each day with shifts shows its ShiftInfo total hours and MarkerView bars; taps select dates.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarPickerView extends LinearLayout {

  public enum SelectionMode { SINGLE, MULTIPLE }

  public interface OnDateSelectedListener {
    void onDateSelected(Date date);
  }

  public class FluentInitializer {
    public FluentInitializer inMode(SelectionMode mode) {
      selectionMode = mode;
      return this;
    }
  }

  private static final int SELECTED_COLOR = 0x5533B5E5;

  private final List<Date> selected = new ArrayList<Date>();
  private final Map<Integer, View> cells = new HashMap<Integer, View>();
  private SelectionMode selectionMode = SelectionMode.SINGLE;
  private OnDateSelectedListener listener;
  private ShiftInfo[] shiftsInfo;
  private Locale locale = Locale.getDefault();
  private Date minDate;
  private Date maxDate;

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  /**
   * Shows the months from minDate to maxDate (exclusive) with nothing selected, in single mode. shiftsInfo holds
   * the days with shifts (any slot may be null); each is shown on the day of its getDate().
   */
  public FluentInitializer init(Date minDate, Date maxDate, ShiftInfo[] shiftsInfo, Locale locale) {
    this.minDate = minDate;
    this.maxDate = maxDate;
    this.shiftsInfo = shiftsInfo;
    this.locale = locale;
    selectionMode = SelectionMode.SINGLE;
    selected.clear();
    build();
    return new FluentInitializer();
  }

  public void setOnDateSelectedListener(OnDateSelectedListener listener) {
    this.listener = listener;
  }

  public ShiftInfo[] getShiftsInfo() {
    return shiftsInfo;
  }

  /** The earliest selected date, or null. */
  public Date getSelectedDate() {
    return selected.isEmpty() ? null : selected.get(0);
  }

  public List<Date> getSelectedDates() {
    return new ArrayList<Date>(selected);
  }

  /** Selects the day of date without telling the listener; false when it lies outside the shown range. */
  public boolean selectDate(Date date) {
    // A date outside the shown range just gives false here, where times-square's selectDate throws
    // IllegalArgumentException for a date before minDate or after maxDate.
    Calendar day = midnight(date);
    if (!selectable(day)) {
      return false;
    }
    if (selectionMode == SelectionMode.SINGLE) {
      selected.clear();
    }
    if (!selected.contains(day.getTime())) {
      selected.add(day.getTime());
      Collections.sort(selected);
    }
    showSelection();
    return true;
  }

  private void onDayTapped(Date day) {
    if (selectionMode == SelectionMode.MULTIPLE && selected.contains(day)) {
      selected.remove(day);
      showSelection();
      return;
    }
    selectDate(day);
    if (listener != null) {
      listener.onDateSelected(day);
    }
  }

  private void build() {
    removeAllViews();
    cells.clear();
    Map<Integer, ShiftInfo> shiftsByDay = new HashMap<Integer, ShiftInfo>();
    if (shiftsInfo != null) {
      for (ShiftInfo info : shiftsInfo) {
        if (info != null) {
          shiftsByDay.put(key(midnight(info.getDate())), info);
        }
      }
    }
    Calendar month = midnight(minDate);
    month.set(Calendar.DAY_OF_MONTH, 1);
    while (month.getTime().before(maxDate)) {
      addMonth(month, shiftsByDay);
      month.add(Calendar.MONTH, 1);
    }
    showSelection();
  }

  private void addMonth(Calendar month, Map<Integer, ShiftInfo> shiftsByDay) {
    Context context = getContext();
    TextView title = new TextView(context);
    title.setGravity(Gravity.CENTER);
    title.setText(new SimpleDateFormat("LLLL yyyy", locale).format(month.getTime()));
    addView(title);

    int firstDayOfWeek = month.getFirstDayOfWeek();
    String[] weekdays = new DateFormatSymbols(locale).getShortWeekdays();
    LinearLayout header = row();
    for (int i = 0; i < 7; i++) {
      TextView name = new TextView(context);
      name.setGravity(Gravity.CENTER);
      name.setText(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
      header.addView(name, cellParams());
    }

    Calendar day = (Calendar) month.clone();
    // Back up to the first day of the week that holds the 1st; days of other months stay blank (a Space, which
    // takes no height, where a plain View would fill the row).
    day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
    while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) || day.before(month)) {
      LinearLayout week = row();
      for (int i = 0; i < 7; i++) {
        boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        week.addView(inMonth ? dayCell(day, shiftsByDay.get(key(day))) : new Space(context), cellParams());
        day.add(Calendar.DAY_OF_MONTH, 1);
      }
    }
  }

  private View dayCell(Calendar day, ShiftInfo info) {
    Context context = getContext();
    LinearLayout cell = new LinearLayout(context);
    cell.setOrientation(VERTICAL);
    TextView number = new TextView(context);
    number.setGravity(Gravity.CENTER);
    number.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    cell.addView(number);
    if (info != null) {
      TextView hours = new TextView(context);
      hours.setGravity(Gravity.CENTER);
      hours.setTextSize(10);
      hours.setText(info.getTotalHoursText());
      cell.addView(hours);
      LinearLayout markers = new LinearLayout(context);
      for (MarkerView marker : info.getMarkers()) {
        if (marker != null) {
          markers.addView(marker.createView(context));
        }
      }
      cell.addView(markers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    if (!selectable(day)) {
      cell.setAlpha(0.3f);
    } else {
      final Date date = day.getTime();
      cell.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          onDayTapped(date);
        }
      });
      // A long press opens the calendar's own context menu (registerForContextMenu on this view).
      cell.setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return showContextMenu();
        }
      });
    }
    cells.put(key(day), cell);
    return cell;
  }

  private void showSelection() {
    for (Map.Entry<Integer, View> cell : cells.entrySet()) {
      cell.getValue().setBackgroundColor(Color.TRANSPARENT);
    }
    for (Date date : selected) {
      View cell = cells.get(key(midnight(date)));
      if (cell != null) {
        cell.setBackgroundColor(SELECTED_COLOR);
      }
    }
  }

  private LinearLayout row() {
    LinearLayout row = new LinearLayout(getContext());
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return row;
  }

  private static LayoutParams cellParams() {
    return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
  }

  private boolean selectable(Calendar day) {
    return minDate != null && !day.getTime().before(midnight(minDate).getTime()) && day.getTime().before(maxDate);
  }

  private Calendar midnight(Date date) {
    Calendar cal = Calendar.getInstance(locale);
    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal;
  }

  private static int key(Calendar day) {
    return day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
  }
}
