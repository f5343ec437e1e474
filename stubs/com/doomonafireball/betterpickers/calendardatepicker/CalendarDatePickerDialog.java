// Stand-in for betterpickers' CalendarDatePickerDialog (com.doomonafireball.betterpickers, modified 1.5.x copy
// that no registry serves): the 5-argument newInstance with a Locale and the OnDateSetListener callback, over
// the framework DatePicker.
package com.doomonafireball.betterpickers.calendardatepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.DatePicker;

import com.doomonafireball.betterpickers.PickerDialogFragment;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDatePickerDialog extends PickerDialogFragment {

  public interface OnDateSetListener {
    /** monthOfYear is zero-based, as in java.util.Calendar. */
    void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
  }

  private OnDateSetListener listener;
  private int year;
  private int month;
  private int day;
  private Locale locale;
  private DatePicker picker;

  /** The values are kept in fields, because callers replace the arguments with their own bundle. */
  public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
      int dayOfMonth, Locale locale) {
    CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
    dialog.listener = listener;
    dialog.year = year;
    dialog.month = monthOfYear;
    dialog.day = dayOfMonth;
    dialog.locale = locale;
    return dialog;
  }

  @Override
  protected View createContent(Context context) {
    Context localized = context;
    if (locale != null) {
      // Month and weekday names follow the given locale, and so does the first day of the week.
      Configuration config = new Configuration(context.getResources().getConfiguration());
      config.setLocale(locale);
      localized = context.createConfigurationContext(config);
    }
    picker = new DatePicker(localized);
    picker.setFirstDayOfWeek(Calendar.getInstance(locale != null ? locale : Locale.getDefault()).getFirstDayOfWeek());
    picker.updateDate(year, month, day);
    return picker;
  }

  @Override
  protected boolean deliver() {
    if (listener != null) {
      listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }
    return true;
  }
}
